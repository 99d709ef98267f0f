/*
 * Binds WeActivity's title and version text views and sends clicks on four views to its
 * onViewClicked handler. The constructor finds each view by id under a source view, failing on a
 * missing or mistyped one. It keeps the four clickable views in private fields so unbind can
 * remove their listeners. unbind may run only once, because it clears target first.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class WeActivity_ViewBinding implements Unbinder {
  private WeActivity target;

  private View view7f080158;

  private View view7f080129;

  private View view7f08011b;

  private View view7f08004a;

  /**
   * Searches the whole window through its decor view. This is the constructor that
   * ButterKnife.bind(activity) uses.
   */
  public WeActivity_ViewBinding(WeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeActivity_ViewBinding(final WeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvVersions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tvVersions'", TextView.class);
    View view;
    // These four views are click targets only, with no field on target. The stored references are
    // the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ll_versions, "method 'onViewClicked'");
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    view7f080129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    view7f08011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beian, "method 'onViewClicked'");
    view7f08004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvVersions = null;

    // The listeners capture target, so removing them drops the views' link back to the activity.
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080129.setOnClickListener(null);
    view7f080129 = null;
    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
    view7f08004a.setOnClickListener(null);
    view7f08004a = null;
  }
}
