package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.base.BaseActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.util.AdManager;
import com.ZensaLio.PhotoFocusPhotoEditor.util.BitmapCache;

/**
 * Shows the saved image and its path, and offers one generic share and five per-app shares.
 */
public class DoneFrag extends f {
    private AdManager shareManager;
    private String imagePath;

    @BindView(R.id.txtPath)
    TextView txtPath;
    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * The "frameLayout" key carries the image path, not a layout. f reads the same key, so both
     * must change together.
     */
    public static Bundle createArgs(String frameLayout) {
        Bundle args = new Bundle();
        args.putString("frameLayout", frameLayout);
        return args;
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) i()).h().a(R.string.share);
        ((BaseActivity) i()).setDoneVisible(false);
        ((BaseActivity)i()).setHomeVisible(true);

        ((MainActivity)i()).updateAdVisibility(true);

        View view = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // The bitmap is looked up in BitmapCache by path, not decoded here. This relies on
        // imagePath having been read in f first.
        Bitmap b = BitmapCache.getInstance().getBitmap(imagePath);
        imageView.setImageBitmap(b);

        txtPath.setText(imagePath);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);

        imagePath = e().getString("frameLayout");
        shareManager = AdManager.getInstance();
    }

    @OnClick
    protected void onClick(View v) {
      // Ids not listed here are ignored.
      switch (v.getId()){
          case R.id.share:
              // The generic share passes null where the per-app shares pass imageView.
              shareManager.share(i(), imagePath, null);
              break;

          case R.id.sharewhatsapp:
              shareManager.shareWhatsApp(i(), imagePath, imageView);
              break;
          case R.id.shareInsta:
              shareManager.shareInstagram(i(), imagePath, imageView);
              break;
          case R.id.shareTwitter:
              shareManager.shareTwitter(i(), imagePath, imageView);
              break;
          case R.id.sharePinterest:
              shareManager.sharePinterest(i(), imagePath, imageView);
              break;
          case R.id.shareFacebook:
              shareManager.shareFacebook(i(), imagePath, imageView);
              break;
      }
    }
}
