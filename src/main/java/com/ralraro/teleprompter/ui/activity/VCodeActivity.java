/*
 * Logs a user in with a phone number and an SMS verification code. Tapping tv_getCode checks that
 * the number has 11 characters, requests a code and starts a 60-second countdown on that button.
 * Tapping tv_alter checks the number, the code and the agreement checkbox, then sends them with a
 * channel code and a push registration id. A successful login stores the response, broadcasts a
 * login message and opens the main screen. The request callbacks, setTimerFinish and onDestroy all
 * share one countdown timer.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.ImmersionUtils;
import com.ralraro.teleprompter.utils.KeyboardUtil;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.widget.TimeCount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class VCodeActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.cb_chexbox)
    CheckBox cbChexbox;
    @BindView(R.id.tv_alter)
    TextView tvAlter;
    /**
     * Created on the first code request and reused after that. It is null until then, which is why
     * each place that uses it checks for null.
     */
    TimeCount mCountDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImmersionUtils.setTopColor(immersionBar, R.color.white, true);
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The login button's background changes as soon as the phone field has any text. It
            // does not reflect the code field or the checkbox; onViewClicked checks those instead.
            @Override
            public void afterTextChanged(Editable editable) {
                tvAlter.setBackgroundResource(editable.length() > 0 ?
                        R.drawable.shape_fdcc06_c24: R.mipmap.ic_vcode_bg);
            }
        });
    }

    @Override
    protected void getDatas() {

    }

    @OnClick({R.id.tv_getCode, R.id.tv_alter, R.id.tv_privacy,R.id.tv_server})
    public void onViewClicked(View view) {
        // The phone text is read once for all branches; the two agreement-link branches ignore it.
        String phone = editPhone.getText().toString();
        switch (view.getId()) {
            case R.id.tv_getCode:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码！");
                    return;
                }
                // Only the length is checked, so any 11 characters pass on to getCms.
                if (phone.length() != 11) {
                    showToast("号码格式不正确！");
                    return;
                }
                getCms(phone);
                break;
            case R.id.tv_alter:
                String code = editCode.getText().toString();
                if (phone.length() != 11) {
                    showToast("号码格式不正确！");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("号码不能为空！");
                    return;

                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空！");
                    return;
                } else if (!cbChexbox.isChecked()) {
                    showToast("请先阅读并同意协议！");
                    return;
                }
                loginCode(phone, code);
                break;
            case R.id.tv_server:
                // Entry type 1 opens the user agreement URL and 2 the privacy policy URL in
                // PrivacyActivity.
                startPrivacyAct(1, AlterUsetInfoUtils.getUserAgreement());
                break;
            case R.id.tv_privacy:
                startPrivacyAct(2, AlterUsetInfoUtils.getPrivacyPolicy());
                break;
        }
    }

    private void startPrivacyAct(int entryType, String url) {
        Intent i = new Intent(this, PrivacyActivity.class);
        i.putExtra("entryType", entryType);
        // The extras are keyed "entryType" and "Url", and the receiving screen must read them
        // under the same keys.
        i.putExtra("Url", url);
        startActivity(i);
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getCms(String phone) {
        HttpEngine.getVerificationCode(phone, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The countdown starts when the request is subscribed, before any reply arrives.
                // It runs 60000 ms with a tick every 1000 ms, which gives 60 ticks.
                if (mCountDownTimerUtils == null) {
                    mCountDownTimerUtils = new TimeCount(VCodeActivity.this, tvGetCode, 60000L, 1000L);
                }
                mCountDownTimerUtils.start();
                LogUtils.e("q请求开始");
            }

            @Override
            public void onNext(BaseResponse codeResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(codeResponse));
                // Any status other than 200 shows the server's message and ends the countdown at
                // once instead of letting it run the full 60 seconds.
                if (codeResponse.getStatusCode() == 200) {
                    showToast("验证码已发送");
                } else {
                    showToast(codeResponse.getMessage());
                    setTimerFinish(mCountDownTimerUtils);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // A failed request also ends the countdown early.
                setTimerFinish(mCountDownTimerUtils);

            }

            @Override
            public void onComplete() {
                LogUtils.e("q请求结束");

            }
        });
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     */
    public void loginCode(String phone, String code) {
        // A stored channel code takes priority; the app's UMENG_CHANNEL metadata value is sent
        // only when the stored code is empty or absent.
        String channelCode = (String) SPUtil.get(mActivity, "channelcode", "");
        // The push registration id is read at the moment of the call and sent along with the
        // login.
        HttpEngine.loginCode(phone, code,TextUtils.isEmpty(channelCode)?AppUtils.getAppMetaData(mActivity, "UMENG_CHANNEL"):channelCode, JPushInterface.getRegistrationID(MyApplication.context),new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe. onNext closes it on success; otherwise
                // onComplete or onError closes it.
                showLoadingDialog("登录中...");
            }

            @Override
            public void onNext(BaseResponse codeLoginRes) {
                LogUtils.e("onNext-" + JSON.toJSONString(codeLoginRes));
                if (codeLoginRes.getStatusCode() == 200) {
                    hideLoadingDialog();
                    showToast("登录成功");
                    // The whole response is saved as JSON under "userInfo", and "isCreate" is set
                    // to true, before other screens are told about the login.
                    SPUtil.put(VCodeActivity.this, "userInfo", JSON.toJSONString(codeLoginRes));
                    SPUtil.put(MyApplication.context, "isCreate", true);
                    sendBroadcast(new Intent("message_type_login"));
                    KeyboardUtil.hideSoftInput(VCodeActivity.this);
                    ActivityUtils.startActivity(new WeakReference<Context>(VCodeActivity.this),MainActivity.class);
                } else {
                    // On a non-200 status the dialog stays open until onComplete closes it.
                    showToast(codeLoginRes.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // A timeout is shown as such; any other error as a failed login.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                } else {
                    showToast("登录失败，请检查网络后重试");
                }
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }
    /**
     * Calls the timer's finish callback directly so the finished state shows at once, then cancels
     * the timer so it stops counting. A null timer is ignored.
     */
    private void setTimerFinish(TimeCount mCountDownTimerUtils){
        if (mCountDownTimerUtils!=null){
            mCountDownTimerUtils.onFinish();
            mCountDownTimerUtils.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from reaching tvGetCode after the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

}
