/*
 * Wires a FramesAdapter.ViewHolder to its row views. It looks up the image, the frame container
 * and the pro badge, and routes taps on the container to the holder's onClick through a debouncing
 * listener. unbind() clears the fields, removes the listener and may run only once.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;

public class FramesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FramesAdapter.ViewHolder target;

  private View clickView;

  public FramesAdapter$ViewHolder_ViewBinding(final FramesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    View view;
    // The container is looked up once and kept in view, so the same instance is both cast to
    // FrameLayout and given the click listener.
    target.frame = Utils.castView(view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'"), R.id.frame, "field 'frame'", FrameLayout.class);
    // Kept separately so unbind can still remove the listener after the target fields are nulled.
    clickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPro = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
  }

  @Override
  public void unbind() {
    FramesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;
    target.ivPro = null;

    // Removing the listener stops later taps from reaching a holder whose fields are now null.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
