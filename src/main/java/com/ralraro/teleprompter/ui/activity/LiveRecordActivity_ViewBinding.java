/*
 * The constructor finds each view under the source view, stores the five the activity keeps in its
 * fields, and gives ten click targets a debouncing listener that forwards to target.onViewClicked.
 * It remembers every clicked view so unbind() can detach those listeners later and null the
 * activity's fields. unbind() works once; a second call throws because the cleared target is the
 * only state it checks.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

/**
 * Binds LiveRecordActivity's fields and routes the record, platform and "more" clicks to
 * onViewClicked.
 */
public class LiveRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here marks the bindings as cleared.
   */
  private LiveRecordActivity target;

  /**
   * Ten remembered click views: three that are also activity fields, then seven click-only views
   * from tv_bli to tv_xigua.
   */
  private View ivRecordView;
  private View tvRecordView;
  private View tvMoreView;
  private View tvBliView;
  private View tvDouyinView;
  private View tvKuaishouView;
  private View tvXiaohongshuView;
  private View tvDouyuView;
  private View tvHuyaView;
  private View tvXiguaView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set, or the first
   * lookup throws.
   */
  public LiveRecordActivity_ViewBinding(LiveRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All ten listeners call the same onViewClicked, so the activity tells the record, more and
   * platform taps apart by the clicked view's id.
   */
  public LiveRecordActivity_ViewBinding(final LiveRecordActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the exception when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    // castView throws if the view under iv_record is not an ImageView; the same raw view is kept
    // for listener removal.
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    // The debouncing wrapper ignores a repeat tap that arrives before it re-enables itself, so a
    // quick double tap on record reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are found and type-checked in one call; they get no listener and no
    // remembered click view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here the views are click targets only: the activity gets no field for them, just the
    // forwarded click.
    view = Utils.findRequiredView(source, R.id.tv_bli, "method 'onViewClicked'");
    tvBliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_douyin, "method 'onViewClicked'");
    tvDouyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kuaishou, "method 'onViewClicked'");
    tvKuaishouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiaohongshu, "method 'onViewClicked'");
    tvXiaohongshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_douyu, "method 'onViewClicked'");
    tvDouyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_huya, "method 'onViewClicked'");
    tvHuyaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xigua, "method 'onViewClicked'");
    tvXiguaView = view;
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
    LiveRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the five fields keeps the activity from holding views after unbinding; later use
    // sees null.
    target.ivRecord = null;
    target.tvRecord = null;
    target.recyclerView = null;
    target.titleView = null;
    target.tvMore = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding cannot call back into the activity.
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvBliView.setOnClickListener(null);
    tvBliView = null;
    tvDouyinView.setOnClickListener(null);
    tvDouyinView = null;
    tvKuaishouView.setOnClickListener(null);
    tvKuaishouView = null;
    tvXiaohongshuView.setOnClickListener(null);
    tvXiaohongshuView = null;
    tvDouyuView.setOnClickListener(null);
    tvDouyuView = null;
    tvHuyaView.setOnClickListener(null);
    tvHuyaView = null;
    tvXiguaView.setOnClickListener(null);
    tvXiguaView = null;
  }
}
