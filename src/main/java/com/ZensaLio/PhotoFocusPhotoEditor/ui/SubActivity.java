/*
 * Hosts one fragment in the main layout, named by the launching intent's action, just as
 * AdjustTest launches it with AdjustFrag's class name.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.os.Bundle;
import android.view.View;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the fragment named by its intent's action, with the intent's extras as arguments; it
 * returns that fragment's result to the caller.
 */
public class SubActivity extends BaseActivity {

    private AdView adView;

    /**
     * Each time the banner is shown, a new ad request is built and loaded, tagged with the test
     * device id from the string resources.
     */
    public void updateAdVisibility(boolean show) {
        // As MainActivity: the banner needs the caller's ask, AdManager's leave and no purchase.
        if (show && AdManager.getInstance().shouldShowAds(this) && !((TiltShiftApp) getApplicationContext()).hasAnyPurchase()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.testDeviceId))
                    .build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // adView must be found before updateAdVisibility runs, because that method uses it without
        // a null check.
        adView = findViewById(R.id.adView);
        setSupportActionBar(findViewById(R.id.toolbar));

        updateAdVisibility(true);

        showFragment(getIntent().getAction(), null, getIntent().getExtras());
    }
}
