/*
 * Connects LoginActivity's annotated members to its layout. The constructor finds the logo image
 * and the agreement checkbox, and gives each of the nine clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. Each clickable view is kept in its own
 * field so that unbind can remove its listener and drop the reference.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private LoginActivity target;

  /**
   * Each view field holds one clickable view found in the constructor. The fields exist only so
   * unbind can clear that view's listener.
   */
  private View view2131231714;

  private View view2131231674;

  private View view2131231673;

  private View view2131231748;

  private View view2131231720;

  private View view2131231574;

  private View view2131231055;

  private View view2131231412;

  private View view2131231708;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the layout lacks the ID. The quoted description names the field
    // or method in the failure message.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.cbChexbox = Utils.findRequiredViewAsType(source, R.id.cb_chexbox, "field 'cbChexbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_phoneLogin, "method 'onViewClicked'");
    view2131231714 = view;
    // Debouncing suppresses rapid repeat clicks shared across all these views, before
    // onViewClicked applies its own ClickUtil checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginWx, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginQQ, "method 'onViewClicked'");
    view2131231673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "method 'onViewClicked'");
    view2131231748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    view2131231720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_VCode, "method 'onViewClicked'");
    view2131231574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check, "method 'onViewClicked'");
    view2131231412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password, "method 'onViewClicked'");
    view2131231708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target and then clearing it makes a repeated unbind throw instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing every listener leaves the views holding no reference back to
    // the activity.
    target.imgLogo = null;
    target.cbChexbox = null;

    view2131231714.setOnClickListener(null);
    view2131231714 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131231673.setOnClickListener(null);
    view2131231673 = null;
    view2131231748.setOnClickListener(null);
    view2131231748 = null;
    view2131231720.setOnClickListener(null);
    view2131231720 = null;
    view2131231574.setOnClickListener(null);
    view2131231574 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231412.setOnClickListener(null);
    view2131231412 = null;
    view2131231708.setOnClickListener(null);
    view2131231708 = null;
  }
}
