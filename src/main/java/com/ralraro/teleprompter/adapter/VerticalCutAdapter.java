/*
 * Vertical-layout counterpart of the cut list. It binds a title and a trimmed creation time,
 * labels the row at layout position position as "当前" with a filled background, and labels every
 * other row "切换".
 */
package com.ralraro.teleprompter.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;

import java.util.List;

public class VerticalCutAdapter extends BaseQuickAdapter<WordListBean.DataBean, BaseViewHolder> {

    private int position;

    public VerticalCutAdapter(List<WordListBean.DataBean> data, int position) {
        super(R.layout.item_cut_vertical, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, WordListBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Keeps the text before the first '.', e.g. "08:15:00.3" becomes "08:15:00"; a non-empty
        // time is expected to contain a '.'.
        if (!TextUtils.isEmpty(item.getCreateData())) {
            helper.setText(R.id.tv_time, item.getCreateData().substring(0, item.getCreateData().indexOf(".")));
        }
        helper.setText(R.id.tv_cut, helper.getLayoutPosition() == position ? "当前" : "切换");
        helper.setBackgroundRes(R.id.tv_cut, helper.getLayoutPosition() == position ? R.drawable.shape_fdcc06_c5 : R.drawable.shape_cut_bg_c5);
    }

    /**
     * Does not redraw. The caller must notify the adapter so that the previous and the new current
     * row rebind.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


}
