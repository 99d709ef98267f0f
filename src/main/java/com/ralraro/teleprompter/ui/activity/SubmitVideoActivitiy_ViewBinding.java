/*
 * Binds the submit-video screen's views to the activity's fields by resource id. It also sends
 * clicks on two views, the pay button and the lay_to_time row, to the activity's onViewClicked.
 * The constructor fills each field from the given root view and throws if a required id is missing
 * or the view has the wrong type. unbind reverses this: it nulls the same fields and removes both
 * click listeners. The two listener views are kept in this object's own fields because unbind
 * still needs them after the activity's fields are cleared.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class SubmitVideoActivitiy_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and a second unbind detects that.
   */
  private SubmitVideoActivitiy target;

  private View payView;

  private View layToTimeView;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the whole activity
   * window.
   */
  public SubmitVideoActivitiy_ViewBinding(SubmitVideoActivitiy target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitVideoActivitiy_ViewBinding(final SubmitVideoActivitiy target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.rvVip = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rvVip'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvFreeTime = Utils.findRequiredViewAsType(source, R.id.tv_free_time, "field 'tvFreeTime'", TextView.class);
    target.tvConsumeTime = Utils.findRequiredViewAsType(source, R.id.tv_consume_time, "field 'tvConsumeTime'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvOverdue = Utils.findRequiredViewAsType(source, R.id.tv_overdue, "field 'tvOverdue'", TextView.class);
    target.tvConsumeTip = Utils.findRequiredViewAsType(source, R.id.tv_consume_tip, "field 'tvConsumeTip'", TextView.class);
    // Looked up as a plain View first, so one reference serves the typed field, the click listener
    // and payView.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    payView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable has run on
    // the main thread, so a burst of clicks in the same pass calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layVipTime = Utils.findRequiredViewAsType(source, R.id.lay_vip_time, "field 'layVipTime'", LinearLayout.class);
    target.layBuyVip = Utils.findRequiredViewAsType(source, R.id.lay_buy_vip, "field 'layBuyVip'", LinearLayout.class);
    target.layBuyTime = Utils.findRequiredViewAsType(source, R.id.lay_buy_time, "field 'layBuyTime'", LinearLayout.class);
    // Both clickable views call the same onViewClicked, which has to tell them apart by the view's
    // id.
    view = Utils.findRequiredView(source, R.id.lay_to_time, "field 'layToTime' and method 'onViewClicked'");
    target.layToTime = Utils.castView(view, R.id.lay_to_time, "field 'layToTime'", LinearLayout.class);
    layToTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layTime = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'layTime'", LinearLayout.class);
    target.tvBuyVipTip = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip_tip, "field 'tvBuyVipTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmitVideoActivitiy target = this.target;
    // Because target is cleared before the fields, any later unbind fails here instead of writing
    // to an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvTime = null;
    target.rvVip = null;
    target.tvTip = null;
    target.tvVideoName = null;
    target.tvVideoDuration = null;
    target.tvFreeTime = null;
    target.tvConsumeTime = null;
    target.tvVipTime = null;
    target.tvOverdue = null;
    target.tvConsumeTip = null;
    target.tvPay = null;
    target.layVipTime = null;
    target.layBuyVip = null;
    target.layBuyTime = null;
    target.layToTime = null;
    target.layTime = null;
    target.tvBuyVipTip = null;

    // Removing the anonymous listeners, which hold the activity, stops these views from keeping it
    // reachable.
    payView.setOnClickListener(null);
    payView = null;
    layToTimeView.setOnClickListener(null);
    layToTimeView = null;
  }
}
