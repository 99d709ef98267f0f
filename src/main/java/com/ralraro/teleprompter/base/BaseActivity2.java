/*
 * Runs the same layout, bind, initData, initView and getDatas order as BaseActivity in onCreate.
 * It keeps no mActivity or ImmersionBar.
 */
package com.ralraro.teleprompter.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 启动页基类：与 BaseActivity 相同的流程，不处理状态栏、吐司和加载框
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void getDatas();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes after setContentView, so the hooks see injected views.
        ButterKnife.bind(this);
        initData();
        initView();
        getDatas();
    }
}
