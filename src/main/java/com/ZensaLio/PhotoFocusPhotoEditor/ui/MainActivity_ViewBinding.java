package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.google.android.gms.ads.AdView;

/**
 * Fills MainActivity's toolbar and adView from the views with ids R.id.toolbar and R.id.adView
 * under source.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = b.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = b.a(source, R.id.adView, "field 'adView'", AdView.class);
  }
}
