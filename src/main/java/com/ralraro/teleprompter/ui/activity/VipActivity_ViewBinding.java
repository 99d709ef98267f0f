/*
 * Binds a VipActivity screen's views into its fields and sends clicks on eight views to its single
 * onViewClicked handler. The two-argument constructor looks up each view by id under a source view
 * and fails if one is missing or has another type. It keeps the clickable views in private fields
 * so that unbind can later remove their listeners. unbind clears the screen's view fields and
 * those listeners. It works only once, because a second call finds target already null and throws.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * The screen being bound. The constructor sets it and unbind clears it, and unbind uses its null
   * state to detect a repeated call.
   */
  private VipActivity target;

  /**
   * This and the seven fields below hold the views that get a click listener. Three of them
   * (lay_qq, tv_qq, tv_protocol) have no field on target, so these references are the only way
   * unbind can reach their listeners.
   */
  private View view7f08004e;

  private View view7f080283;

  private View view7f080099;

  private View view7f080117;

  private View view7f080112;

  private View view7f080282;

  private View view7f080127;

  private View view7f080131;

  /**
   * Uses the window's decor view as the search root, so the whole activity hierarchy is searched.
   * The layout must already be in place, or the first required lookup throws.
   */
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // is not of the given class. A wrong layout therefore fails here, at bind time, and not later
    // at first use.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast into its field, kept
    // in view7f08004e for unbind, and only then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_vipBuy, "field 'tvVipBuy' and method 'onViewClicked'");
    target.tvVipBuy = Utils.castView(view, R.id.tv_vipBuy, "field 'tvVipBuy'", TextView.class);
    view7f08004e = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been reset, so a quick double tap reaches onViewClicked only once. The clicked view is
    // passed through, so onViewClicked must tell the targets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoneySymbo1 = Utils.findRequiredViewAsType(source, R.id.tv_money_symbo1, "field 'tvMoneySymbo1'", TextView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvMoney1'", TextView.class);
    target.tvOriginalMoney = Utils.findRequiredViewAsType(source, R.id.tv_originalMoney, "field 'tvOriginalMoney'", TextView.class);
    target.tvDayMoney = Utils.findRequiredViewAsType(source, R.id.tv_dayMoney, "field 'tvDayMoney'", TextView.class);
    // Each of the three plan rows (ll_vip1, ll_vip3, ll_vip12) is handled the same way. Its price
    // and time labels are bound as plain fields, and then the row container becomes a click
    // target.
    view = Utils.findRequiredView(source, R.id.ll_vip1, "field 'llVip1' and method 'onViewClicked'");
    target.llVip1 = Utils.castView(view, R.id.ll_vip1, "field 'llVip1'", LinearLayout.class);
    view7f080283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvMoneySymbo3 = Utils.findRequiredViewAsType(source, R.id.tv_money_symbo3, "field 'tvMoneySymbo3'", TextView.class);
    target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_money3, "field 'tvMoney3'", TextView.class);
    target.tvOriginalMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_originalMoney3, "field 'tvOriginalMoney3'", TextView.class);
    target.tvDayMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_dayMoney3, "field 'tvDayMoney3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip3, "field 'llVip3' and method 'onViewClicked'");
    target.llVip3 = Utils.castView(view, R.id.ll_vip3, "field 'llVip3'", LinearLayout.class);
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvMoneySymbo12 = Utils.findRequiredViewAsType(source, R.id.tv_money_symbo12, "field 'tvMoneySymbo12'", TextView.class);
    target.tvMoney12 = Utils.findRequiredViewAsType(source, R.id.tv_money12, "field 'tvMoney12'", TextView.class);
    target.tvOriginalMoney12 = Utils.findRequiredViewAsType(source, R.id.tv_originalMoney12, "field 'tvOriginalMoney12'", TextView.class);
    target.tvDayMoney12 = Utils.findRequiredViewAsType(source, R.id.tv_dayMoney12, "field 'tvDayMoney12'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip12, "field 'llVip12' and method 'onViewClicked'");
    target.llVip12 = Utils.castView(view, R.id.ll_vip12, "field 'llVip12'", LinearLayout.class);
    view7f080117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The invite-code input is a plain field, while tvCheck next to it is both a field and a click
    // target.
    target.editInviteCode = Utils.findRequiredViewAsType(source, R.id.edit_invite_code, "field 'editInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
    view7f080112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fields from here down to layTip are display-only and get no listener.
    target.tvDiscount12 = Utils.findRequiredViewAsType(source, R.id.tv_discount12, "field 'tvDiscount12'", TextView.class);
    target.tvDiscount3 = Utils.findRequiredViewAsType(source, R.id.tv_discount3, "field 'tvDiscount3'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
    target.layTime = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'layTime'", LinearLayout.class);
    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.layTitle1 = Utils.findRequiredViewAsType(source, R.id.lay_title1, "field 'layTitle1'", LinearLayout.class);
    target.layVip1 = Utils.findRequiredViewAsType(source, R.id.lay_vip1, "field 'layVip1'", LinearLayout.class);
    target.layTip = Utils.findRequiredViewAsType(source, R.id.lay_tip, "field 'layTip'", LinearLayout.class);
    // These last three views are click targets only. Their descriptions name just the method
    // because target has no field for them.
    view = Utils.findRequiredView(source, R.id.lay_qq, "method 'onViewClicked'");
    view7f080282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind fails here instead of dereferencing null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call is rejected by the guard
    // above.
    this.target = null;

    // Every bound field is nulled so the activity holds no view references after unbinding. The
    // order matches the binding order but does not matter.
    target.titleView = null;
    target.tvVipBuy = null;
    target.tvTime = null;
    target.tvMoneySymbo1 = null;
    target.tvMoney1 = null;
    target.tvOriginalMoney = null;
    target.tvDayMoney = null;
    target.llVip1 = null;
    target.tvTime2 = null;
    target.tvMoneySymbo3 = null;
    target.tvMoney3 = null;
    target.tvOriginalMoney3 = null;
    target.tvDayMoney3 = null;
    target.llVip3 = null;
    target.tvTime3 = null;
    target.tvMoneySymbo12 = null;
    target.tvMoney12 = null;
    target.tvOriginalMoney12 = null;
    target.tvDayMoney12 = null;
    target.llVip12 = null;
    target.editInviteCode = null;
    target.tvCheck = null;
    target.tvDiscount12 = null;
    target.tvDiscount3 = null;
    target.tvDiscount = null;
    target.tvTip = null;
    target.llInvite = null;
    target.layTime = null;
    target.rvTime = null;
    target.layTitle1 = null;
    target.layVip1 = null;
    target.layTip = null;

    // Each anonymous listener captures target. Removing the listeners drops the link from the
    // views back to the activity, and then the stored references are released.
    view7f08004e.setOnClickListener(null);
    view7f08004e = null;
    view7f080283.setOnClickListener(null);
    view7f080283 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080117.setOnClickListener(null);
    view7f080117 = null;
    view7f080112.setOnClickListener(null);
    view7f080112 = null;
    view7f080282.setOnClickListener(null);
    view7f080282 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
  }
}
