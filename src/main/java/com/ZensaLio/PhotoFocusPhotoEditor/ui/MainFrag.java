/*
 * Edits the activity's loaded photo with adjustable blur, preset filters and an overlay frame,
 * then saves the framed result. onCreate takes the activity's bitmap and resets the shared filter
 * items. onViewCreated wires the controls and waits for frameLayout's first layout. That layout
 * sizes the container to the photo's aspect, stores a container-sized copy back in the activity,
 * and starts the blur controls. Choosing a filter builds a config string from every filter item
 * and runs it on a background thread, always starting from the activity's base bitmap so filters
 * never stack. Paid blur types, filters and frames open the purchase screen with code 2001 when no
 * subscription is held.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.adapter.FilterAdapter;
import com.ZensaLio.PhotoFocusPhotoEditor.adapter.FramesAdapter;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.component.BlurImageView;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.Effect;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.FilterItems;
import com.ZensaLio.PhotoFocusPhotoEditor.geometry.Point2;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;
import com.ZensaLio.PhotoFocusPhotoEditor.listener.ItemClickListener;

import java.io.File;
import java.io.IOException;

import org.wysaid.nativePort.CGEImageHandler;

public class MainFrag extends Fragment {

    /**
     * The image currently shown. Each filter pass replaces it with a new result, and that result
     * is later saved for the adjust screen.
     */
    public Bitmap bitmap;
    /**
     * Owned here. The previous frame is recycled before a new one loads, and the wider-photo path
     * swaps it for the joined copy.
     */
    private Bitmap frameBitmap;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.sbBlurStrength)
    SeekBar sbBlurStrength;
    @BindView(R.id.sbBlurRadius)
    SeekBar sbBlurRadius;
    @BindView(R.id.rgBlurType)
    RadioGroup rgBlurType;
    @BindView(R.id.contBlur)
    View contBlur;
    @BindView(R.id.imageView)
    BlurImageView imageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    @BindView(R.id.ivFrame)
    ImageView ivFrame;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Set once by the first layout of frameLayout. Until then, sizeContainer and setupBlurEditor
     * cannot run.
     */
    private Point containerSize;

    private Handler uiHandler;
    private AdManager adManager;
    private BitmapCache bitmapCache;
    /**
     * The shared FilterItems.items array, reset in onCreate. Its first entry is the one that
     * preset clicks rewrite.
     */
    private Effect[] filterItems;
    private FilterAdapter filterAdapter;
    private FramesAdapter framesAdapter;
    /**
     * The chosen frame's drawable resource. 0 means no frame.
     */
    private int frameRes;

    private Effect selectedFilter;
    /**
     * Reused between passes and read by applyFilterTask on its own thread.
     */
    private StringBuilder filterParams;

    private Runnable applyFilterTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) return;
            Bitmap baseBitmap = ((MainActivity) getActivity()).loadedBitmap;
            Bitmap previous = bitmap;
                                         // Each pass starts from the activity's base bitmap rather
                                         // than from the last result, so choosing a second preset
                                         // replaces the first instead of adding to it.
                                         bitmap = applyFilter(baseBitmap, filterParams.toString(), 1);
            if (getActivity() != null) {
                // Queued first: runOnUiThread called off the UI thread runs posts in order, so the
                // view holds the new bitmap before the next runnable recycles the old one.
                getActivity().runOnUiThread(refreshImageTask);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Recycles only an earlier filtered copy, on the UI thread once the new
                        // one shows. The base is shared with the activity and feeds every pass.
                        if (previous != baseBitmap &&
                                previous != null && !previous.isRecycled()) {
                            previous.recycle();
                        }
                    }
                });
            }
        }
    };
    private Runnable refreshImageTask = new Runnable() {
        @Override
        public void run() {
            // Skipped while the activity is gone, and before any bitmap exists.
            if (getActivity() == null || bitmap == null) return;
            progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
        }
    };

    private RadioGroup.OnCheckedChangeListener blurTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Blur type 0 is linear, 1 is radial and 2 is vertical. Only vertical needs a
            // subscription.
            if (checkedId == R.id.linear) {
                imageView.setBlurType(0);
            } else if (checkedId == R.id.radial) {
                imageView.setBlurType(1);
            } else if (checkedId == R.id.vertical) {
                if (!isPremium()) {
                    // Without a subscription, the group is switched back to linear and the
                    // purchase screen opens. The check call fires this listener again with
                    // R.id.linear, which sets type 0.
                    radioGroup.check(R.id.linear);
                    ((BaseActivity) getActivity()).startSubActivity(
                            InAppPurchaseFrag.class.getName(), null, 2001);
                    return;
                }
                imageView.setBlurType(2);
            }
        }
    }; // blurTypeListener

    private SeekBar.OnSeekBarChangeListener blurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBlurStrength) {
                // Strength is offset by one, so the slider's minimum of 0 gives a strength of 1,
                // and 15 gives 16. Radius uses the raw progress value.
                imageView.setBlurStrength(progress + 1);
            } else if (seekBar == sbBlurRadius) {
                imageView.setRadius(progress);
            } else {
                return;
            }
            // Redraws the view with the new blur values. Seek bars other than the two blur sliders
            // return early without a redraw.
            imageView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }; // blurseek listener

    private void applyFrame() {
        // Resource 0 means no frame.
        if (frameRes == 0) {
            ivFrame.setImageBitmap(null);
        } else {
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = bitmapCache.loadFrame(getContext(), frameRes);

                                                                                                      // Requires bitmap to be set, which happens in onCreate()
                                                                                                      // and again in setupBlurEditor.
                                                                                                      float bmpRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            // Only a photo wider than the frame changes the frame. Otherwise the frame bitmap is
            // shown as loaded and the view scales it.
            float frameRatio = (float) frameBitmap.getWidth() / frameBitmap.getHeight();
            // Photo is wider than the frame: join the frame's top and bottom parts at the photo's ratio
            if (bmpRatio > frameRatio) {
                float resizedH = frameBitmap.getWidth() / bmpRatio;
                // Start row of the strip that 'top' copies. Drawing at -srcY copies frame rows
                // from srcY down to the bottom edge, for example rows 1218.75 to 1500 of a
                // 1500-tall frame when resizedH is 562.5.
                float srcY = frameBitmap.getHeight() - resizedH / 2;

                                                                 Bitmap top = Bitmap.createBitmap(
                        frameBitmap.getWidth(), (int) resizedH / 2, Bitmap.Config.ARGB_8888);
                // 'top' gets the frame's bottom strip, because the drawing is shifted up by srcY.
                new Canvas(top).drawBitmap(frameBitmap, 0, -srcY, null);

                Bitmap bottom = Bitmap.createBitmap(
                        frameBitmap.getWidth(), (int) resizedH / 2, Bitmap.Config.ARGB_8888);
                // 'bottom' gets the frame's top rows, from 0 to resizedH / 2.
                new Canvas(bottom).drawBitmap(frameBitmap, 0, 0, null);

                                                                   resizedH = (int) resizedH; 
                                     // Worked example: for a 1000x1500 frame and a 1600x900 photo
                                     // (ratio 1.778), resizedH is 562, so each strip is 281 tall.
                                     // The frame's top strip is stacked over its bottom strip,
                                     // giving a 1000x562 frame at the photo's ratio.
                                     Bitmap holder = Bitmap.createBitmap(
                        frameBitmap.getWidth(), (int) resizedH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(holder);
                canvas.drawBitmap(bottom, 0, 0, null);
                canvas.drawBitmap(top, 0, holder.getHeight() / 2, null);

                // The two strips and the original frame are recycled, and the joined copy becomes
                // the owned frameBitmap.
                bottom.recycle();
                top.recycle();
                frameBitmap.recycle();
                frameBitmap = holder;
            }

            ivFrame.setImageBitmap(frameBitmap);
        }
    }

    private void setupBlurEditor() {
        ((MainActivity) getActivity()).loadedBitmap =
                bitmapCache.scaleBitmap(bitmap, containerSize.x, containerSize.y, true);
        bitmap = ((MainActivity) getActivity()).loadedBitmap;

        applyFrame();

                                 // Starting positions are set before the listeners are attached,
                                 // so these values are not pushed into imageView here.
                                 sbBlurStrength.setProgress(15);
        sbBlurStrength.setOnSeekBarChangeListener(blurSeekListener);

                        sbBlurRadius.setProgress(200);
        sbBlurRadius.setOnSeekBarChangeListener(blurSeekListener);

        rgBlurType.setOnCheckedChangeListener(blurTypeListener);

        // The scaled bitmap replaces the unscaled one that onViewCreated displayed.
        uiHandler.postDelayed(refreshImageTask, 100);
    }

    /**
     * Joins the non-empty display values of all filter items with single spaces. For example, "a",
     * "" and "b" give "a b". The joined config is then applied on a new thread.
     */
    private void updateFilteredImage() {
        if (filterParams == null) {
            filterParams = new StringBuilder();
        } else {
            filterParams.delete(0, filterParams.length());
        }

        for (Effect item : filterItems) {
            String value = item.getDisplayValue();

            if (!TextUtils.isEmpty(value)) {
                filterParams.append(value);
                filterParams.append(" ");
            }
        }

        // Drops the trailing space left by the last appended value. An empty config is left as it
        // is.
        if (filterParams.length() > 0) {
            filterParams.deleteCharAt(filterParams.length() - 1);
        }

        Thread filterThread = new Thread(applyFilterTask);
        // The visible progress bar also acts as a busy flag: filter clicks are ignored until
        // refreshImageTask hides it.
        progressBar.setVisibility(View.VISIBLE);
        filterThread.start();
    }

    private void resetFilterItems() {
        for (Effect item : filterItems) {
            // Only editable items lose their template. Every item is reset.
            if (item.editable) item.setTemplate("");
            item.reset();
        }
    }

    private void relayoutFrame() {
        // Setting the same params again requests a new layout pass, used after captureView.
        frameLayout.setLayoutParams(frameLayout.getLayoutParams());
    }

    private boolean isPremium() {
        // Every paid blur type, filter and frame is gated by a subscription, not by other
        // purchases.
        return ((TiltShiftApp) getActivity().getApplicationContext()).hasSubscription();
    }

    /**
     * Runs the size-dependent setup once, at the view's first layout. A null view or a dead
     * observer means setup never runs.
     */
    private void waitForLayout(final View view) {
        if (view == null)
            return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (!vto.isAlive())
            return;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the layout pass that sizeContainer
                // triggers does not run setup again. The method name differs before API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                containerSize = new Point(view.getWidth(), view.getHeight());

                sizeContainer(view);
                setupBlurEditor();
            }

        });
    }

    private void sizeContainer(View view) {
        // Uses the photo's unscaled size, because this runs before setupBlurEditor replaces
        // bitmap.
        Point size = fitSize(new Point(bitmap.getWidth(), bitmap.getHeight()), containerSize);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        view.setLayoutParams(params);
    }

    /**
     * Each call uses a fresh handler that is released before returning. The result is a new
     * bitmap, which the callers later recycle.
     */
    public Bitmap applyFilter(Bitmap bitmap, String filterConfig, float intensity) {
        org.wysaid.a.b.a().c();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bitmap);
        handler.setFilterWithConfig(filterConfig);
                             handler.processFilters();
        Bitmap result = handler.getResultBitmap();
        handler.release();
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).setDoneVisible(true);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((MainActivity) getActivity()).updateAdVisibility(true);
              View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);
      
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before the first layout, so containerSize is ready before any blur setup.
        waitForLayout(frameLayout);

        // Shows the unscaled photo until setupBlurEditor posts the scaled copy.
        imageView.setImageBitmap(bitmap);
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Adapters are created once and reused if the view is recreated.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, FilterItems.presets, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // The paid flag is read from the R.string.isPaid tag, and the preset index
                    // from the row's default tag.
                    if (((Boolean) view.getTag(R.string.isPaid)) && !isPremium()) {
                        ((BaseActivity) getActivity()).startSubActivity(
                                InAppPurchaseFrag.class.getName(), null, 2001);

                        return;
                    }

                    int position = (int) view.getTag();
                    filterAdapter.setSelectedPosition(position);
                    Effect item = FilterItems.presets[position];
                    // The chosen preset is copied into the first filter item, so only one preset
                    // is active at a time. The other items keep their own values.
                    selectedFilter.setTemplate(item.getDisplayValue());
                    selectedFilter.enabled = item.enabled;
                    selectedFilter.reset();

                    updateFilteredImage();
                }
            });
        }

        rvFilters.setAdapter(filterAdapter);

        // Set up frames
        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Each frame row's default tag is a Point2.
        if (framesAdapter == null) {
            framesAdapter = new FramesAdapter(getActivity(), new ItemClickListener() {
                @Override
                public void onItemClick(Object o) {
                    View view = (View) o;

                    if (((Boolean) view.getTag(R.string.isPaid)) && !isPremium()) {
                        ((BaseActivity) getActivity()).startSubActivity(
                                InAppPurchaseFrag.class.getName(), null, 2001);

                        return;
                    }

                    Point2 item = (Point2) view.getTag();
                    // positionX is the frame's drawable, and 0 clears the frame.
                    frameRes = item.positionX;
                    applyFrame();
                }
            });
        }

        rvFrames.setAdapter(framesAdapter);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionBlur:
                        contBlur.setVisibility(View.VISIBLE);
                        rvFilters.setVisibility(View.GONE);
                              rvFrames.setVisibility(View.GONE);
                        return true;

                    case R.id.actionEffects:
                        contBlur.setVisibility(View.GONE);
                        rvFilters.setVisibility(View.VISIBLE);
                                     rvFrames.setVisibility(View.GONE);
                        return true;

                    case R.id.actionFrames:
                        contBlur.setVisibility(View.GONE);
                        rvFilters.setVisibility(View.GONE);
                        rvFrames.setVisibility(View.VISIBLE);
                        return true;
                    case R.id.actionAdjust:
                        // Switches the selection back to blur after 100 ms, so the adjust item
                        // does not stay selected when the user comes back.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomNavigationView.setSelectedItemId(R.id.actionBlur);
                            }
                        }, 100);
                        try {
                            // The current bitmap, including any filter, is written to a temp JPEG
                            // in the external cache. Its path is passed as both AdjustFrag
                            // arguments with code 104, and MainActivity sends that result to
                            // onPathSelected.
                            File file = File.createTempFile("temp", ".jpg", getActivity().getExternalCacheDir());
                            bitmapCache.saveBitmap(bitmap, file.getPath());
                            ((BaseActivity) getActivity()).startSubActivity(
                                    AdjustFrag.class.getName(), AdjustFrag.createArguments(file.getPath(), file.getPath()),
                                    104);
                        } catch (IOException e) {
                            // On failure the adjust screen does not open, but the item still
                            // reports as handled.
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        return true;
                }


            }
        });
    }

    public void saveEditedImage() {
        // Captures frameLayout, so the saved image includes the frame overlay as shown on screen.
        Bitmap bitmap = bitmapCache.captureView(frameLayout);

        relayoutFrame();
        // Stops when no capture or no saved path results, so DoneFrag and the interstitial are
        // shown only after a save.
        if (bitmap == null) return;

        String filePath = bitmapCache.saveToGallery(bitmap, null);
        if (filePath == null) return;

        // The saved file is scanned so it appears as media before DoneFrag is shown in this
        // fragment's place.
        bitmapCache.scanFile(getActivity(), filePath);

        ((BaseActivity) getActivity()).showFragment(DoneFrag.class.getName(), getTag(), DoneFrag.createArgs(filePath));
        ((BaseActivity) getActivity()).showInterstitialAd();
    }

    /**
     * True while this screen is the one shown.
     */
    public boolean isEditing() {
        return isVisible();
    }

    public void onPathSelected(String path) {
        // Rebuilds the filter config and reapplies it to the activity's loadedBitmap.
        updateFilteredImage();
    }

    /**
     * Largest size with src's aspect that fits within bounds, trying full width first. For a
     * 4000x3000 photo in 1080x1500 bounds, the result is 1080x810. In 1080x600 bounds the height
     * caps at 600, giving 800x600.
     */
    public Point fitSize(Point src, Point bounds) {
        float ratio = (float) src.x / src.y;
        float newH = bounds.x / ratio;
        float newW = bounds.x;

        if (newH > bounds.y) {
            newH = bounds.y;
            newW = newH * ratio;
        }

        return new Point((int) newW, (int) newH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

                // The host must have set loadedBitmap before this fragment is created.
                bitmap = ((MainActivity) getActivity()).loadedBitmap;
                adManager = AdManager.getInstance();
        bitmapCache = BitmapCache.getInstance();
        uiHandler = new Handler();
        filterItems = FilterItems.items;
        // The first shared item receives the chosen preset's template.
        selectedFilter = filterItems[0];


        // The items are static and shared, so edits from an earlier screen are cleared here.
        resetFilterItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound when the fragment returns, such as after the 2001 purchase screen.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        if (framesAdapter != null) {
            framesAdapter.notifyDataSetChanged();
        }
    }

}
