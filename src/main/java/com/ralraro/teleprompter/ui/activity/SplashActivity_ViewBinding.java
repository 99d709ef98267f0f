/*
 * Finds SplashActivity's ad container, bottom ad bar and content frame in a view tree and assigns
 * them to its fields. unbind clears them and throws if called twice.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches from the window's decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", FrameLayout.class);
    target.layAdBottom = Utils.findRequiredViewAsType(source, R.id.lay_ad_bottom, "field 'layAdBottom'", LinearLayout.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adlayout = null;
    target.layAdBottom = null;
    target.layContent = null;
  }
}
