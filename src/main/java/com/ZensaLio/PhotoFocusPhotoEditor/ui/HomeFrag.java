package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.util.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFrag extends f {
    private AdRequest adRequest;
    private boolean purchaseScreenShown;
    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) i()).h().a(R.string.app_name);
        ((BaseActivity) i()).h().c();
        ((BaseActivity)i()).h().a(false);
        ((BaseActivity) i()).setDoneVisible(false);
        ((BaseActivity)i()).setHomeVisible(false);

        ((MainActivity)i()).updateAdVisibility(false);

        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        loadAd();

        // The purchase check runs 20 ms later on btnCamera's queue rather than inline. The screen
        // opens only when there is no subscription. Other purchases do not prevent it, unlike the
        // ad check in loadAd.
        btnCamera.postDelayed(new Runnable() {
            @Override
            public void run() {
                //show purchase screen
                if (!purchaseScreenShown && !((TiltShiftApp)i().getApplicationContext()).hasSubscription()) {

                    // The flag is set before starting, so a later run of this method on the same
                    // instance does not open a second purchase screen. The request code 2001
                    // identifies the result.
                    purchaseScreenShown = true;
                    ((BaseActivity) i()).startSubActivity(InAppPurchaseFrag.class.getName(), null,
                            2001);
                }
            }
        }, 20l);
    }

    /**
     * The banner shows only when AdManager allows ads and nothing has been purchased. Otherwise it
     * is set to GONE, so it takes no space.
     */
    public void loadAd() {
        if (AdManager.getInstance().canShowAds(i()) && ! ((TiltShiftApp)i().getApplicationContext()).hasAnyPurchase()) {
            adView.setVisibility(View.VISIBLE);

            // The request is built once and reused on every later loadAd.
            if (adRequest == null) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(a(R.string.testDeviceId)).build();
            }

            adView.loadAd(adRequest);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void hideAd() {
        // hideAd can be reached when i() is null, and it then does nothing. It only ever hides the
        // banner and never shows it.
        if(i()==null){
            return;
        }

        if (((TiltShiftApp)i().getApplicationContext()).hasAnyPurchase()) {
            try {
                adView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick
    void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnCamera:
                ((MainActivity)i()).requestAction("CAMERA");
                break;
            case R.id.btnEdit:
                ((MainActivity)i()).requestAction("ACTION_TOUCH_BLUR");
                break;
            case R.id.btnCollage:
                ((MainActivity)i()).requestAction("COLLAGE");
                break;

            case R.id.txtPrivacyPolicy:
                Uri uriUrl = Uri.parse(a(R.string.privacyPolicyUrl));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                // With no app able to handle the URL, launching the intent would fail. The tap is
                // then ignored.
                if (launchBrowser.resolveActivity(i().getPackageManager()) != null) {
                    a(launchBrowser);
                }
                break;
        }
    }
}
