/*
 * Base for screens that share one start-up order in onCreate and one loading dialog. Subclasses
 * supply the layout and three hooks. The hooks run after views are bound, so they can use injected
 * fields. Toasts go through ToastUtil. The dialog is only touched on the UI thread, is reused
 * while it is showing, and is dismissed in onDestroy.
 */
package com.ralraro.teleprompter.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.view.dialog.WaittingDialog;

import butterknife.ButterKnife;

/**
 * 页面基类：setContentView → ButterKnife 绑定 → initData → initView → getDatas
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected ImmersionBar immersionBar;
    /**
     * At most one dialog at a time; null whenever none is showing.
     */
    private WaittingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void getDatas();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, or there are no views to find.
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        initData();
        initView();
        getDatas();
    }

    /** 任意线程可调用 */
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showLongToast(String msg) {
        ToastUtil.showLongToast(msg);
    }

    /**
     * 显示加载框；已显示时只更新文字。任意线程可调用，页面结束后调用无效
     */
    public void showLoadingDialog(String msg) {
        runOnUiThread(() -> {
            // The posted task can run after the activity has ended; in that case nothing is shown.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // An empty or null msg keeps the dialog's current text.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (!TextUtils.isEmpty(msg)) {
                    loadingDialog.setDesTxt(msg);
                }
                return;
            }
            // A new dialog is made only when none is showing, so repeated calls never stack
            // dialogs.
            loadingDialog = new WaittingDialog(this, msg);
            loadingDialog.show();
        });
    }

    /** 关闭加载框；可重复调用，任意线程可调用 */
    public void hideLoadingDialog() {
        runOnUiThread(this::dismissLoading);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next showLoadingDialog builds a fresh one.
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window goes while its activity still
        // exists.
        dismissLoading();
        super.onDestroy();
    }
}
