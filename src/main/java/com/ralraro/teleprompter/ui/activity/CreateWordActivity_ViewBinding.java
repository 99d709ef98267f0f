/*
 * The constructor looks up each view by id under the source view, casts the ones the activity
 * keeps into its fields, and gives every click target a debouncing listener that calls
 * target.onViewClicked. It remembers each clicked view so that unbind() can later detach those
 * listeners and null the activity's fields. unbind() runs at most once: the target reference it
 * clears is its only guard against a second call.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.ClearTextEditText;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.WaveView;

/**
 * Binds CreateWordActivity's fields and routes its click targets to onViewClicked. A missing
 * view or a wrong type throws while binding.
 */
public class CreateWordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here means the bindings are already
   * cleared.
   */
  private CreateWordActivity target;

  /**
   * Each of these fifteen fields holds a view that received a click listener, so unbind() can
   * remove it; views bound without a click have no field here.
   */
  private View etTitleView;
  private View llVideoExtractView;
  private View layAudioView;
  private View llAudioExtractView;
  private View llContentView;
  private View ivClearView;
  private View ivChangeView;
  private View ivCopyView;
  private View ivMoreView;
  private View tvOkView;
  private View tvPasteView;
  private View tvStartView;
  private View tvLocalVideoView;
  private View tvVideoLinkView;
  private View llImgExtractView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set, or every
   * required lookup fails.
   */
  public CreateWordActivity_ViewBinding(CreateWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every listener calls the same onViewClicked, so the activity must branch on the clicked view's
   * id to know which of the fifteen targets fired.
   */
  public CreateWordActivity_ViewBinding(final CreateWordActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each lookup that needs both a field and a listener.
    View view;
    // The description string is only used to name the field and method in the exception if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle' and method 'onViewClicked'");
    // The same raw view that is cast into the field is also the one kept for listener removal.
    target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", ClearTextEditText.class);
    etTitleView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_videoExtract, "field 'llVideoExtract' and method 'onViewClicked'");
    target.llVideoExtract = Utils.castView(view, R.id.ll_videoExtract, "field 'llVideoExtract'", LinearLayout.class);
    llVideoExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views: one call finds and type-checks each, with no listener and no entry among
    // the remembered click views.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'llAudio'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_audio, "field 'layAudio' and method 'onViewClicked'");
    target.layAudio = Utils.castView(view, R.id.lay_audio, "field 'layAudio'", FrameLayout.class);
    layAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id is ll_audioExtract, yet the field is ivAudioExtract and must be an ImageView;
    // castView throws if the layout gives that id another widget type.
    view = Utils.findRequiredView(source, R.id.ll_audioExtract, "field 'ivAudioExtract' and method 'onViewClicked'");
    target.ivAudioExtract = Utils.castView(view, R.id.ll_audioExtract, "field 'ivAudioExtract'", ImageView.class);
    llAudioExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tvAudio is also checked as an ImageView, not a TextView.
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'onViewClicked'");
    target.llContent = Utils.castView(view, R.id.ll_content, "field 'llContent'", FrameLayout.class);
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.llClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'llClick'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // From here on the views are click targets only: the activity gets no field for them, only the
    // forwarded click.
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onViewClicked'");
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
    ivCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paste, "method 'onViewClicked'");
    tvPasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'");
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_localVideo, "method 'onViewClicked'");
    tvLocalVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_videoLink, "method 'onViewClicked'");
    tvVideoLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_imgExtract, "method 'onViewClicked'");
    llImgExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing it lets the rest of the method use it while a
    // repeat call finds null and throws.
    CreateWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from reaching views after unbinding; any later use
    // sees null.
    target.etTitle = null;
    target.llVideoExtract = null;
    target.etContent = null;
    target.tvNum = null;
    target.llVideo = null;
    target.llAudio = null;
    target.layAudio = null;
    target.ivAudioExtract = null;
    target.tvAudio = null;
    target.llContent = null;
    target.waveView = null;
    target.titleView = null;
    target.llClick = null;
    target.tvHint = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the activity.
    etTitleView.setOnClickListener(null);
    etTitleView = null;
    llVideoExtractView.setOnClickListener(null);
    llVideoExtractView = null;
    layAudioView.setOnClickListener(null);
    layAudioView = null;
    llAudioExtractView.setOnClickListener(null);
    llAudioExtractView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvPasteView.setOnClickListener(null);
    tvPasteView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvLocalVideoView.setOnClickListener(null);
    tvLocalVideoView = null;
    tvVideoLinkView.setOnClickListener(null);
    tvVideoLinkView = null;
    llImgExtractView.setOnClickListener(null);
    llImgExtractView = null;
  }
}
