/*
 * Binds VCodeActivity's title bar, two input fields, code button, checkbox and login button to its
 * fields. It also sends clicks on four views (the code button, the login button and the two
 * agreement links) to onViewClicked. Each lookup throws if the id is absent or the view has
 * another type. The four clickable views are kept here so unbind can remove their listeners after
 * nulling the activity's fields.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class VCodeActivity_ViewBinding implements Unbinder {
  private VCodeActivity target;

  private View tvGetCodeView;

  private View tvAlterView;

  private View tvServerView;

  private View tvPrivacyView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public VCodeActivity_ViewBinding(VCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VCodeActivity_ViewBinding(final VCodeActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // A plain View lookup lets one reference serve the typed field, the listener and
    // tvGetCodeView.
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbChexbox = Utils.findRequiredViewAsType(source, R.id.cb_chexbox, "field 'cbChexbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_alter, "field 'tvAlter' and method 'onViewClicked'");
    target.tvAlter = Utils.castView(view, R.id.tv_alter, "field 'tvAlter'", TextView.class);
    tvAlterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_server and tv_privacy have no matching field, so only the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_server, "method 'onViewClicked'");
    tvServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VCodeActivity target = this.target;
    // Clearing target before the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.editPhone = null;
    target.editCode = null;
    target.tvGetCode = null;
    target.cbChexbox = null;
    target.tvAlter = null;

    // Listeners are removed so these views stop referencing the activity through them.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvAlterView.setOnClickListener(null);
    tvAlterView = null;
    tvServerView.setOnClickListener(null);
    tvServerView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
