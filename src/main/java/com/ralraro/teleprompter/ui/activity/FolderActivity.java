/*
 * Shows folders in a two-column grid through FolderAdapter, starting from an empty list that
 * nothing in this class fills. Item taps are registered but do nothing, and initData and getDatas
 * are empty, so initView alone sets up the screen.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.FolderAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;

import java.util.ArrayList;

public class FolderActivity extends BaseActivity {
    @BindView(R.id.rv_floder)
    RecyclerView rvFloder;
    private FolderAdapter folderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floder;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ArrayList<FolderBean> data = new ArrayList<>();
        folderAdapter = new FolderAdapter(data);

        rvFloder.setLayoutManager(new GridLayoutManager(mActivity,2));
        rvFloder.setAdapter(folderAdapter);

        folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void getDatas() {

    }
}
