/*
 * Binds InAppPurchaseFrag to its layout. The pager and the header are looked up by id and type.
 * The three product buttons are stored in the fragment's fields and also given click listeners,
 * while the close and restore views get listeners only. Each listener is debouncing and forwards
 * to InAppPurchaseFrag.onClick. unbind, which is allowed once, clears the five fragment fields and
 * all five listeners.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.imbryk.viewPager.LoopViewPager;

public class InAppPurchaseFrag_ViewBinding implements Unbinder {
  private InAppPurchaseFrag target;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtn3;

  private View viewIvClose;

  private View viewIvRestore;

  public InAppPurchaseFrag_ViewBinding(final InAppPurchaseFrag target, View source) {
    this.target = target;

    View view;
    // pagerHome must be a LoopViewPager in the layout, or the typed lookup throws.
    target.pagerHome = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pagerHome'", LoopViewPager.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    // The button is found once as a plain View for the listener. castView then checks that it is a
    // Button before it is stored in the fragment.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClick'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClick'");
    target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRestore, "method 'onClick'");
    viewIvRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The local copy of target lets the field be nulled first, so a second call throws, while the
   * fragment's fields are still cleared through the local.
   */
  @Override
  public void unbind() {
    InAppPurchaseFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerHome = null;
    target.tvHeader = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;

    // Removing each listener also drops the fragment reference that the anonymous listener holds.
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvRestore.setOnClickListener(null);
    viewIvRestore = null;
  }
}
