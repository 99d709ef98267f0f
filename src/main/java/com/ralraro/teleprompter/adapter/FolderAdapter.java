/*
 * Binds folders to tiles with a name, an item count and a folder icon, and registers clicks on the
 * delete icon for the host screen. An item whose id is -2 is drawn as a create tile: its title and
 * count are hidden, tv_create is shown and the create background image is used.
 */
package com.ralraro.teleprompter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;

import java.util.List;

public class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {

    /**
     * Starts at -1, matching no row. convert does not read it, so it only carries the choice for
     * callers.
     */
    private int selected = -1;

    public FolderAdapter(List<FolderBean> data) {
        super(R.layout.item_word_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_count = helper.getView(R.id.tv_count);

        TextView tv_create = helper.getView(R.id.tv_create);
        ImageView iv_folder = helper.getView(R.id.iv_folder);

        helper.addOnClickListener(R.id.iv_delete);

        tv_title.setText(item.getName());
        // Concatenating with "" turns the count into its text form.
        tv_count.setText("" + item.getNumber());

        // Both branches set the visibility of every view. This matters because a recycled tile can
        // switch between the create tile and an ordinary folder.
        if (item.getId() == -2) {
            tv_title.setVisibility(View.GONE);
            iv_folder.setImageResource(R.mipmap.ic_floder_create_bg);
            tv_count.setVisibility(View.GONE);
            tv_create.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
            iv_folder.setImageResource(R.mipmap.ic_folder);
            tv_create.setVisibility(View.GONE);

        }


    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
