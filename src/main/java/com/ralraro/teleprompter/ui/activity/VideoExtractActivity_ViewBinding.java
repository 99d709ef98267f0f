/*
 * Connects VideoExtractActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's field and routes clicks on the play, reset and next views to
 * onViewClicked; unbind undoes all of it. The one-argument constructor searches the window's decor
 * view.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.NoLineCutView;
import com.ralraro.teleprompter.view.TitleView;

public class VideoExtractActivity_ViewBinding implements Unbinder {
  private VideoExtractActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners; the reset and next views
   * have no field in the activity.
   */
  private View ivPlayView;

  private View tvResetView;

  private View tvNextView;

  public VideoExtractActivity_ViewBinding(VideoExtractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoExtractActivity_ViewBinding(final VideoExtractActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has the wrong type. The string names the
    // field or method for that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks before passing the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cutView = Utils.findRequiredViewAsType(source, R.id.cutview, "field 'cutView'", NoLineCutView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoExtractActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.videoView = null;
    target.seekBar = null;
    target.tvCurrentTime = null;
    target.tvDuration = null;
    target.ivPlay = null;
    target.cutView = null;

    // Listeners are removed so the views no longer reach the activity.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
