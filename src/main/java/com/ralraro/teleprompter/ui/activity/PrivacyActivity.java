/*
 * Shows the user agreement or the privacy policy in a WebView, picking which by the entryType
 * extra and the page by the Url extra. When Url is missing or empty, getSystemHTML asks the server
 * for both addresses and stores any non-empty ones through AlterUsetInfoUtils. It then loads the
 * one that matches entryType, read back from that store.
 */
package com.ralraro.teleprompter.ui.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.PolicyBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.view.TitleView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @Description 用户协议（entryType 1）/ 隐私政策（entryType 2）；Url 为空时先向服务器获取地址
 */
public class PrivacyActivity extends BaseActivity {

    private WebView webView;
    private int entryType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {
        // Any value other than 2, including a missing extra, is treated as the user agreement.
        entryType = getIntent().getIntExtra("entryType", 1);
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        ((TextView) titleView.findViewById(R.id.tv_bar_title)).setText(entryType == 2 ? "隐私政策" : "用户协议");
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        webView = findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void getDatas() {
        String url = getIntent().getStringExtra("Url");
        if (TextUtils.isEmpty(url)) {
            getSystemHTML();
        } else {
            webView.loadUrl(url);
        }
    }

    private void getSystemHTML() {
        HttpEngine.getSystemHTML(new Observer<PolicyBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PolicyBean policyBean) {
                LogUtils.i("onNext-" + JSON.toJSONString(policyBean));
                // Only non-empty server values overwrite the stored addresses, so an empty field
                // keeps whatever was saved before.
                if (!TextUtils.isEmpty(policyBean.getUserAgreement())) {
                    AlterUsetInfoUtils.setUserAgreement(policyBean.getUserAgreement());
                }
                if (!TextUtils.isEmpty(policyBean.getPrivacyPolicy())) {
                    AlterUsetInfoUtils.setPrivacyPolicy(policyBean.getPrivacyPolicy());
                }
                // The URL is re-read from storage rather than from policyBean, so an address
                // cached earlier is used when the server sent an empty one; if both are empty
                // nothing loads.
                String url = entryType == 2 ? AlterUsetInfoUtils.getPrivacyPolicy() : AlterUsetInfoUtils.getUserAgreement();
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the page stays blank and no message is shown.
                LogUtils.i("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
