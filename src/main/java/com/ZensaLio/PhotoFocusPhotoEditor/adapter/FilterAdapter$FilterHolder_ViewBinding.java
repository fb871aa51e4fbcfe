/*
 * Attaches the required ivPro view from a row to a FilterHolder and detaches it again in unbind().
 */
package com.ZensaLio.PhotoFocusPhotoEditor.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;

public class FilterAdapter$FilterHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterHolder target;

  public FilterAdapter$FilterHolder_ViewBinding(FilterAdapter.FilterHolder target, View source) {
    this.target = target;

    // findRequiredView fails, naming the field in its message, when the row layout has no
    // R.id.ivPro.
    target.ivPro = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
  }

  @Override
  public void unbind() {
    FilterAdapter.FilterHolder target = this.target;
    // The first unbind nulls target, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
  }
}
