/*
 * Lists video categories by name using the item_hot_video_sotr layout. The current index and the
 * delete flag are stored for callers but are not applied during binding.
 */
package com.ralraro.teleprompter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.VideoSortBean;

public class HotVideoSortAdapter extends BaseSingleRecycleviewAdapter<VideoSortBean.DataBean> {

    Context mContext;
    /**
     * Index of the chosen category, set through SetPosition; it starts at the first entry.
     */
    private int current = 0;
    private boolean showDelete;

    public HotVideoSortAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Only stores the flag. Nothing is redrawn, and convert never reads it.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void SetPosition(int current) {
        this.current = current;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSortBean.DataBean item) {
        TextView tv_sort = helper.getView(R.id.tv_sort);

        // Only the name is bound, so changing current or showDelete does not change how a row
        // looks.
        tv_sort.setText(item.getName());

    }


    @Override
    protected int attachLayout() {
        return R.layout.item_hot_video_sotr;
    }
}
