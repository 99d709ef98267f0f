/*
 * Wires a WordFragment to its inflated layout. The constructor looks up each required view in
 * source and stores the course text view and the word list in the fragment's fields. It routes
 * clicks on four views (the course text, the top bar and the two create buttons) to the fragment's
 * single onViewClicked, which must tell them apart by the clicked view's id. The four clickable
 * views are kept here so unbind can detach their listeners. After unbind the fragment's bound
 * fields are null, so the fragment must not use them.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

/**
 * Binds WordFragment's fields and its clicks.
 */
public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  private View tvCourseView;
  private View layWordTopView;
  private View tvCreateView;
  private View tvCreateFloderView;

  public WordFragment_ViewBinding(final WordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is missing from the layout; the quoted text only
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'tvCourse' and method 'onViewClicked'");
    target.tvCourse = Utils.castView(view, R.id.tv_course, "field 'tvCourse'", TextView.class);
    tvCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_word, "field 'rvWord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_word_top, "method 'onViewClicked'");
    layWordTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onViewClicked'");
    tvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_floder, "method 'onViewClicked'");
    tvCreateFloderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WordFragment target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourse = null;
    target.rvWord = null;

    tvCourseView.setOnClickListener(null);
    tvCourseView = null;
    layWordTopView.setOnClickListener(null);
    layWordTopView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    tvCreateFloderView.setOnClickListener(null);
    tvCreateFloderView = null;
  }
}
