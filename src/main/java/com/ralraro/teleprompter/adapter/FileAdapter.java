/*
 * Lists file entries as rows whose operation icon follows one flag shared by all rows. The item
 * strings themselves are not bound here.
 */
package com.ralraro.teleprompter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean isHide;

    public FileAdapter(List<String> data) {
        super(R.layout.item_word_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setVisible(R.id.img_operation, isHide);
    }

    /**
     * Stores the flag and redraws every row. true makes img_operation visible and false hides it.
     */
    public void setHide(boolean hide) {
        isHide = hide;
        notifyDataSetChanged();
    }
}
