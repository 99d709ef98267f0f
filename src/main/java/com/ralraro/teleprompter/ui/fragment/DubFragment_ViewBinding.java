/*
 * Assigns DubFragment's four bound view fields from the inflated layout and nulls them on unbind,
 * so the fragment holds no views after its view is torn down. A second unbind throws.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

/**
 * Binds DubFragment's title bar, text box, anchor categories and anchor list.
 */
public class DubFragment_ViewBinding implements Unbinder {
  private DubFragment target;

  public DubFragment_ViewBinding(DubFragment target, View source) {
    this.target = target;

    // Lookups throw with the field name if an id is missing or the view type differs, so a layout
    // change shows up here rather than as a later null.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabSort'", TabLayout.class);
    target.rvAnchor = Utils.findRequiredViewAsType(source, R.id.rv_anchor, "field 'rvAnchor'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail the check above.
    this.target = null;

    target.titleView = null;
    target.etContent = null;
    target.tabSort = null;
    target.rvAnchor = null;
  }
}
