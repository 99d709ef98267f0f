/*
 * Connects FileListActivity's annotated fields and its create-folder click handler to views found
 * under a root view, and undoes that in unbind. Required views throw if they are missing, while
 * vs_null is optional and may stay null. unbind works once only: a second call throws because
 * target has already been cleared.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.view.TitleView;

public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  private View llCreateFileView;

  public FileListActivity_ViewBinding(FileListActivity target) {
    // Uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public FileListActivity_ViewBinding(final FileListActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.ll_createFile, "field 'llCreateFile' and method 'onViewClicked'");
    target.llCreateFile = Utils.castView(view, R.id.ll_createFile, "field 'llCreateFile'", LinearLayout.class);
    llCreateFileView = view;
    // Debounced, so rapid repeat taps reach onViewClicked once; the view is kept in
    // llCreateFileView so unbind can remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvFloder = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFloder'", RecyclerView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.ctl_content, "field 'layContent'", ConstraintLayout.class);
    target.vsNull = Utils.findOptionalViewAsType(source, R.id.vs_null, "field 'vsNull'", ViewStub.class);
  }

  @Override
  public void unbind() {
    FileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.llCreateFile = null;
    target.rvFloder = null;
    target.layContent = null;
    target.vsNull = null;

    llCreateFileView.setOnClickListener(null);
    llCreateFileView = null;
  }
}
