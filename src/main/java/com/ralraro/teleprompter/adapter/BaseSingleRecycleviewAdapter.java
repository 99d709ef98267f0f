/*
 * Base for adapters that start with an empty list and let each subclass name its row layout
 * through attachLayout.
 */
package com.ralraro.teleprompter.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public abstract class BaseSingleRecycleviewAdapter<T>
        extends BaseQuickAdapter<T, BaseViewHolder> {
    public BaseSingleRecycleviewAdapter(Context context) {
        super(new ArrayList<T>());
        this.mContext = context;
        // attachLayout runs from this constructor before subclass fields are initialised, so it
        // must return a constant layout id.
        init();
    }

    private void init() {
        mLayoutResId = attachLayout();
    }

    protected abstract int attachLayout();


}
