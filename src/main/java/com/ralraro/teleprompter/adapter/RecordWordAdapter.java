/*
 * Lists script entries with a title and a trimmed creation time. The tv_read marker is shown only
 * for entries whose fetch type is not 0.
 */
package com.ralraro.teleprompter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;

import java.util.List;

public class RecordWordAdapter extends BaseQuickAdapter<WordListBean.DataBean, BaseViewHolder> {


    public RecordWordAdapter(List<WordListBean.DataBean> data) {
        super(R.layout.item_record_word, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WordListBean.DataBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());
        // Cuts at the first '.', so "10:02:11.5" becomes "10:02:11"; a non-empty time is expected
        // to contain a '.'. An empty time leaves tv_time untouched.
        if (!TextUtils.isEmpty(item.getCreateData())) {
            helper.setText(R.id.tv_time, item.getCreateData().substring(0, item.getCreateData().indexOf(".")));
        }

        TextView tv_read = helper.getView(R.id.tv_read);
        // Visibility is set in both cases, so a recycled row never keeps another entry's marker.
        tv_read.setVisibility(item.getFetchType() == 0 ? View.GONE : View.VISIBLE);

    }
}
