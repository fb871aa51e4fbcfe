/*
 * Binds AdjustFrag's view fields from the inflated layout and routes clicks on ivReset to
 * AdjustFrag.onClick, and unbind reverses every assignment and removes that listener.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.vashisthg.startpointseekbar.StartPointSeekBar;

import org.wysaid.view.ImageGLSurfaceView;

public class AdjustFrag_ViewBinding implements Unbinder {
  private AdjustFrag target;

  private View resetView;

  public AdjustFrag_ViewBinding(final AdjustFrag target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException with the given description if the id is
    // missing, and the AsType variants also check the view's class.
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ivReset, "field 'ivReset' and method 'onClick'");
    target.ivReset = Utils.castView(view, R.id.ivReset, "field 'ivReset'", ImageView.class);
    // Kept so unbind can remove the click listener it sets below.
    resetView = view;
    // The debouncing listener ignores further clicks until the main thread has run once after an
    // accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdjustFrag target = this.target;
    // A second unbind fails, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not touch these views after unbind, as every field is nulled.
    target.flMain = null;
    target.ivMain = null;
    target.bottomToolbar = null;
    target.sbValue = null;
    target.tabLayout = null;
    target.ivReset = null;
    target.seekBarsCont = null;
    target.progressBar = null;
    target.ivCompare = null;

    resetView.setOnClickListener(null);
    resetView = null;
  }
}
