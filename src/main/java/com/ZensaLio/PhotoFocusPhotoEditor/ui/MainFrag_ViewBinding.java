/*
 * ButterKnife binding for MainFrag: the constructor looks up each id in the inflated source view
 * and writes the view into the fragment's field, and unbind sets those fields back to null. Create
 * it after the layout is inflated, and call unbind once when the view is torn down; a second call
 * throws.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.component.BlurImageView;

/**
 * Binds MainFrag's eleven fields to frag_main's views. A missing id throws during construction.
 */
public class MainFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainFrag target;

  public MainFrag_ViewBinding(MainFrag target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class; the quoted
    // text names the field in that exception's message.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.sbBlurStrength = Utils.findRequiredViewAsType(source, R.id.sbBlurStrength, "field 'sbBlurStrength'", SeekBar.class);
    target.sbBlurRadius = Utils.findRequiredViewAsType(source, R.id.sbBlurRadius, "field 'sbBlurRadius'", SeekBar.class);
    target.rgBlurType = Utils.findRequiredViewAsType(source, R.id.rgBlurType, "field 'rgBlurType'", RadioGroup.class);
    // contBlur is bound as a plain View, so no type check is made.
    target.contBlur = Utils.findRequiredView(source, R.id.contBlur, "field 'contBlur'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", BlurImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at once instead of nulling them again.
    this.target = null;

    target.bottomNavigationView = null;
    target.sbBlurStrength = null;
    target.sbBlurRadius = null;
    target.rgBlurType = null;
    target.contBlur = null;
    target.imageView = null;
    target.progressBar = null;
    target.rvFilters = null;
    target.rvFrames = null;
    target.ivFrame = null;
    target.frameLayout = null;
  }
}
