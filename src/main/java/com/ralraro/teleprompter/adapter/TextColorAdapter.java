/*
 * Draws a palette in which each Integer item is a drawable resource id, applied as the background
 * of the view_color swatch.
 */
package com.ralraro.teleprompter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;

import java.util.List;

public class TextColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public TextColorAdapter(List<Integer> data) {
        super(R.layout.item_text_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundRes(R.id.view_color, item);
    }
}
