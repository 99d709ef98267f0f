/*
 * Binds time packages to cards that show a name and a whole-unit price. The card at adapter
 * position selected uses layer_vip_time, with color_FF3636 price text and color_333333 name text.
 * The other cards use shape_vip_time_bg with white name text.
 */
package com.ralraro.teleprompter.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.VipBean;

import java.math.BigDecimal;
import java.util.List;

public class VipTimeAdapter extends BaseQuickAdapter<VipBean.DataBean, BaseViewHolder> {

    /**
     * Starts at 1, so the second card is highlighted before any choice is made; 0 would highlight
     * the first.
     */
    private int selected = 1;

    public VipTimeAdapter(List<VipBean.DataBean> data) {
        super(R.layout.item_vip_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBean.DataBean item) {
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_month = helper.getView(R.id.tv_month);
        TextView tv_rmb = helper.getView(R.id.tv_rmb);
        LinearLayout lay_bg = helper.getView(R.id.lay_bg);

        helper.addOnClickListener(R.id.iv_delete);
        tv_month.setText(item.getProductName());
        // Truncates amount divided by 100, so 2990 shows as 29.
        tv_price.setText(String.valueOf(new BigDecimal(item.getAmount() / 100).intValue()));


        // Every styled property is set in both branches, so a recycled card never keeps the
        // highlight.
        if (helper.getAdapterPosition() == selected) {
            lay_bg.setBackground(mContext.getResources().getDrawable(R.drawable.layer_vip_time));
            tv_rmb.setTextColor(mContext.getResources().getColor(R.color.color_FF3636));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_FF3636));
            tv_month.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            lay_bg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_vip_time_bg));
            tv_rmb.setTextColor(mContext.getResources().getColor(R.color.tab_text_seletced));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.tab_text_seletced));
            tv_month.setTextColor(mContext.getResources().getColor(R.color.white));

        }

    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the index. The caller must notify the adapter for the highlight to move.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
