/*
 * The constructor binds the list, title and count views into the activity, then wires the back,
 * more and edit views to forward clicks to onViewClicked. unbind() reverses both steps once and
 * throws if it is called again.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

/**
 * Binds FolderDetailActivity's list, title and count, and its back, more and rename clicks.
 */
public class FolderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); that null is the only guard against a second unbind.
   */
  private FolderDetailActivity target;

  /**
   * Kept only so unbind() can clear their listeners; the activity has no fields for these three
   * views.
   */
  private View ivBackView;
  private View ivMoreView;
  private View ivEditView;

  /**
   * Searches the window's decor view, so the layout must already be set, or the first required
   * lookup throws.
   */
  public FolderDetailActivity_ViewBinding(FolderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FolderDetailActivity_ViewBinding(final FolderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Display views are bound first, so if one is missing or of another type the constructor
    // throws before any listener is attached.
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_word, "field 'rvWord'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // All three listeners share onViewClicked, so the activity must branch on the clicked view's
    // id; the debouncing wrapper drops a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing it makes a second call find null and throw
    // instead of touching cleared views.
    FolderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWord = null;
    target.tvTitle = null;
    target.tvCount = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}
