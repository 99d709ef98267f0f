/*
 * Shows the cover image of each hot video in the item_video_play_img layout; binding sets only
 * that image.
 */
package com.ralraro.teleprompter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.HotVideoBean;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<HotVideoBean.DataBean, BaseViewHolder> {


    public VideoPlayAdapter(List<HotVideoBean.DataBean> data) {
        super(R.layout.item_video_play_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotVideoBean.DataBean item) {
        ImageView img_vidoImg = helper.getView(R.id.img_videoImg);
        ImageLoader.getInstance().loadImage(mContext, item.getVideoCover(), img_vidoImg);
    }
}
