/*
 * Sets FolderFragment's single grid field from the layout and clears it again on unbind.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralraro.teleprompter.R;

/**
 * Binds FolderFragment's folder grid.
 */
public class FolderFragment_ViewBinding implements Unbinder {
  private FolderFragment target;

  public FolderFragment_ViewBinding(FolderFragment target, View source) {
    this.target = target;

    // Throws, naming rvFloder, if the id is absent or the view is not a RecyclerView.
    target.rvFloder = Utils.findRequiredViewAsType(source, R.id.rv_floder, "field 'rvFloder'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    // Only the first unbind succeeds; a later one finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFloder = null;
  }
}
