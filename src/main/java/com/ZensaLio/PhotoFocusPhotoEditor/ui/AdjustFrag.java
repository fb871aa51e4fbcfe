/*
 * Drives a photo adjustment screen. Each Effect after the first in the shared FilterItems array
 * becomes a tab, and the selected tab's Effect is tied to a start-point seek bar. Every value
 * change rebuilds one space-separated filter config and pushes it to a GL image view. The host
 * frame is resized to the bitmap's aspect ratio once its layout size is known, and editing is
 * switched on half a second after the image loads. Rendering waits for the GL surface callback,
 * holding the compare button shows the image with an empty config, and finishWithResult returns
 * the source path to the calling activity.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.Effect;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.FilterItems;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;
import com.vashisthg.startpointseekbar.StartPointSeekBar;

import org.wysaid.view.ImageGLSurfaceView;

public class AdjustFrag extends Fragment {


    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.flMain)
    View flMain;
    /**
     * Decoded source image; null until loaded, and recycled by loadImage before a new one replaces
     * it.
     */
    private Bitmap bitmap;
    private String sourcePath;
    private String destinationPath;
    private BitmapCache bitmapLoader;
    private Handler handler;
    /**
     * Same array object as FilterItems.items, so setting an Effect's currentValue here changes the
     * shared instances. Index 0 gets no tab and is handled separately in applyFilters.
     */
    private Effect[] filterItems;
    /**
     * Reused across calls to applyFilters, which clears it instead of allocating a new builder
     * each time.
     */
    private StringBuilder filterConfig;
    private AdManager settings;
    /**
     * Set only by the surface-created callback; setEditingEnabled pushes the bitmap to ivMain only
     * once this is true.
     */
    private boolean surfaceReady;
    /**
     * The Effect the seek bar and reset button act on; set by selectItem, first to filterItems[1]
     * in onViewCreated.
     */
    private Effect currentItem;
    /**
     * Measured size of flMain, null until the first global layout; loadImage waits for layout
     * while it is null and resizes at once after.
     */
    private Point viewSize;

    /**
     * These hold resource ids, not color values; each use resolves them through
     * ContextCompat.getColor.
     */
    private final int accentColor = R.color.colorAccent;
    private final int whiteColor = R.color.white;
    private final int grayLightColor = R.color.graylight;

    /**
     * Builds the argument bundle that onCreate reads back under the same "source" and
     * "destination" keys.
     */
    public static Bundle createArguments(String source, String destination) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("destination", destination);
        return args;
    }

    /**
     * Requires a tab built by addTab, whose custom view has the ivTab icon and tvTab label; both
     * get the same color.
     */
    private void setTabTint(TabLayout.Tab tab, int color) {
        ImageView img = tab.getCustomView().findViewById(R.id.ivTab);
        TextView txt = tab.getCustomView().findViewById(R.id.tvTab);
        img.setColorFilter(color);
        txt.setTextColor(color);
    }

    /**
     * Tags that are not Effects are ignored, leaving currentItem and the seek bar as they were.
     */
    private void selectItem(Object itemObj) {
        if (itemObj instanceof Effect) {

            currentItem = (Effect) itemObj;
            configureSeekBar();
            setSeekBarsVisible(true);

        }
    }

    /**
     * The tag lets the tab listener map a selected tab back to its Effect; the ivFlag dot's
     * visibility is set afterwards by updateTabVisibility.
     */
    private void addTab(String text, int drawRes, Object obj) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.view_tab_item);
        View customView = tab.getCustomView();
        ImageView img = customView.findViewById(R.id.ivTab);
        TextView txt = customView.findViewById(R.id.tvTab);
        ImageView imgDot = customView.findViewById(R.id.ivFlag);
        imgDot.setColorFilter(ContextCompat.getColor(getActivity(), whiteColor));
        txt.setText(text);
        img.setImageResource(drawRes);
        tab.setTag(obj);
        tabLayout.addTab(tab);
    }

    private void tintTab(boolean on, TabLayout.Tab tab) {
        setTabTint(tab, on ? ContextCompat.getColor(getActivity(), accentColor) : ContextCompat.getColor(getActivity(), whiteColor));
    }

    /**
     * Tab index j therefore holds filterItems[j + 1]; with a three-item array, tabs 0 and 1 show
     * items 1 and 2.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        for (int i = 1; i < filterItems.length; i++) {
            Effect item = filterItems[i];
            addTab(item.name, item.iconRes, item);
        }
        updateTabVisibility();
        // Tabs and icons stay greyed out until a bitmap exists.
        setEditingEnabled(bitmap != null);
    }

    /**
     * Marks tabs whose Effect is off its default: editable Effects when their display value is
     * non-empty, others when currentValue differs from baseValue.
     */
    private void updateTabVisibility() {
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            ImageView imgDot = tab.getCustomView().findViewById(R.id.ivFlag);
            if (tab.getTag() instanceof Effect) {
                Effect item = (Effect) tab.getTag();
                boolean show;
                if (item.editable) {
                    show = !TextUtils.isEmpty(item.getDisplayValue());
                } else {
                    show = item.currentValue != item.baseValue;
                }
                imgDot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            } else {
                imgDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the config from every Effect, index 0 included, so the view shows the combined
     * result rather than only the current item. Two non-empty display values X and Y yield "X Y".
     */
    private void applyFilters() {
        if (filterConfig == null) {
            filterConfig = new StringBuilder();
        } else {
            filterConfig.delete(0, filterConfig.length());
        }

        for (Effect item : filterItems) {
            String config = item.getDisplayValue();
            if (!TextUtils.isEmpty(config)) {
                filterConfig.append(config);
                filterConfig.append(" ");
            }
        }

        // Drops the trailing space left after the last appended value.
        filterConfig.deleteCharAt(filterConfig.length() - 1);
        ivMain.setFilterWithConfig(String.valueOf(filterConfig));

        // Item 0 also gets its own call when it is editable, has a display value and has moved off
        // its base value: enabled items pass currentValue to a with 0, others set it as the filter
        // intensity.
        Effect mainItem = filterItems[0];
        if (mainItem.editable && !TextUtils.isEmpty(mainItem.getDisplayValue()) && mainItem.currentValue != mainItem.baseValue) {
            if (mainItem.enabled) {
                ivMain.a(mainItem.currentValue, 0);
            } else {
                ivMain.setFilterIntensity(mainItem.currentValue);
            }
        }
        // Refreshed last so the dots match the values just applied.
        updateTabVisibility();
    }

    private void configureSeekBar() {
        // The bar's range and start point come from the Effect before its progress is moved to
        // currentValue.
        sbValue.a(currentItem.minValue, currentItem.maxValue, currentItem.baseValue);
        updateSeekBarProgress();
    }

    private void updateSeekBarProgress() {
        sbValue.setProgress(currentItem.currentValue);
    }

    /**
     * Only b reacts to the bar; a has an empty body.
     */
    private StartPointSeekBar.a seekBarListener = new StartPointSeekBar.a() {
        @Override
        public void a(StartPointSeekBar seekBar, float value) {

        }

        @Override
        public void b(StartPointSeekBar seekBar, float value) {
            if (seekBar == sbValue) {
                // Skipping an unchanged value avoids rebuilding and resending the whole filter
                // config.
                if (currentItem.currentValue != value) {
                    currentItem.currentValue = value;
                    applyFilters();
                }
            }
        }
    };

    /**
     * One-shot: the listener removes itself on the first layout, so later layouts do not resize
     * the view again. If the observer is not alive nothing is registered and viewSize stays null.
     */
    private void waitForLayout(final View view) {
        if (view == null) return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The removal method was renamed in API 16; older devices need the deprecated
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Recorded before resizing because resizeView reads viewSize.
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    resizeView(view);
                }
            });
        }
    }

    /**
     * Needs both bitmap and viewSize set; the view gets the largest size with the bitmap's aspect
     * ratio that fits the measured size.
     */
    private void resizeView(View view) {
        Point imageSize = new Point(bitmap.getWidth(), bitmap.getHeight());
        Point viewFit = fitInside(imageSize, viewSize);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = viewFit.x;
        lp.height = viewFit.y;
        view.setLayoutParams(lp);
    }

    private void setEditingEnabled(boolean enabled) {
        // The image is sent to ivMain only once the GL surface exists; before that, the surface
        // callback does the same work.
        if (enabled && surfaceReady && bitmap != null) {
            ivMain.setImageBitmap(bitmap);
            applyFilters();
        }
        // Compare and reset icons are white when editing is on and light gray when off.
        int tintColor = ContextCompat.getColor(getActivity(), enabled ? R.color.white : R.color.graylight);
        ivCompare.setColorFilter(tintColor);
        ivReset.setColorFilter(tintColor);
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            // With editing on, the first tab is selected and accented and the rest turn white;
            // with it off, every tab takes the light gray tint.
            if(enabled) {
                if(j == 0){
                    tab.select();
                    // Tinted directly because selecting an already selected tab calls
                    // onTabReselected, which does nothing, instead of onTabSelected.
                    tintTab(true,tab);
                }else{
                    tintTab(false,tab);
                }
            }else{
                setTabTint(tab,tintColor);
            }
        }
        // The cast requires the TabLayout's first child to be the LinearLayout holding the tab
        // views; each is enabled or disabled so touches follow the state.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setEnabled(enabled);
        }
    }

    private void setSeekBarsVisible(boolean filtersOn) {
        // The bar is shown only for an enabled Effect with a non-empty display value; every other
        // case hides it.
        if (filtersOn &&
                !TextUtils.isEmpty(currentItem.getDisplayValue()) &&
                currentItem.enabled) {
            // without an image the visibility is left unchanged
            if (bitmap == null) {
                return;
            }
            seekBarsCont.setVisibility(View.VISIBLE);
        } else {
            seekBarsCont.setVisibility(View.GONE);
        }
    }


    // Scales the image size down to fit into the view size, keeping the aspect ratio.
    public Point fitInside(Point imageSize, Point viewSize) {
        // Example: a 2000x1000 image in a 1080x1920 view has ratio 2.0, giving height 540, which
        // fits, so 1080x540. A 1000x2000 image in 1080x1000 gives height 2160, over 1000, so it
        // becomes 500x1000.
        float imageRatio = (float) imageSize.x / imageSize.y;
        float fitHeight = viewSize.x / imageRatio;
        float fitWidth = viewSize.x;

        if (fitHeight > viewSize.y) {
            fitHeight = viewSize.y;
            fitWidth = fitHeight * imageRatio;
        }

        // The casts truncate, so each side can be up to one pixel under the exact fit.
        return new Point((int) fitWidth, (int) fitHeight);
    }

    /**
     * The host must be a BaseActivity; the action bar is titled and shown with Up enabled, Done is
     * shown and Home hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.adjust);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).setDoneVisible(true);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        View view = inflater.inflate(R.layout.frag_adjust, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This first load is recycled and replaced when loadImage runs at the end of this method.
        bitmap = bitmapLoader.getBitmap(sourcePath, 1000, 1000);
        surfaceReady = false;
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the press so the matching release or cancel is delivered
                // here to restore the full config.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    ivCompare.setActivated(false);
                    applyFilters();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                return true;
            }
        });
        // Whether the surface appears before or after the delayed setEditingEnabled, the bitmap
        // and filters end up applied, since this callback always pushes them.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.b() {
            @Override
            public void a() {
                surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.a.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(bitmap);
                applyFilters();
            }
        });
        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), accentColor));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectItem(tab.getTag());
                tintTab(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintTab(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tabs exist before the first Effect is selected; the delayed enabling started by
        // loadImage then selects tab 0, which holds that same Effect.
        setupTabs();
        selectItem(filterItems[1]);
        loadImage(sourcePath);
    }

    private ImageGLSurfaceView.c glListener = new ImageGLSurfaceView.c() {
    };

    /**
     * Does nothing without a bitmap or while the progress bar shows; otherwise returns RESULT_OK
     * with the source path under "PATH" and finishes the activity.
     */
    public void finishWithResult() {
        if (bitmap != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("PATH", sourcePath);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * True while this screen is the one shown.
     */
    public boolean isEditing() {
        return isVisible();
    }


    public void loadImage(String path) {
        // The previous bitmap is freed before the new one loads, unless it is already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bitmapLoader.getBitmap(path, 1000, 1000);
        if (viewSize == null) {
            waitForLayout(flMain);
        } else {
            resizeView(flMain);
        }
        // Posted on the handler made in onCreate, so setEditingEnabled runs on that thread about
        // 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEditingEnabled(true);
            }
        }, 500);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivReset:
                // Reset restores the current Effect, moves the bar to its new value and reapplies
                // the full config.
                currentItem.reset();
                updateSeekBarProgress();
                applyFilters();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The delayed start of editing needs the activity, so it goes with the view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written by createArguments; the handler made here is the one loadImage
        // posts to and onDestroyView clears.
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");
        bitmapLoader = BitmapCache.getInstance();
        settings = AdManager.getInstance();
        handler = new Handler();
        filterItems = FilterItems.items;
    }

}
