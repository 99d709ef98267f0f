/*
 * Shows an update offer taken from the intent and handles downloading and installing the package.
 * The first tap on the update button downloads with FileDownloader to a per-version file in the
 * app's external files dir and shows progress. On completion it reports the download to the server
 * and opens the installer. Later taps install directly. A download error re-enables the button so
 * the user can retry. When isForce is 1 the cancel button is hidden and back is ignored.
 */
package com.ralraro.teleprompter.bugly;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.UpgradeBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.view.TitleView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * @Description 版本更新：extra "bundle" 中的 "data"（UpgradeBean.DataBean），下载安装包后安装；isForce 为 1 时不能取消
 */
public class UpgradeActivity extends BaseActivity {

    private UpgradeBean.DataBean data;
    private TextView tvUpdate;
    private ProgressBar pbProgress;
    /**
     * One file per version name inside the app's external files dir.
     */
    private File apk;
    /**
     * True once a download has completed in this activity instance; it turns the button from
     * downloading into installing.
     */
    private boolean downloaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initData() {
        // Precondition: the intent has a "bundle" extra holding a serializable "data"; the screen
        // cannot open without it.
        data = (UpgradeBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("data");
        // The version is part of the name, so version 2.1 goes to teleprompter_2.1.apk and
        // different versions never share a file.
        apk = new File(getExternalFilesDir(null), "teleprompter_" + data.getVersionName() + ".apk");
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.title_view)).setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }

            @Override
            public void rightClick() {
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText("发现新版本 V" + data.getVersionName());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
        pbProgress = findViewById(R.id.pb_progress);
        tvUpdate = findViewById(R.id.tv_update);
        tvUpdate.setOnClickListener(v -> {
            // After a completed download the same button installs without downloading again.
            if (downloaded) {
                install();
            } else {
                download();
            }
        });
        View tvCancel = findViewById(R.id.tv_cancel);
        // isForce 1 hides cancel; any other value shows it.
        tvCancel.setVisibility(data.getIsForce() == 1 ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(v -> finish());
    }

    @Override
    protected void getDatas() {
    }

    @Override
    public void onBackPressed() {
        // Back does nothing for forced updates; the title bar's left button also comes through
        // here.
        if (data.getIsForce() != 1) {
            super.onBackPressed();
        }
    }

    private void download() {
        tvUpdate.setEnabled(false);
        tvUpdate.setText("下载中...");
        pbProgress.setVisibility(View.VISIBLE);
        // FileDownloader needs setup before getImpl. Calling it here covers the case where initSDK
        // has not run.
        FileDownloader.setup(this);
        // setForceReDownload(true) fetches the file again even when one already exists at the
        // path.
        FileDownloader.getImpl().create(data.getDownloadUrl())
                .setPath(apk.getPath()).setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent done, worked out in long because 100 times the bytes overflows
                        // int. For example, 30,000,000 of 60,000,000 bytes gives 50. A total of 0
                        // or less shows 0.
                        pbProgress.setProgress(totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtils.i("完成下载+" + task.getPath());
                        // Set before install, so if the installer is left, tapping the button
                        // opens it again.
                        downloaded = true;
                        pbProgress.setProgress(100);
                        tvUpdate.setEnabled(true);
                        tvUpdate.setText("立即安装");
                        // The server report runs alongside the install, and its result is only
                        // logged.
                        getBuglyDown();
                        install();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtils.i("下载出错" + e);
                        // Re-enabled with downloaded still false, so the next tap starts a new
                        // download.
                        tvUpdate.setEnabled(true);
                        tvUpdate.setText("重新下载");
                        showToast("下载失败，请重试");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * 记录一次版本下载
     */
    private void getBuglyDown() {
        // Responses and errors are only logged; nothing on screen depends on this call.
        HttpEngine.getBuglyDown(data.getId(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i("getBuglyDown-" + response.getStatusCode());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile needs a FileProvider with this authority whose paths cover the external
        // files dir; without one it throws.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.ralraro.teleprompter.fileprovider", apk),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
