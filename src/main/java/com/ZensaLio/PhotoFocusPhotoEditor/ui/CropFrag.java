/*
 * Shows the bitmap loaded from the "path" argument in a CropImageView and lets buttons choose a
 * crop ratio, rotate, or mirror the image. Mirroring replaces the view's image with a copy of the
 * originally loaded bitmap built by flipBitmap, using one flipState toggle shared by both flip
 * buttons. The Done button or performCrop shows the progress bar and hands cropCallback to the
 * crop view; its Bitmap result goes to MainActivity.setLoadedBitmap, and each callback hides the
 * bar.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.b.b;
import com.isseiaoki.simplecropview.b.c;

public class CropFrag extends Fragment {


    @BindView(R.id.cropImageView)
    CropImageView mCropView;
    @BindView(R.id.layout_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    Bitmap bitmap;
    /**
     * 1 means the next flip press mirrors the original bitmap; 2 means it shows the original
     * unmirrored.
     */
    int flipState = 1;
    private final c loadCallback = new c() {
        @Override public void a() {
            hideProgress();
        }
    };
    private final b cropCallback = new b() {
        @Override public void a() {
            hideProgress();
        }

        @Override
        public void a(Bitmap cropped) {
            hideProgress();
            // A result can arrive after the fragment is detached, so the activity is checked
            // first; the host must be a MainActivity.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setLoadedBitmap(cropped);
            }
        }
    };

    /**
     * The host is cast to both BaseActivity and MainActivity here, so it must be a MainActivity
     * that extends BaseActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.crop);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).setDoneVisible(true);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((MainActivity) getActivity()).updateAdVisibility(true);

        View view = inflater.inflate(R.layout.frag_crop, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An image the view already holds is kept; the loaded bitmap only fills an empty view.
        if (mCropView.getImageBitmap() == null) {
            mCropView.setImageBitmap(bitmap);
        }
        mCropView.setCropMode(CropImageView.a.FREE);
    }

    /**
     * flipDirection 1 mirrors top to bottom and 2 left to right; flipState 1 mirrors, any other
     * state gives an unmirrored copy, and any other direction returns null. Example: direction 2,
     * state 1 on a 400x300 bitmap gives a 400x300 bitmap with its columns reversed.
     */
    public static Bitmap flipBitmap(Bitmap source, int flipDirection, int flipState)
    {
        Matrix matrix = new Matrix();

        switch (flipDirection) {
            case 1:

                                /* vertical flip (axis = x) */
                switch (flipState) {
                    case 1:
                        matrix.preScale(1.0f, -1.0f);
                        break;
                    default:
                        matrix.preScale(1.0f, 1.0f);
                        break;
                }

                // Only the sign of a scale changes, so the copy keeps the source's width and
                // height; filtering is turned on.
                return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            case 2:

                                /* horizontal flip (axis = y) */
                switch (flipState){
                    case 1:
                        matrix.preScale(-1.0f, 1.0f);
                        break;
                    default:
                        matrix.preScale(1.0f, 1.0f);
                        break;
                }

                return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return null;
    }

    /**
     * Both methods of cropCallback hide the progress bar shown here.
     */
    public void cropImage() {
        showProgress();
        mCropView.a(null, cropCallback, null);
    }

    public void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Skipped once the fragment is detached, since crop callbacks can arrive late.
     */
    public void hideProgress() {
        if(getActivity() != null) {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same path as the Done button, for callers outside this fragment.
     */
    public void performCrop() {
        cropImage();
    }

    /**
     * True while this screen is the one shown.
     */
    public boolean isEditing() {
        return isVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getArguments().getString("path");
        // Loaded once per fragment instance; every flip starts from this bitmap, not from the
        // view's current image.
        bitmap = BitmapCache.getInstance().getBitmap(path,1000, 1000);
    }

    @OnClick
    void onClick(View view) {


        switch (view.getId()) {
            case R.id.buttonDone:
                cropImage();
                break;
            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.a.FREE);
                break;
            case R.id.buttonCustom:
                mCropView.a(7, 5);
                break;
            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.a.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.a.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.a.RATIO_4_3);
                break;
            case R.id.button9_16:
                mCropView.setCropMode(CropImageView.a.RATIO_9_16);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.a.RATIO_16_9);
                break;
            case R.id.buttonRotateLeft:
                mCropView.a(CropImageView.b.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.a(CropImageView.b.ROTATE_90D);
                break;
            // Trace from flipState 1: hflip shows the mirrored original and sets 2; a following
            // vflip then passes state 2, showing the original unmirrored and setting 1.
            case R.id.hflip:
                if(flipState == 1) {
                    mCropView.setImageBitmap(flipBitmap(bitmap, 2, 1));
                    flipState = 2;
                }else{
                    mCropView.setImageBitmap(flipBitmap(bitmap, 2, 2));
                    flipState = 1;
                }
                break;
            case R.id.vflip:
                if(flipState == 1) {
                    mCropView.setImageBitmap(flipBitmap(bitmap, 1, 1));
                    flipState = 2;
                }else{
                    mCropView.setImageBitmap(flipBitmap(bitmap, 1, 2));
                    flipState = 1;
                }
                break;

        }
    }

}
