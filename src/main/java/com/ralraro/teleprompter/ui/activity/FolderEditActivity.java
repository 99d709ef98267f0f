/*
 * initData reads the folder id, initView builds the checkbox list and buttons, and getDatas fills
 * the list from FolderDataManager, whose beans carry the selection in their check flags. Move
 * opens FileListActivity for a result; delete asks for confirmation, sends the checked ids as one
 * comma-joined string and, on statusCode 200, removes each id from the cache and reloads. Either
 * path sets RESULT_OK for the caller.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.WarnDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select of the scripts in folder "intent_id": move them (FileListActivity) or delete them
 * in one request. RESULT_OK tells FolderDetailActivity to reload from FolderDataManager.
 */
public class FolderEditActivity extends BaseActivity {
    /**
     * Read from the int extra intent_id, 0 if absent; used to load the rows and passed on as
     * intent_folder_id when moving.
     */
    private int folderId;
    /**
     * Its data list is the selection state: checked ids are recomputed from each bean's flag,
     * never stored separately.
     */
    private BaseQuickAdapter<WordListBean.DataBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_edit;
    }

    @Override
    protected void initData() {
        folderId = getIntent().getIntExtra("intent_id", 0);
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.title_view)).setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // 全选; when every row is already checked it clears them all.
                boolean all = getCheckedIds().size() < adapter.getData().size();
                // Example: 5 rows with 3 checked gives 3 < 5, so all five become checked; 5 of 5
                // gives false and all are cleared; 0 rows gives 0 < 0, false, and nothing changes.
                for (WordListBean.DataBean bean : adapter.getData()) {
                    bean.setCheck(all);
                }
                // A full refresh because any row may have changed.
                adapter.notifyDataSetChanged();
            }
        });
        // Created with null data; rows appear only once getDatas calls setNewData.
        adapter = new BaseQuickAdapter<WordListBean.DataBean, BaseViewHolder>(R.layout.item_folder_edit, null) {
            @Override
            protected void convert(BaseViewHolder helper, WordListBean.DataBean item) {
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_time, item.getCreateData());
                ((CheckBox) helper.getView(R.id.cb_check)).setChecked(item.isCheck());
            }
        };
        // A tap flips the bean's flag and redraws just that row; convert sets the CheckBox from
        // the bean and never reads the widget back.
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.getData().get(position).setCheck(!adapter.getData().get(position).isCheck());
            adapter.notifyItemChanged(position);
        });
        RecyclerView rvWord = findViewById(R.id.rv_word);
        rvWord.setLayoutManager(new LinearLayoutManager(mActivity));
        rvWord.setAdapter(adapter);
        findViewById(R.id.tv_move).setOnClickListener(v -> {
            // Both buttons recompute the checked ids on each click, and nothing is started when
            // none are checked.
            if (getCheckedIds().isEmpty()) {
                showToast("请选择台词");
                return;
            }
            Intent intent = new Intent(mActivity, FileListActivity.class);
            // The checked ids travel as an Integer ArrayList under intent_id, the same key this
            // screen reads its own folder id from as an int.
            intent.putIntegerArrayListExtra("intent_id", getCheckedIds());
            intent.putExtra("intent_folder_id", folderId);
            // 3009 is the request code that onActivityResult matches below.
            startActivityForResult(intent, 3009);
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (getCheckedIds().isEmpty()) {
                showToast("请选择台词");
                return;
            }
            WarnDialog dialog = new WarnDialog(mActivity);
            dialog.show();
            dialog.setTvContent("删除后将无法恢复，确定删除吗？");
            dialog.setTvSignin("确定");
            // The ids are collected again when the confirm button fires, not when the dialog
            // opens.
            dialog.setListener(() -> removeTeleprompterAll(getCheckedIds()));
        });
    }

    @Override
    protected void getDatas() {
        // The rows are the cached beans themselves, so old ticks are cleared first.
        List<WordListBean.DataBean> list = FolderDataManager.getInstance().getWordDataById(folderId);
        for (WordListBean.DataBean bean : list) {
            bean.setCheck(false);
        }
        adapter.setNewData(list);
    }

    /**
     * Walks rows in display order, so rows [4 checked, 7, 9 checked] give [4, 9].
     */
    private ArrayList<Integer> getCheckedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (WordListBean.DataBean bean : adapter.getData()) {
            if (bean.isCheck()) {
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileListActivity has already moved the scripts in the cache.
        if (requestCode == 3009 && resultCode == RESULT_OK) {
            // Reloading through getDatas also clears every tick, and RESULT_OK is passed on to
            // this screen's caller.
            getDatas();
            setResult(RESULT_OK);
        }
    }

    /**
     * One request covers all ids; the cache changes only after a 200 reply, so a failed call
     * leaves the list untouched.
     */
    private void removeTeleprompterAll(final ArrayList<Integer> ids) {
        StringBuilder idStr = new StringBuilder();
        for (int id : ids) {
            // Joins without a trailing comma: [3, 8, 12] becomes "3,8,12".
            idStr.append(idStr.length() == 0 ? "" : ",").append(id);
        }
        HttpEngine.removeTeleprompterAll(idStr.toString(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe and is closed in onNext and onError;
                // onComplete does nothing.
                showLoadingDialog("删除中...");
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.e("onNext-" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    // Each id is removed from the cache before the list is reloaded from it, so
                    // the deleted rows disappear.
                    for (int id : ids) {
                        FolderDataManager.getInstance().deleteWord(id);
                    }
                    getDatas();
                    setResult(RESULT_OK);
                    showToast("删除成功");
                } else {
                    showToast(response.getMessage());
                }
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                // Only an error whose message is exactly "timeout" shows a toast; other failures
                // just log and close the dialog.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
