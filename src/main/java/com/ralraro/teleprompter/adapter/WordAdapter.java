/*
 * Binds script rows to one of two layouts chosen by item type, and passes button taps on a row to
 * a single OnShowListener. Every row gets a title, a trimmed time and a more button. Only type 0
 * rows also get content, a character count, two status badges and the floating-window, plank and
 * dub buttons. Positions given to the listener leave out header rows. The floating-window index is
 * looked up in the list cached by FolderDataManager. deleteContent and setAlterContent find a row
 * by id and change the list in place.
 */
package com.ralraro.teleprompter.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.utils.FolderDataManager;

import java.util.List;

/**
 * 台词列表：类型 0 为文本台词，类型 1 为文件
 */
public class WordAdapter extends BaseMultiItemQuickAdapter<WordListBean.DataBean, BaseViewHolder> {

    /**
     * May be null; every click handler checks it first, so taps before setShowListener do nothing.
     */
    private OnShowListener showListener;

    public WordAdapter(List<WordListBean.DataBean> data) {
        super(data);
        addItemType(0, R.layout.item_word);
        addItemType(1, R.layout.item_word_type_file);
    }

    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WordListBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Same as RecordWordAdapter: the text before the first '.'.
        if (!TextUtils.isEmpty(item.getCreateData())) {
            // Keeps only the text before the first '.'; for example "ab.cd" shows as "ab". An
            // empty or null date leaves the old text in a recycled view.
            helper.setText(R.id.tv_time, item.getCreateData().substring(0, item.getCreateData().indexOf(".")));
        }
        helper.getView(R.id.tv_more).setOnClickListener(v -> {
            if (showListener != null) {
                // The item type is passed along so one callback can handle both text rows and file
                // rows.
                showListener.onAlter(item.getItemType(), item, getPosition(helper));
            }
        });
        // Rows of any type other than 0 bind only the title, the time and the more button.
        if (item.getItemType() != 0) {
            return;
        }
        helper.setText(R.id.tv_content, item.getContext());
        // Counts Java chars in the content, so null shows "0字" and a 12-char script shows "12字".
        helper.setText(R.id.tv_num, (item.getContext() == null ? 0 : item.getContext().length()) + "字");
        // drawType 0: extraction still running; fetchType 1: not opened since it was extracted.
        helper.getView(R.id.tv_extract).setVisibility(item.getDrawType() == 0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_read).setVisibility(item.getFetchType() == 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_float).setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onFloatingWindow(item.getContext(), getLocation(item, getPosition(helper)), item);
            }
        });
        helper.getView(R.id.tv_plank).setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onWord(item.getContext(), item);
            }
        });
        helper.getView(R.id.tv_dub).setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onDub(item, getPosition(helper));
            }
        });
    }

    /**
     * Layout position counts header views, so subtracting them gives the index into getData. With
     * one header, layout position 3 is item 2.
     */
    private int getPosition(BaseViewHolder helper) {
        return helper.getLayoutPosition() - getHeaderLayoutCount();
    }

    /**
     * The floating window gets the whole cached list (all folders), so its "current" script is the
     * index there; the row position serves when the script is not in that list.
     */
    private int getLocation(WordListBean.DataBean item, int position) {
        FolderListBean listBean = FolderDataManager.getInstance().getListBean();
        if (listBean != null && listBean.getData() != null && listBean.getData().getTeleprompter() != null) {
            List<WordListBean.DataBean> words = listBean.getData().getTeleprompter();
            for (int i = 0; i < words.size(); i++) {
                // Matches by id, not position, because the cached list and this adapter's list can
                // differ in order and content.
                if (words.get(i).getId() == item.getId()) {
                    return i;
                }
            }
        }
        return position;
    }

    /**
     * Removes only the first row with that id, and does nothing if none matches.
     */
    public void deleteContent(int id) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getId() == id) {
                remove(i);
                return;
            }
        }
    }

    public void setAlterContent(int id, String content, String title) {
        for (int i = 0; i < getData().size(); i++) {
            WordListBean.DataBean bean = getData().get(i);
            if (bean.getId() == id) {
                bean.setContext(content);
                bean.setTitle(title);
                // notifyItemChanged takes a layout position, so the header count is added back
                // here; this is the reverse of getPosition.
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }

    /**
     * Callbacks for the row buttons. Position arguments are data indexes without headers. location
     * is the index in the cached full list when the script is found there.
     */
    public interface OnShowListener {
        void onFloatingWindow(String content, int location, WordListBean.DataBean item);

        void onWord(String content, WordListBean.DataBean item);

        void onAlter(int type, WordListBean.DataBean item, int position);

        void onDub(WordListBean.DataBean item, int position);
    }
}
