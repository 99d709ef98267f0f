/*
 * Offsets come from the adapter position alone: it is split into a line along the scroll direction
 * and a cell within that line; first and last lines and cells get the outer margins, and the
 * others get the gaps.
 */
package com.ralraro.teleprompter.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：hSpace、vSpace 为条目之间的横向、纵向间距，left、top、right、bottom 为列表四周的边距。
 * 适用于纵向、横向的 LinearLayoutManager 和 GridLayoutManager
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int hSpace, vSpace, left, top, right, bottom;

    public CommonItemDecoration(int hSpace, int vSpace, int left, int top, int right, int bottom) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, for example for an item being removed, gets no offset.
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // GridLayoutManager extends LinearLayoutManager, so its orientation is read as well; any
        // other manager counts as vertical with one span.
        boolean vertical = !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        int lines = (state.getItemCount() + span - 1) / span;
        int line = position / span;
        int cell = position % span;
        if (vertical) {
            // Gaps between cells are split in half per side, so neighbours add up to hSpace; the
            // gap between lines sits on the later line's top. With span 3, position 4 gets
            // hSpace/2, vSpace, hSpace/2, 0.
            outRect.set(cell == 0 ? left : hSpace / 2, line == 0 ? top : vSpace,
                    cell == span - 1 ? right : hSpace / 2, line == lines - 1 ? bottom : 0);
        } else {
            // The same scheme rotated: lines run left to right and cells top to bottom.
            outRect.set(line == 0 ? left : hSpace, cell == 0 ? top : vSpace / 2,
                    line == lines - 1 ? right : 0, cell == span - 1 ? bottom : vSpace / 2);
        }
    }
}
