/*
 * Binds membership plans to cards that show a name, a whole-unit price, a bonus-minutes line and
 * highlight colours. The card at adapter position selected (default -1, which matches none) uses
 * layer_vip2 with color_FF3636 text. The other cards use layer_vip with color_C79335 text. Clicks
 * on iv_delete reach the host as child clicks.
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

public class VipAdapter extends BaseQuickAdapter<VipBean.DataBean, BaseViewHolder> {

    private int selected = -1;

    public VipAdapter(List<VipBean.DataBean> data) {
        super(R.layout.item_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBean.DataBean item) {
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_month = helper.getView(R.id.tv_month);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_rmb = helper.getView(R.id.tv_rmb);
        LinearLayout lay_bg = helper.getView(R.id.lay_bg);


        helper.addOnClickListener(R.id.iv_delete);
        tv_month.setText(item.getProductName());
        // Amount is divided by 100 and truncated to an integer, so 1990 shows as 19; fractions are
        // dropped rather than rounded.
        tv_price.setText(String.valueOf(new BigDecimal(item.getAmount() / 100).intValue()));

        if (helper.getAdapterPosition() == selected) {
            lay_bg.setBackground(mContext.getResources().getDrawable(R.drawable.layer_vip2));
            tv_rmb.setTextColor(mContext.getResources().getColor(R.color.color_FF3636));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_FF3636));
        } else {
            lay_bg.setBackground(mContext.getResources().getDrawable(R.drawable.layer_vip));
            tv_rmb.setTextColor(mContext.getResources().getColor(R.color.color_C79335));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_C79335));

        }

        // Months 1, 3 and 12 get their bonus line. Any other count leaves tv_time as it was, which
        // on a recycled card is the previous plan's text.
        switch (item.getMonths()) {
            case 1:
                tv_time.setText("送60分钟提取时长");
                break;
            case 3:
                tv_time.setText("送300分钟提取时长");
                break;
            case 12:
                tv_time.setText("送900分钟提取时长");
                break;
            default:
                break;
        }


    }

    public int getSelected() {
        return selected;
    }

    /**
     * Does not redraw. The caller notifies the adapter so the old and new cards rebind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
