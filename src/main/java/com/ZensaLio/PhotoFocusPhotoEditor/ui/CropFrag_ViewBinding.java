/*
 * Connects a CropFrag instance to its inflated layout. The constructor looks up the crop view, the
 * root layout and the progress bar by id and writes them into the fragment's fields. It then
 * attaches a click listener to twelve buttons, and each listener forwards to the fragment's single
 * onClick, which tells the buttons apart by view id. The clickable views are kept in this object's
 * own fields so that unbind can later detach every listener and drop every reference. unbind may
 * run only once per binding.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here is how a second unbind call is detected.
   */
  private CropFrag target;

  /**
   * Each view field below is held only so that unbind can clear that view's listener. The fragment
   * itself gets no field for these buttons.
   */
  private View viewButtonDone;

  private View viewButton1To1;

  private View viewButton3To4;

  private View viewButton4To3;

  private View viewButton9To16;

  private View viewButton16To9;

  private View viewButtonCustom;

  private View viewButtonFree;

  private View viewButtonRotateLeft;

  private View viewButtonRotateRight;

  private View viewVflip;

  private View viewHflip;

  /**
   * Every lookup is required. A layout that lacks any of these ids, or has a view of the wrong
   * type under one, stops binding with an exception, and the quoted description names the field or
   * method in the message.
   */
  public CropFrag_ViewBinding(final CropFrag target, View source) {
    this.target = target;

    View view;
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The one local view is reused for each button: it is stored in its own field first and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClick'");
    viewButtonDone = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been handled.
    // doClick passes the tapped view on so that CropFrag.onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
    viewButton1To1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
    viewButton3To4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
    viewButton4To3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
    viewButton9To16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
    viewButton16To9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
    viewButtonCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
    viewButtonFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'onClick'");
    viewButtonRotateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'onClick'");
    viewButtonRotateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vflip, "method 'onClick'");
    viewVflip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hflip, "method 'onClick'");
    viewHflip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The field is copied to a local and nulled before anything else. A repeated call therefore
   * fails with IllegalStateException instead of clearing a second time.
   */
  @Override
  public void unbind() {
    CropFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, CropFrag code that reads mCropView, mRootLayout or progressBar gets null.
    target.mCropView = null;
    target.mRootLayout = null;
    target.progressBar = null;

    // Each listener is removed before its field is nulled. The anonymous listener captures the
    // fragment, so the view would otherwise keep the fragment reachable.
    viewButtonDone.setOnClickListener(null);
    viewButtonDone = null;
    viewButton1To1.setOnClickListener(null);
    viewButton1To1 = null;
    viewButton3To4.setOnClickListener(null);
    viewButton3To4 = null;
    viewButton4To3.setOnClickListener(null);
    viewButton4To3 = null;
    viewButton9To16.setOnClickListener(null);
    viewButton9To16 = null;
    viewButton16To9.setOnClickListener(null);
    viewButton16To9 = null;
    viewButtonCustom.setOnClickListener(null);
    viewButtonCustom = null;
    viewButtonFree.setOnClickListener(null);
    viewButtonFree = null;
    viewButtonRotateLeft.setOnClickListener(null);
    viewButtonRotateLeft = null;
    viewButtonRotateRight.setOnClickListener(null);
    viewButtonRotateRight = null;
    viewVflip.setOnClickListener(null);
    viewVflip = null;
    viewHflip.setOnClickListener(null);
    viewHflip = null;
  }
}
