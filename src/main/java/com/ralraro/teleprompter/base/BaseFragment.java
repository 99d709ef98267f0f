/*
 * Keeps one inflated root view per fragment instance and returns it again whenever a view is asked
 * for. It also runs a load hook when the page becomes visible. setUserVisibleHint and onResume
 * both lead to onVisible, which needs a root view, the resumed state and the visible hint all at
 * once. The first time all three hold it calls loadData, and every later time it calls
 * anewLoadData.
 */
package com.ralraro.teleprompter.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralraro.teleprompter.utils.ToastUtil;

import butterknife.ButterKnife;

/**
 * 碎片基类：根布局只创建一次（initData、bindview 每个实例只执行一次）；
 * 第一次可见时 loadData，之后再次可见时 anewLoadData
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    /**
     * Never reset, so loadData runs at most once per instance.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void bindview();

    protected abstract void loadData();

    protected abstract void anewLoadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the root is reused, it is first taken off its old parent, because a view can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initData();
            bindview();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can come before the view exists or before resume; onVisible ignores such calls,
        // and onResume checks again later.
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    private void onVisible() {
        // All three checks are needed. The pager also sets hints on pages off screen, and resume
        // also happens for pages the pager keeps but does not show.
        if (rootView == null || !isResumed() || !getUserVisibleHint()) {
            return;
        }
        if (!loaded) {
            loaded = true;
            loadData();
        } else {
            anewLoadData();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /** 加载框由所在的 BaseActivity 显示 */
    public void showLoadingDialog(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(msg);
        }
    }

    public void hideLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }
}
