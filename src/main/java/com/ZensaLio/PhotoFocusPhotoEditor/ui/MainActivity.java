/*
 * Runs the editor's host screen: it opens HomeFrag at start, sends camera and gallery requests
 * through a permission check, and opens the crop, touch-blur or main editing fragment based on the
 * last requested action. pendingAction ties the steps together. requestAction stores it,
 * onRequestPermissionsResult repeats it once permission is granted, and switchFragmentTask reads
 * it after setLoadedBitmap. onActivityResult handles results from the purchase screen (2001), the
 * picked or captured image (201, 202) and the adjust screen (104). The banner is shown only when
 * ads are allowed and nothing has been bought.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.PermissionHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class MainActivity extends BaseActivity {

    /**
     * Created in onCreate on the main thread, so posted tasks run on the UI thread.
     * setLoadedBitmap needs it to exist already.
     */
    public Handler uiHandler;
    /**
     * Base image shared with MainFrag. MainFrag reads it in onCreate, replaces it with a copy
     * scaled to its container, and starts every filter pass from it.
     */
    public Bitmap loadedBitmap;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    private AdRequest adRequest;
    /**
     * Becomes true only when showInterstitialAd reports true. After that, later purchase-screen
     * results skip the interstitial.
     */
    private boolean purchaseChecked;
    /**
     * Kept so a permission grant can rerun the same request, and so switchFragmentTask knows which
     * editor to open.
     */
    private String pendingAction;
    private AdManager imagePicker;
    private BitmapCache imageProcessor;
    /**
     * Set by openCamera and used once by the 202 result, then cleared. A 202 result that arrives
     * while it is null is ignored.
     */
    private Uri cameraUri;

    public void setLoadedBitmap(Bitmap bitmap) {
        loadedBitmap = bitmap;
        // The current top fragment is popped first. The next screen then opens 100 ms later
        // through switchFragmentTask, on uiHandler.
        getSupportFragmentManager().popBackStack();
        uiHandler.postDelayed(switchFragmentTask, 100);
    }

    /**
     * CAMERA opens the camera directly. COLLAGE and ACTION_TOUCH_BLUR open the gallery once
     * permission is held. ACTION_MY_DOCS only asks for permission. Any other action does nothing.
     */
    public void requestAction(String action) {
        pendingAction = action;
        if (action.equals("CAMERA")) {
            // When the check returns false, nothing opens now. If the user grants permission,
            // onRequestPermissionsResult calls this method again with the same pendingAction.
            if (PermissionHelper.getInstance().checkAndRequest(this)) {
                cameraUri = imagePicker.openCamera(this);
            }
            return;
        }

        if (action.equals("COLLAGE")) {
            if (!PermissionHelper.getInstance().checkAndRequest(this)) {
                return;
            }
        } else if (action.equals("ACTION_TOUCH_BLUR")) {
            if (!PermissionHelper.getInstance().checkAndRequest(this)) {
                return;
            }
        } else if (action.equals("ACTION_MY_DOCS")) {
            PermissionHelper.getInstance().checkAndRequest(this);
            return;
        } else {
            return;
        }

        imagePicker.openGallery(this);
    }

    /**
     * ACTION_TOUCH_BLUR opens TouchBlurFrag, while COLLAGE and CAMERA open MainFrag, each with
     * HomeFrag passed as the second argument. Any other action leaves the screen as it is.
     */
    private Runnable switchFragmentTask = new Runnable() {
        @Override
        public void run() {
            if (pendingAction.equals("ACTION_TOUCH_BLUR")) {
                showFragment(TouchBlurFrag.class.getName(), HomeFrag.class.getName(), null);

            } else if (pendingAction.equals("COLLAGE")) {
                showFragment(MainFrag.class.getName(), HomeFrag.class.getName(), null);

            } else if (pendingAction.equals("CAMERA")) {
                showFragment(MainFrag.class.getName(), HomeFrag.class.getName(), null);
            }
        }
    };

    public void updateAdVisibility(boolean show) {
        // All three conditions must hold. For example, with show true and ads allowed, a single
        // purchase is enough to hide the banner.
        if (show && AdManager.getInstance().shouldShowAds(this) && !((TiltShiftApp) getApplicationContext()).hasAnyPurchase()) {
            adView.setVisibility(View.VISIBLE);
            // The request is built once and reused on every later show.
            if (adRequest == null) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(getString(R.string.testDeviceId))
                        .build();
            }
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 2001 is the code MainFrag uses to start InAppPurchaseFrag. On return, the banner and
        // HomeFrag's ad are hidden if something was bought.
        if (requestCode == 2001) {

            if (!purchaseChecked) {
                purchaseChecked = showInterstitialAd();
            }

            if (((TiltShiftApp) getApplicationContext()).hasAnyPurchase()) {
                adView.setVisibility(View.GONE);
            }

            HomeFrag homeFragment = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
            if (homeFragment != null) {
                homeFragment.hideAd();
            }

            return;
        }

        String path = null;
        Bundle args = new Bundle();

        // 201 reads the image path from the returned intent. 202 resolves it from the stored
        // cameraUri and stops if no path results.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            path = BitmapCache.getInstance().getPathFromIntent(this, intent);

        } else if (requestCode == 202 && resultCode == RESULT_OK && cameraUri != null) {
            path = BitmapCache.getInstance().getPathFromUri(this, cameraUri,
                    ".jpg");
            cameraUri = null;
            System.out.println(path);
            if (path == null) return;
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            // The edited path is forwarded only when MainFrag exists and its isAdded() check passes.
            if (intent == null) return;
           String croppedPath = intent.getStringExtra("PATH");
            if (croppedPath != null) {
                MainFrag blurFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
                if (blurFrag != null && blurFrag.isAdded()) {
                blurFrag.onPathSelected(croppedPath);
                }
            }
            return;
        } else {
            return;
        }

        // Both image sources end here: the resolved path goes to CropFrag under the "path" key.
        args.putString("path", path);
        showFragment(CropFrag.class.getName(), HomeFrag.class.getName(), args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up toolbar and adView inside
        // it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        imagePicker = AdManager.getInstance();
        imageProcessor = BitmapCache.getInstance();
        uiHandler = new Handler();

        updateAdVisibility(true);

        // HomeFrag is the first screen, so no tag is passed as its second argument.
        showFragment(HomeFrag.class.getName(), null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionHelper.REQUEST_CODE:
            case 102: {
                // Only the first permission's result is checked. A grant reruns the stored
                // request, which checks the permission again before acting.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAction(pendingAction);
                }
            }
        }
    }
}
