/*
 * Looks up the crop and overlay views on OrcImgActivity and stores them in its fields. It then
 * registers debounced click listeners on the back button and the tv_loadout view, and both forward
 * the clicked view to target.onViewClicked, which tells them apart by id. The one-argument
 * constructor binds against the window's decor view. unbind releases everything and may be called
 * only once.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.CropView;
import com.ralraro.teleprompter.view.FrameOverlayView;

/**
 * Binds OrcImgActivity's crop views and its back and confirm clicks.
 */
public class OrcImgActivity_ViewBinding implements Unbinder {
  private OrcImgActivity target;

  private View ivBackView;
  private View tvLoadoutView;

  public OrcImgActivity_ViewBinding(OrcImgActivity target) {
    // Using the decor view as the search root lets the required-view lookups find any view in the
    // activity's window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrcImgActivity_ViewBinding(final OrcImgActivity target, View source) {
    this.target = target;

    View view;
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropView.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.over_view, "field 'overlayView'", FrameOverlayView.class);
    // findRequiredView throws when the id is absent from the layout, so a missing view fails at
    // bind time rather than as a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores further clicks until the main looper has handled the
    // previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loadout, "method 'onViewClicked'");
    tvLoadoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrcImgActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropView = null;
    target.overlayView = null;

    // Listeners are cleared before the references are dropped so the views stop holding anonymous
    // classes that capture the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLoadoutView.setOnClickListener(null);
    tvLoadoutView = null;
  }
}
