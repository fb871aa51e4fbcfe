/*
 * Home screen. It hides the action bar and shows a banner ad only for users who should see ads and
 * own no purchase. After a short delay it opens the purchase screen, once, for users without a
 * subscription. Button taps go to MainActivity.requestAction as fixed action strings, and the
 * privacy link opens in a browser. ButterKnife.bind in onCreateView fills btnCamera and adView,
 * which onViewCreated then uses for the ad and the delayed check.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFrag extends Fragment {
    /**
     * Built by the first loadAd call that shows the banner, and reused by later calls.
     */
    private AdRequest adRequest;
    /**
     * Kept per fragment instance, so the delayed check on the same instance opens the purchase
     * screen at most once.
     */
    private boolean purchaseScreenShown;
    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * The casts require MainActivity as the host. The action bar is hidden and the up arrow turned
     * off before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity)getActivity()).setHomeVisible(false);

        ((MainActivity)getActivity()).updateAdVisibility(false);

        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAd();

        // The subscription check is posted on btnCamera and runs 20 ms later, after this method
        // has returned.
        btnCamera.postDelayed(new Runnable() {
            @Override
            public void run() {
                //show purchase screen
                if (!purchaseScreenShown && !((TiltShiftApp)getActivity().getApplicationContext()).hasSubscription()) {

                    purchaseScreenShown = true;
                    ((BaseActivity) getActivity()).startSubActivity(InAppPurchaseFrag.class.getName(), null,
                            2001);
                }
            }
        }, 20L);
    }

    /**
     * Shows the banner only when AdManager allows ads and the app records no purchase of any kind.
     * Otherwise the view is set to GONE so that it takes no space.
     */
    public void loadAd() {
        if (AdManager.getInstance().shouldShowAds(getActivity()) && ! ((TiltShiftApp)getActivity().getApplicationContext()).hasAnyPurchase()) {
            adView.setVisibility(View.VISIBLE);

            if (adRequest == null) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(getString(R.string.testDeviceId)).build();
            }

            adView.loadAd(adRequest);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void hideAd() {
        // hideAd can be reached when getActivity() is null, and it then does nothing. It only ever hides the
        // banner and never shows it.
        if(getActivity()==null){
            return;
        }

        if (((TiltShiftApp)getActivity().getApplicationContext()).hasAnyPurchase()) {
            try {
                adView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick
    void onClick(View view) {
        // Each of the first three buttons sends MainActivity a fixed action string. Ids not listed
        // do nothing.
        switch(view.getId()) {
            case R.id.btnCamera:
                ((MainActivity)getActivity()).requestAction("CAMERA");
                break;
            case R.id.btnEdit:
                ((MainActivity)getActivity()).requestAction("ACTION_TOUCH_BLUR");
                break;
            case R.id.btnCollage:
                ((MainActivity)getActivity()).requestAction("COLLAGE");
                break;

            case R.id.txtPrivacyPolicy:
                Uri uriUrl = Uri.parse(getString(R.string.privacyPolicyUrl));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                // resolveActivity returns null when no app can open the link. startActivity is
                // then skipped, which avoids an ActivityNotFoundException.
                if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(launchBrowser);
                }
                break;
        }
    }
}
