/*
 * Shows the finished image and its file path, and routes the share buttons to AdManager. The image
 * path arrives in the arguments bundle built by createArgs and is read in onCreate. It is then
 * used to fetch the already decoded bitmap from BitmapCache in onViewCreated, and it is the file
 * passed to every share call. Android calls onCreate, onCreateView and onViewCreated in that
 * order, which is what lets the later steps use imagePath.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ZensaLio.PhotoFocusPhotoEditor.utils.AdManager;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;

public class DoneFrag extends Fragment {
    /**
     * AdManager singleton, set in onCreate, so onClick relies on onCreate having run.
     */
    private AdManager shareManager;
    private String imagePath;

    @BindView(R.id.txtPath)
    TextView txtPath;
    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * The "frameLayout" key carries the image path, not a layout. onCreate reads the same key, so both
     * must change together.
     */
    public static Bundle createArgs(String imagePath) {
        Bundle args = new Bundle();
        args.putString("frameLayout", imagePath);
        return args;
    }


    /**
     * The host activity is cast to both BaseActivity and MainActivity, so this fragment must be
     * hosted by MainActivity or a ClassCastException is thrown. It sets the share title, hides
     * done, shows home and passes true to updateAdVisibility before inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity)getActivity()).setHomeVisible(true);

        ((MainActivity)getActivity()).updateAdVisibility(true);

        View view = inflater.inflate(R.layout.frag_done, container, false);
        // Binding here fills imageView and txtPath before onViewCreated reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bitmap is looked up in BitmapCache by path, not decoded here. This relies on
        // imagePath having been read in onCreate first.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(imagePath);
        imageView.setImageBitmap(bitmap);

        txtPath.setText(imagePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() returns null unless arguments were set, so the fragment must be created
        // with the bundle from createArgs.
        imagePath = getArguments().getString("frameLayout");
        shareManager = AdManager.getInstance();
    }

    @OnClick
    protected void onClick(View v) {
      // The share target is picked by the clicked view's id. The plain share passes null where the
      // others pass imageView, and an id not listed does nothing.
      switch (v.getId()){
          case R.id.share:
              shareManager.share(getActivity(), imagePath, null);
              break;

          case R.id.sharewhatsapp:
              shareManager.shareWhatsApp(getActivity(), imagePath, imageView);
              break;
          case R.id.shareInsta:
              shareManager.shareInstagram(getActivity(), imagePath, imageView);
              break;
          case R.id.shareTwitter:
              shareManager.shareTwitter(getActivity(), imagePath, imageView);
              break;
          case R.id.sharePinterest:
              shareManager.sharePinterest(getActivity(), imagePath, imageView);
              break;
          case R.id.shareFacebook:
              shareManager.shareFacebook(getActivity(), imagePath, imageView);
              break;
      }
    }
}
