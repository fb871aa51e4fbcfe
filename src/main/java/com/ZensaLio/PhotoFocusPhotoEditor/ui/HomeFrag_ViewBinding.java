/*
 * Binds HomeFrag to its layout. btnCamera and adView go into the fragment's fields, and four
 * clickable views each get a debouncing listener that forwards to HomeFrag.onClick. unbind, which
 * is allowed once, clears both fields and every listener.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.google.android.gms.ads.AdView;

public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  private View viewBtnCamera;

  private View viewBtnCollage;

  private View viewBtnEdit;

  private View viewTxtPrivacyPolicy;

  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    View view;
    // btnCamera is both a field and a click target, so this one lookup feeds the fragment field
    // and this binding's own reference.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // adView is fetched with a type check, so a view of any other class under that id throws here.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btnCollage, "method 'onClick'");
    viewBtnCollage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
    viewBtnEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'onClick'");
    viewTxtPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * this.target is nulled before clearing so that a repeated call hits the IllegalStateException.
   */
  @Override
  public void unbind() {
    HomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCamera = null;
    target.adView = null;

    // Removing each listener drops the reference to the fragment that the anonymous listener
    // captured.
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnCollage.setOnClickListener(null);
    viewBtnCollage = null;
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewTxtPrivacyPolicy.setOnClickListener(null);
    viewTxtPrivacyPolicy = null;
  }
}
