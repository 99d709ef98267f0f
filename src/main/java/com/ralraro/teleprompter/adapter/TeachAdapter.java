/*
 * Shows tutorial entries as images loaded from each item's URL with center cropping into the
 * item_teach layout. No text or click handling is bound here.
 */
package com.ralraro.teleprompter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.CurseBean;

import java.util.List;

public class TeachAdapter extends BaseQuickAdapter<CurseBean.DataBean, BaseViewHolder> {

    public TeachAdapter(List<CurseBean.DataBean> data) {
        super(R.layout.item_teach, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurseBean.DataBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageLoader.getInstance().loadCenterCrop(mContext, item.getUrl(), iv_img);
    }
}
