/*
 * Password-login screen that has no login form logic: the title bar's left button closes it, and
 * tv_vcode switches to verification-code login.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.view.TitleView;

/**
 * @Description 密码登录：服务器没有密码登录接口，引导用户使用验证码登录
 */
public class PasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initData() {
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
            }
        });
        findViewById(R.id.tv_vcode).setOnClickListener(v -> {
            startActivity(new Intent(mActivity, VCodeActivity.class));
            // finish runs straight after the start so this screen is not left under VCodeActivity,
            // and pressing back there skips it.
            finish();
        });
    }

    @Override
    protected void getDatas() {
    }
}
