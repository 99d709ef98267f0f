/*
 * Connects MimeFragment to its inflated layout. The constructor looks up each view by ID and
 * stores it into the fragment's fields. For the eleven clickable IDs it also attaches a debouncing
 * listener that forwards to onViewClicked. The clickable views are kept here only so unbind can
 * detach their listeners. unbind nulls every fragment field and listener and clears target, so a
 * second call throws IllegalStateException.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

public class MimeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private MimeFragment target;

  /**
   * Kept so unbind can remove the click listener. Such a listener captures the fragment and would
   * otherwise keep it reachable from the view.
   */
  private View imgExitView;
  private View tvLoginView;
  private View tvLogutView;
  private View clLoginView;
  private View llVipView;
  private View tvInviteView;
  private View tvGroupView;
  private View tvSetView;
  private View tvServiceView;
  private View tvTopicView;
  private View tvReportView;

  /**
   * Every lookup is required, so a layout missing any of these IDs, or holding a view of the wrong
   * type, fails here with an exception naming the field or method.
   */
  public MimeFragment_ViewBinding(final MimeFragment target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    // The description names both the field and the click method, so a missing-view error shows
    // every use of the ID.
    view = Utils.findRequiredView(source, R.id.img_exit, "field 'imgExit' and method 'onViewClicked'");
    target.imgExit = Utils.castView(view, R.id.img_exit, "field 'imgExit'", ImageView.class);
    imgExitView = view;
    // The debouncing listener ignores further clicks until its shared flag is reset on the main
    // thread. A quick double tap therefore reaches onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgHeadVIP = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVIP'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvVipTxt = Utils.findRequiredViewAsType(source, R.id.tv_vipTxt, "field 'tvVipTxt'", TextView.class);
    target.tvVipTxt2 = Utils.findRequiredViewAsType(source, R.id.tv_vipTxt2, "field 'tvVipTxt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logut, "field 'tvLogut' and method 'onViewClicked'");
    target.tvLogut = Utils.castView(view, R.id.tv_logut, "field 'tvLogut'", TextView.class);
    tvLogutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // view1 is a plain View field, so no cast is needed.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tvFreeTime = Utils.findRequiredViewAsType(source, R.id.tv_free_time, "field 'tvFreeTime'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvOverdue = Utils.findRequiredViewAsType(source, R.id.tv_overdue, "field 'tvOverdue'", TextView.class);
    target.layVipTime = Utils.findRequiredViewAsType(source, R.id.lay_vip_time, "field 'layVipTime'", LinearLayout.class);
    target.layTime = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'layTime'", LinearLayout.class);
    // These IDs have click handling but no field in the fragment. Only the local reference is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.cl_login, "method 'onViewClicked'");
    clLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_VIP, "method 'onViewClicked'");
    llVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "method 'onViewClicked'");
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'onViewClicked'");
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic, "method 'onViewClicked'");
    tvTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before the null check. Clearing the field first makes a repeated
    // unbind fail fast rather than touch released views.
    MimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgExit = null;
    target.imgHeadVIP = null;
    target.tvLogin = null;
    target.tvName = null;
    target.tvId = null;
    target.tvVipTxt = null;
    target.tvVipTxt2 = null;
    target.tvLogut = null;
    target.view1 = null;
    target.tvFreeTime = null;
    target.tvVipTime = null;
    target.tvOverdue = null;
    target.layVipTime = null;
    target.layTime = null;

    // Detaches each stored listener and drops the view reference, so neither the views nor this
    // object keep the fragment alive.
    imgExitView.setOnClickListener(null);
    imgExitView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvLogutView.setOnClickListener(null);
    tvLogutView = null;
    clLoginView.setOnClickListener(null);
    clLoginView = null;
    llVipView.setOnClickListener(null);
    llVipView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvTopicView.setOnClickListener(null);
    tvTopicView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
  }
}
