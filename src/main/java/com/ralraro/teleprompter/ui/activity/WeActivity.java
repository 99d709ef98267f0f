/*
 * Runs an about screen that shows a version line, opens policy pages and a web page, and checks
 * for an app update. initView builds the version text from the app version plus the stored user's
 * channel code when there is one. getDatas downloads the agreement and privacy-policy URLs into
 * local storage whenever either is empty. The update check stores the server's
 * UpgradeBean.DataBean in bean, so the first tap queries through getBugly and later taps reuse the
 * stored data through openBugly. buglyDisposable is set when that request subscribes, which lets
 * onDestroy cancel it.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.bugly.UpgradeActivity;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.bean.PolicyBean;
import com.ralraro.teleprompter.mvp.model.bean.UpgradeBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.PlaceUtils;
import com.ralraro.teleprompter.view.TitleView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WeActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_versions)
    TextView tvVersions;
    /**
     * Stays null until a check returns status 200. After that it is reused, and no further request
     * is made while the screen lives.
     */
    private UpgradeBean.DataBean bean;
    private Disposable buglyDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_we;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind(this) goes through WeActivity_ViewBinding's one-argument constructor,
        // which searches the window's decor view. That fills titleView and tvVersions and wires
        // the four click targets.
        ButterKnife.bind(this);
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
        String versionText;
        //判断名称是否全是数字
        if (!TextUtils.isDigitsOnly(PlaceUtils.placeName()) && PlaceUtils.placeName().equals("baiduid")) {
            versionText = "版本:V" + AppUtils.getVersionName(WeActivity.this);
        } else {
            versionText = "当前为" + AppUtils.getVersionName(WeActivity.this) + "版本";
        }
        try {
            // The stored user info is parsed as a LoginBean. A channel code is appended only when
            // it is non-empty and not "0", with any ":=true" or ":=false" removed, so for example
            // "abc:=true" adds "abc".
            String info = AlterUsetInfoUtils.getUserInfo();
            if (!TextUtils.isEmpty(info)) {
                LoginBean loginBean = JSON.parseObject(info, LoginBean.class);
                if (loginBean != null && !TextUtils.isEmpty(loginBean.getData().getUserChannelCode())
                        && !loginBean.getData().getUserChannelCode().equals("0")
                ) {
                    versionText = versionText + loginBean.getData().getUserChannelCode().replace(":=true", "").replace(":=false", "");
                }
            }
        } catch (Exception e) {
        }
        tvVersions.setText(versionText);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getDatas() {
        // The request runs only if either URL is missing from storage. Once both are stored, later
        // visits make no request.
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getUserAgreement()) || TextUtils.isEmpty(AlterUsetInfoUtils.getPrivacyPolicy())) {
            getSystemHTML();
        }
    }


    @OnClick({R.id.ll_versions, R.id.tv_beian, R.id.tv_privacy, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_beian:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/")));
                MobclickAgent.onEvent(MyApplication.context, "Mine", "备案");
                break;
            case R.id.ll_versions:
                // The first tap fetches update data. Later taps reuse the stored bean, even if it
                // is older than the current session's server state.
                if (bean == null) {
                    getBugly();
                } else {
                    openBugly();
                }
                break;
            case R.id.tv_privacy:
                // The URL is read from storage at click time, so it is whatever getSystemHTML has
                // stored by then and may still be empty.
                startPrivacyAct(2,AlterUsetInfoUtils.getPrivacyPolicy());
                break;
            case R.id.tv_protocol:
                startPrivacyAct(1,AlterUsetInfoUtils.getUserAgreement());
                break;
        }
    }

    /**
     * entryType is 1 for the user agreement and 2 for the privacy policy. PrivacyActivity receives
     * it under "entryType" and the URL under "Url".
     */
    private void startPrivacyAct(int entryType,String url) {
        Intent mIntent = new Intent(WeActivity.this, PrivacyActivity.class);
        mIntent.putExtra("entryType", entryType);
        mIntent.putExtra("Url", url);
        startActivity(mIntent);
    }

    /**
     * 获取协议
     */
    public void getSystemHTML() {
        HttpEngine.getSystemHTML(new Observer<PolicyBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PolicyBean policyBean) {
                // 处理返回的数据
                LogUtils.i("onNext-" + JSON.toJSONString(policyBean));
                // Each value is stored only when non-empty, so an empty field in the reply leaves
                // any earlier stored value in place.
                if (policyBean != null) {
                    if (!TextUtils.isEmpty(policyBean.getUserAgreement())) {
                        AlterUsetInfoUtils.setUserAgreement(policyBean.getUserAgreement());
                    }
                    if (!TextUtils.isEmpty(policyBean.getPrivacyPolicy())) {
                        AlterUsetInfoUtils.setPrivacyPolicy(policyBean.getPrivacyPolicy());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // 处理错误信息
                LogUtils.i("onError-" + e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void getBugly() {
        //获取渠道号
        String channel = AppUtils.getAppMetaData(MyApplication.context, "UMENG_CHANNEL");
        LogUtils.i("渠道：" + channel);
        HttpEngine.getBugly(channel, new Observer<UpgradeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                buglyDisposable = d;
            }

            @Override
            public void onNext(UpgradeBean upgradeBean) {
                // Only status 200 counts as update data. Any other status shows the up-to-date
                // message and leaves bean null, so the next tap queries again.
                if (upgradeBean.getStatus() == 200) {
                    bean = upgradeBean.getData();
                    openBugly();
                } else {
                    showToast("你已经是最新版了");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A version check still on its way is dropped with the screen.
        if (buglyDisposable != null) {
            buglyDisposable.dispose();
        }
    }

    private void openBugly() {
        if (bean != null) {
            //跳转更新页面
            if (AppUtils.getVersionCode(MyApplication.context) < Integer.valueOf(bean.getVersionCode())) {
                Bundle bundle = new Bundle();
                // The data travels as a Serializable under "data" inside a Bundle, and that Bundle
                // goes into the intent under "bundle", so a reader needs both keys.
                bundle.putSerializable("data", bean);
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, UpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else {
                showToast("你已经是最新版了");
            }
        }
    }
}
