/*
 * Finds ReportActivity's counter label, two text inputs, image view and title bar in a view tree
 * and assigns them to its fields. It also routes taps on the image area and the submit button to
 * the activity's one click handler. The two view fields are kept only so unbind can detach those
 * listeners.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view7f0801cf;

  private View view7f080415;

  /**
   * Searches from the window's decor view, so this constructor works only after the activity has
   * set its content view.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    // The quoted label only names this binding in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.lay_img, "method 'onViewClicked'");
    view7f0801cf = view;
    // The debouncing listener drops rapid repeat taps. Both views call the same handler, which
    // tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f080415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.etContent = null;
    target.etContact = null;
    target.ivImg = null;
    target.titleView = null;

    // Removing the listeners keeps the views from holding references to the released activity.
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
    view7f080415.setOnClickListener(null);
    view7f080415 = null;
  }
}
