/*
 * Purchase screen. A looping pager steps forward by itself every autoScrollDelay milliseconds
 * while the fragment is resumed. Three buttons show the title and price of the monthly, ad-free
 * and buy-all products, read from the app's inventory. onCreate sets up handler and app,
 * onViewCreated fills the pager and the buttons, and onResume and onPause start and stop the
 * timer. A tap on a product button starts the purchase through the app, and the callback finishes
 * the hosting activity.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.adapter.HomePagerAdapter;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.billing.ProductInfo;
import com.ZensaLio.PhotoFocusPhotoEditor.listener.ItemClickListener;
import com.imbryk.viewPager.LoopViewPager;

public class InAppPurchaseFrag extends Fragment {
    /**
     * Created on the first onViewCreated and kept, so a recreated view reuses the same adapter.
     */
    private HomePagerAdapter pagerAdapter;
    /**
     * In milliseconds. It is used for the first step in onResume and for every later step.
     */
    private int autoScrollDelay=2000;
    private Handler handler;

    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.pager)
    LoopViewPager pagerHome;

    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;

    private TiltShiftApp app;

    /**
     * Only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // This keeps scrolling going. The runnable's setCurrentItem changes the page, the change
        // lands here, and the next step is posted 2000 ms later. A manual swipe also lands here,
        // so the pending step is removed and the full delay restarts from the swipe.
        @Override
        public void onPageSelected(int position) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, autoScrollDelay);
        }
    };

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps only while isResumed() is true. Otherwise this run is dropped, and the runnable does
            // not repost itself.
            if(isResumed()) {
                int curIndex = pagerHome.getCurrentItem();
                // At the index equal to pagerAdapter.getCount() it wraps to 0, otherwise it moves one
                // forward. For example, with getCount() = 3, index 3 goes to 0 and index 2 goes to 3.
                if (pagerAdapter.getCount() == curIndex) {
                    curIndex = 0;
                } else {
                    curIndex++;
                }

                pagerHome.setCurrentItem(curIndex);
            }
        }
    };

    /**
     * The cast requires SubActivity as the host. The action bar is hidden and false is passed to
     * updateAdVisibility before inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        ((SubActivity)getActivity()).updateAdVisibility(false);

        View view = inflater.inflate(R.layout.frag_in_app_purchase, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Html.fromHtml lets the header string carry markup such as bold text.
        tvHeader.setText(Html.fromHtml(getString(R.string.unlockFullAccess)));
        if(pagerAdapter==null) {
            pagerAdapter = new HomePagerAdapter(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        pagerHome.setAdapter(pagerAdapter);
        pagerHome.addOnPageChangeListener(pageChangeListener);


        // Without inventory there are no prices. It calls getActivity().finish() and returns before the buttons
        // are touched, so they keep their layout text.
        if(app.inventory==null){
            getActivity().finish();
            return;
        }
        // getPurchase is asked for each of the three SKUs, and the code below expects a
        // ProductInfo for each one.
        ProductInfo monthly = app.inventory.getPurchase(TiltShiftApp.SKU_MONTHLY);
        ProductInfo adFree = app.inventory.getPurchase(TiltShiftApp.SKU_ADFREE);
        ProductInfo buyAll = app.inventory.getPurchase(TiltShiftApp.SKU_BUYALL);

        // Button text is the title cut at its first '(' and trimmed, then a line break, then the
        // price in bold. For example, the title "Monthly (Photo)" with price "1.99" gives
        // "Monthly<BR><B>1.99</B>". The title needs a '(' for this cut to work.
        String title1 = monthly.getTitle().substring(0,monthly.getTitle().indexOf("(")).trim();
        String priceStr = monthly.getPrice();
        String data = title1+"<BR><B>"+priceStr+"</B>";

        String title2 = adFree.getTitle().substring(0,adFree.getTitle().indexOf("(")).trim();
        String priceStr2 = adFree.getPrice();
        String data2 = title2+"<BR><B>"+priceStr2+"</B>";

        String title3 = buyAll.getTitle().substring(0,buyAll.getTitle().indexOf("(")).trim();
        String priceStr3 = buyAll.getPrice();
        String data3 = title3+"<BR><B>"+priceStr3+"</B>";

        // Html.fromHtml turns the markup into styled text, so <BR> becomes a line break and <B>
        // becomes bold.
        btn1.setText(Html.fromHtml(data));
        btn2.setText(Html.fromHtml(data2));
        btn3.setText(Html.fromHtml(data3));

        // Once the ad-free product is owned, its button is removed from the layout with GONE.
        if(app.isAdFreePurchased()){
            btn2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler and app are created here. The listener, the scroll runnable and onViewCreated
        // all use them, so they rely on onCreate having run first.
        handler = new Handler();

        app = ((TiltShiftApp)getActivity().getApplicationContext());
    }

    /**
     * Each product button starts app.purchase with its own SKU and a callback. ivClose goes back
     * through the activity's onBackPressed.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                app.purchase(getActivity(), TiltShiftApp.SKU_MONTHLY, new ItemClickListener() {
                    @Override
                    public void onItemClick(Object o) {
                        // Each purchase callback calls getActivity().finish() whatever the result.
                        boolean result = (boolean) o;
                        getActivity().finish();
                    }
                });

                break;

            case R.id.btn2:
                app.purchase(getActivity(), TiltShiftApp.SKU_ADFREE, new ItemClickListener() {
                    @Override
                    public void onItemClick(Object o) {
                        boolean result = (boolean) o;
                        getActivity().finish();
                    }
                });
                break;
            case R.id.btn3:
                app.purchase(getActivity(), TiltShiftApp.SKU_BUYALL, new ItemClickListener() {
                    @Override
                    public void onItemClick(Object o) {
                        boolean result = (boolean) o;
                        getActivity().finish();
                    }
                });
                break;

            case R.id.ivClose://close button
                getActivity().onBackPressed();
                break;

            case R.id.ivRestore:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume schedules the first automatic step. onPause removes any pending one, so no step
        // runs after onPause.
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    /**
     * onPause clears any pending step, so nothing scrolls while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScrollRunnable);
    }
}
