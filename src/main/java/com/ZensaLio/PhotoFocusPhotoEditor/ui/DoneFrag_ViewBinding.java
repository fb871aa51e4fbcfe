/*
 * Binds DoneFrag to its inflated layout. imageView and txtPath are looked up and written into the
 * fragment. Six share buttons each get a debouncing click listener that forwards to
 * DoneFrag.onClick, which picks the share target by view id. The button views are kept here only
 * so that unbind can detach their listeners. DoneFrag.onCreateView runs this constructor before
 * returning its view, so the fields are set by the time onViewCreated uses them.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;

public class DoneFrag_ViewBinding implements Unbinder {
  private DoneFrag target;

  private View viewShare;

  private View viewShareInsta;

  private View viewShareWhatsapp;

  private View viewShareFacebook;

  private View viewSharePinterest;

  private View viewShareTwitter;

  /**
   * A missing id or a wrong view type throws during binding. The quoted description names the
   * field or method in the error message.
   */
  public DoneFrag_ViewBinding(final DoneFrag target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.txtPath = Utils.findRequiredViewAsType(source, R.id.txtPath, "field 'txtPath'", TextView.class);
    // The same local view is reused: each button is stored in its own field and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    // Every listener captures the final target parameter rather than the field, so it still
    // reaches the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    viewShareInsta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharePinterest, "method 'onClick'");
    viewSharePinterest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * this.target is nulled first so that a second call throws IllegalStateException. The method
   * then clears the fragment's two view fields and removes and drops each button listener in turn.
   */
  @Override
  public void unbind() {
    DoneFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtPath = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewShareInsta.setOnClickListener(null);
    viewShareInsta = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewSharePinterest.setOnClickListener(null);
    viewSharePinterest = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
  }
}
