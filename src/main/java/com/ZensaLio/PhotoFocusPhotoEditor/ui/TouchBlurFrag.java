/*
 * Blur-by-touch editor screen. At creation it takes MainActivity's loaded photo, puts a blurred
 * copy into ivBlurred and, after the first layout, sizes touchContainer to the photo's ratio.
 * saveImage then captures that container as it looks on screen and hands the saved file to
 * DoneFrag.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.component.BitmapBlur;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;

/**
 * Touch blur: the blurred photo lies under component.Second, which shows the sharp photo and
 * erases it where the finger strokes, so that the blur shows there.
 */
public class TouchBlurFrag extends Fragment {

    /** The sharp photo; Second reads it when it is laid out. */
    public static Bitmap sourceBitmap;

    private View container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or this cast throws; the static field keeps the bitmap
        // shared with other classes.
        sourceBitmap = ((MainActivity) getActivity()).loadedBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).setDoneVisible(true);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((MainActivity) getActivity()).updateAdVisibility(true);
        return inflater.inflate(R.layout.frag_touch_blur, parent, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.touchContainer);
        ((ImageView) view.findViewById(R.id.ivBlurred)).setImageBitmap(BitmapBlur.blurBitmap(getContext(),
                sourceBitmap.copy(Bitmap.Config.ARGB_8888, true), 15));

        // The container takes the photo's ratio once the screen's size is known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs once; setLayoutParams below triggers another
                // layout, which would call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The smaller ratio fits the photo inside the view: a 4000x3000 photo in a
                // 1080x1920 view gives min(0.27, 0.64) = 0.27, so the container becomes 1080x810.
                float scale = Math.min((float) view.getWidth() / sourceBitmap.getWidth(),
                        (float) view.getHeight() / sourceBitmap.getHeight());
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = Math.round(sourceBitmap.getWidth() * scale);
                params.height = Math.round(sourceBitmap.getHeight() * scale);
                container.setLayoutParams(params);
            }
        });
    }

    /**
     * True while the fragment is added, not hidden, and its view is attached and shown.
     */
    public boolean isEditing() {
        return isVisible();
    }

    /** Saves the photo with its blurred strokes to the gallery and shows DoneFrag. */
    public void saveImage() {
        BitmapCache bitmapCache = BitmapCache.getInstance();
        Bitmap bitmap = bitmapCache.captureView(container);
        // A container with no size, as before the first layout, gives null and the save is skipped
        // silently; a failed gallery write is skipped the same way.
        if (bitmap == null) return;

        String filePath = bitmapCache.saveToGallery(bitmap, null);
        if (filePath == null) return;

        // Scanning adds the new file to the media store, so gallery apps show it.
        bitmapCache.scanFile(getActivity(), filePath);

        ((BaseActivity) getActivity()).showFragment(DoneFrag.class.getName(), getTag(), DoneFrag.createArgs(filePath));
        ((BaseActivity) getActivity()).showInterstitialAd();
    }
}
