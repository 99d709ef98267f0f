/*
 * Binds anchor entries to rows that hold a round avatar, a title and remark, a use button and a
 * play icon. The row whose adapter position equals position is in use: it gets a filled background
 * and "使用中", while every other row gets an outlined one and "使用". Clicks on tv_use and lay_play
 * are registered as child clicks. The hosting screen handles them, then updates position or the
 * items' select flags and refreshes the list.
 */
package com.ralraro.teleprompter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.AnchorBean;
import com.ralraro.teleprompter.utils.UIUtils;

import java.util.List;

public class AnchorAdapter extends BaseQuickAdapter<AnchorBean.DataBean, BaseViewHolder> {
    /**
     * Adapter position of the row in use. setPosition changes it without redrawing, so the caller
     * must notify the adapter afterwards.
     */
    private int position;
    /**
     * Starts at -1, which matches no row. It is only stored here for callers and does not affect
     * binding.
     */
    private int playPosition = -1;

    public AnchorAdapter(List<AnchorBean.DataBean> data, int position) {
        super(R.layout.item_dub_anchor, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorBean.DataBean item) {
        ImageView img_head = helper.getView(R.id.img_head);
        ImageView iv_play = helper.getView(R.id.iv_play);

        TextView tv_use = helper.getView(R.id.tv_use);

        // The avatar is loaded round, with 26dp converted to pixels.
        ImageLoader.getInstance().loadRoundImageDefult(mContext, item.getUrl(), UIUtils.dp2Px(26), img_head);
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_desc, item.getRemark());

        if (helper.getAdapterPosition() == position) {
            tv_use.setBackgroundResource(R.drawable.shape_fdcc06_c3);
            tv_use.setText("使用中");
            tv_use.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            tv_use.setBackgroundResource(R.drawable.shape_fdcc06_c3_bord);
            tv_use.setText("使用");
            tv_use.setTextColor(mContext.getResources().getColor(R.color.tab_text_seletced));
        }

        helper.addOnClickListener(R.id.tv_use);
        helper.addOnClickListener(R.id.lay_play);

        // The play icon's selected state comes from the item itself, not from playPosition, so
        // toggling playback means changing the item's flag and rebinding.
        if (item.isSelect()) {
            iv_play.setSelected(true);
        } else {
            iv_play.setSelected(false);

        }


    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }


}
