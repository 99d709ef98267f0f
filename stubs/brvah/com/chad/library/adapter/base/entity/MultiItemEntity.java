// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a row whose view type
// BaseMultiItemQuickAdapter reads to pick the row's layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
