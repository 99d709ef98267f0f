/*
 * Shows a list of tutorial entries fetched from the server and opens a video preview dialog when
 * one is tapped. initData creates the adapter with an empty list. initView attaches that adapter
 * to the RecyclerView with a vertical layout and sets the back and item-click handlers. getDatas
 * starts the request, whose result replaces the adapter's data. initView needs initData to have
 * run first, because it attaches and listens on the adapter that initData builds.
 */
package com.ralraro.teleprompter.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.TeachAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.CurseBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.VideoPreviewDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程
 */
public class TeachActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    TeachAdapter teachAdapter;
    private VideoPreviewDialog videoPreviewDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach;
    }

    @Override
    protected void initData() {
        teachAdapter = new TeachAdapter(new ArrayList<>());
    }

    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(teachAdapter);

        // The position indexes the adapter's current data, so a tap reads the entry that
        // setNewData last supplied.
        teachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showVideoDialog(teachAdapter.getData().get(position).getName());
            }
        });



    }

    @Override
    protected void getDatas() {
        getBanner();
    }

    private void getBanner(){
        showLoadingDialog("加载中...");
        // Shows the loading dialog just before the request; both onNext and onError hide it again.
        HttpEngine.getBanner(new Observer<CurseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CurseBean curseBean) {
                hideLoadingDialog();
                // Only a status of 200 replaces the list. Any other status keeps the previous
                // entries and shows no message.
                if (curseBean.getStatus() == 200) {
                    List<CurseBean.DataBean> data = curseBean.getData();
                    teachAdapter.setNewData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // Only an error whose message is exactly "timeout" produces a toast; any other
                // error just closes the dialog.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 弹出视频预览框
    private void showVideoDialog(String playUrl) {
        // Each tap builds a new dialog and overwrites the previous reference; the URL is set after
        // show().
        videoPreviewDialog = new VideoPreviewDialog(mActivity);
        videoPreviewDialog.show();
        videoPreviewDialog.setPlayUrl(playUrl);
    }

}
