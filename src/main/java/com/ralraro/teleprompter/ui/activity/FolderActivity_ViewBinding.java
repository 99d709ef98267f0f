/*
 * Looks up the grid RecyclerView under the given root, or under the activity's decor view, and
 * assigns it to the activity's field; unbind clears that field and throws if called a second time.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

public class FolderActivity_ViewBinding implements Unbinder {
  private FolderActivity target;

  public FolderActivity_ViewBinding(FolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FolderActivity_ViewBinding(FolderActivity target, View source) {
    this.target = target;

    target.rvFloder = Utils.findRequiredViewAsType(source, R.id.rv_floder, "field 'rvFloder'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFloder = null;
  }
}
