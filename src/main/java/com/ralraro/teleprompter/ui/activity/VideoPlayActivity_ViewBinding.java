/*
 * Connects VideoPlayActivity to its layout. The back view is bound and its clicks go to
 * onViewClicked, while the list, frame, search icon, seek bar and two time labels are bound as
 * fields only. unbind clears the fields, detaches the listener and throws if it is called twice.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Only the back view has a listener, so it is the only view kept for unbind.
   */
  private View videoplayBackView;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent. The description names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.videoplay_back, "field 'videoplayBack' and method 'onViewClicked'");
    target.videoplayBack = Utils.castView(view, R.id.videoplay_back, "field 'videoplayBack'", ImageView.class);
    videoplayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound for the activity's use only; no click handling is attached to them
    // here.
    target.rvVideoImg = Utils.findRequiredViewAsType(source, R.id.rv_videoImg, "field 'rvVideoImg'", RecyclerView.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Clearing target first makes a second call throw rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoplayBack = null;
    target.rvVideoImg = null;
    target.contentFrame = null;
    target.ivSearch = null;
    target.seekBar = null;
    target.tvCurrentTime = null;
    target.tvDuration = null;

    // Detaching the listener stops the back view from reaching the activity after unbinding.
    videoplayBackView.setOnClickListener(null);
    videoplayBackView = null;
  }
}
