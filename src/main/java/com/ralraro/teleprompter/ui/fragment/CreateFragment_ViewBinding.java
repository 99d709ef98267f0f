/*
 * Fills the fragment's view fields when its layout is bound and sets them back to null on unbind,
 * which may run only once.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.view.View;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralraro.teleprompter.R;

/**
 * Binds CreateFragment's tab strip, pager and live-room entry.
 */
public class CreateFragment_ViewBinding implements Unbinder {
  private CreateFragment target;

  public CreateFragment_ViewBinding(CreateFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is of another type, and the
    // message names the field.
    target.tabWord = Utils.findRequiredViewAsType(source, R.id.tab_word, "field 'tabWord'", TabLayout.class);
    target.vpWord = Utils.findRequiredViewAsType(source, R.id.vp_word, "field 'vpWord'", ViewPager.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any second unbind hits the check above and throws.
    this.target = null;

    target.tabWord = null;
    target.vpWord = null;
    target.tvLive = null;
  }
}
