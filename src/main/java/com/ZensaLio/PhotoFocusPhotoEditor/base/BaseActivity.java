/*
 * Shared base for the app's activities. It loads one interstitial ad per activity unless a
 * purchase is recorded, shows it on request, and offers helpers to start SubActivity for a result
 * and to swap fragments into R.id.content_main. It owns the menu_main action items and sends Done
 * to whichever editing fragment is active, found by class-name tag in a fixed order. Back and the
 * up arrow also check AdjustFrag, so an active adjustment finishes with its result instead of
 * being popped.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.AdjustFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.CropFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.SubActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.TouchBlurFrag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {

    /**
     * These stay null until onCreateOptionsMenu runs, which is why the visibility setters check
     * them first.
     */
    protected MenuItem homeItem;
    protected MenuItem doneItem;
    protected InterstitialAd interstitialAd;

    /**
     * Any purchase, ad-free included, skips ads entirely. The ad is created only while the field
     * is null, so one instance exists per activity.
     */
    private void loadInterstitialAd() {
        if (((TiltShiftApp) getApplicationContext()).hasAnyPurchase()) return;
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.testDeviceId))
                    .build());
            // A single listener is attached per ad instance, and it builds its request with the
            // same test device as the first one.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void a() {
                    // Request the next ad
                    interstitialAd.loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.testDeviceId))
                            .build());
                }

            });
        }
    }

    /**
     * The result returns to this activity's onActivityResult with requestCode; a null bundle just
     * sends no extras.
     */
    public void startSubActivity(String actionString, Bundle bundle, int requestCode) {
        Intent newIntent = new Intent(this, SubActivity.class);
        newIntent.setAction(actionString);
        if (bundle != null) {
            newIntent.putExtras(bundle);
        }

        startActivityForResult(newIntent, requestCode);
    }

    /**
     * tag must be a Fragment class name: Fragment.instantiate uses it as the class to create, and
     * the same string is the tag that later lookups such as AdjustFrag.class.getName() use. An
     * existing fragment with that tag is first removed in its own transaction. A null backStackKey
     * leaves the replace off the back stack, so Back will not undo it.
     */
    public void showFragment(String tag, String backStackKey, Bundle args) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
        }

        Fragment newFrag = Fragment.instantiate(this, tag, args);

        (backStackKey != null
                ? getSupportFragmentManager().beginTransaction().replace(R.id.content_main, newFrag, tag).addToBackStack(backStackKey)
                : getSupportFragmentManager().beginTransaction().replace(R.id.content_main, newFrag, tag)).commit();
    }


    public void setDoneVisible(boolean visible) {
        if (doneItem != null) {
            doneItem.setVisible(visible);
        }
    }

    public void setHomeVisible(boolean visible) {
        if (homeItem != null) {
            homeItem.setVisible(visible);
        }
    }


    /**
     * Returns true only when an ad was loaded and shown. It returns false for purchasers or when
     * no ad is ready, so the caller can continue directly.
     */
    public boolean showInterstitialAd() {
        if (((TiltShiftApp) getApplicationContext()).hasAnyPurchase()) return false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While AdjustFrag is editing, Back finishes the adjustment with its result instead of the
        // default back action.
        AdjustFrag adjustFrag = (AdjustFrag) getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
        if (adjustFrag != null && adjustFrag.isEditing()) {
            adjustFrag.finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.doneItem = menu.findItem(R.id.action_done);
        this.homeItem = menu.findItem(R.id.action_home);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings back the existing MainActivity and finishes the activities
                // above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.action_done:
                // The first fragment found editing, checked in the order Main, Crop, TouchBlur,
                // Adjust, gets the action. If none is editing nothing happens, but the item is
                // still reported as handled.
                MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
                CropFrag cropFrag = (CropFrag) getSupportFragmentManager().findFragmentByTag(CropFrag.class.getName());
                TouchBlurFrag blurFrag = (TouchBlurFrag) getSupportFragmentManager().findFragmentByTag(TouchBlurFrag.class.getName());
                AdjustFrag adjustFrag = (AdjustFrag) getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
                if (mainFrag != null && mainFrag.isEditing()) {
                    mainFrag.saveEditedImage();
                } else if (cropFrag != null && cropFrag.isEditing()) {
                    cropFrag.performCrop();
                } else if (blurFrag != null && blurFrag.isEditing()) {
                    blurFrag.saveImage();
                } else if (adjustFrag != null && adjustFrag.isEditing()) {
                    adjustFrag.finishWithResult();
                }
                return true;
            case android.R.id.home:
                // The toolbar up arrow reuses onBackPressed, so the AdjustFrag rule applies to it
                // too.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
