/*
 * Shows hot videos as rows with a rounded cover image and a click count. It uses the base class's
 * empty starting list and the item_hot_video layout.
 */
package com.ralraro.teleprompter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.HotVideoBean;

public class HotVideoAdapter extends BaseSingleRecycleviewAdapter<HotVideoBean.DataBean> {

    /**
     * Shadows the library's mContext. It is set after the base constructor returns, and convert
     * reads this field.
     */
    Context mContext;
    /**
     * Stored for callers only; convert does not read it.
     */
    private int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public HotVideoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotVideoBean.DataBean item) {
        TextView tv_price = helper.getView(R.id.tv_price);
        ImageView iv_img = helper.getView(R.id.iv_img);

        tv_price.setText(item.getVideoClickCount());
        // The cover is rounded with a radius value of 10, passed straight to the image loader.
        ImageLoader.getInstance().loadRoundImage(mContext, item.getVideoCover(), 10, iv_img);
    }


    @Override
    protected int attachLayout() {
        return R.layout.item_hot_video;
    }
}
