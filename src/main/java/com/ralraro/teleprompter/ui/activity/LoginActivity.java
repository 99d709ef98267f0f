/*
 * Login screen that offers one-tap phone-number login, QQ and WeChat login, and links to
 * verification-code and password login. Tapping the phone-login button first requests
 * READ_PHONE_STATE. When it is granted and the agreement box is ticked, the code sets up
 * PhoneNumberAuthHelper, configures and opens its authorization page, and asks for a token that
 * loginToken sends to the server. The social buttons fetch the platform profile through UMShareAPI
 * and pass it to login; this relies on onActivityResult forwarding results to UMShareAPI. On
 * status 200 both server paths store the response under "userInfo", set "isCreate", broadcast
 * "message_type_login" and close the screen.
 */
package com.ralraro.teleprompter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.ClickUtil;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.RegisterDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.cb_chexbox)
    CheckBox cbChexbox;
    /**
     * Set once the phone-state permission is refused. After that the phone-login button goes
     * straight to verification-code login instead of asking again.
     */
    boolean isRefuse;
    /**
     * Created only in initAlicomAuth, which runs after the permission is granted with the box
     * ticked. The token callbacks in loginToken rely on it already existing.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * One listener receives both the environment-check results and the token results, so it sees
     * several result codes.
     */
    private TokenResultListener mTokenListener;
    /**
     * Created on first need by showPermisssTipDialog and reused for later permission requests.
     */
    PermissionTipDialog permissionTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getDatas() {

    }

    @Override
    protected void initView() {
        // Makes the status bar transparent so the layout is drawn behind it.
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler through
        // LoginActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Single dispatcher for all nine bound views. The phone and social buttons act only when the
     * ClickUtil check allows the tap.
     */
    @OnClick({R.id.img_back, R.id.tv_loginWx, R.id.tv_loginQQ, R.id.tv_server, R.id.tv_privacy, R.id.tv_VCode, R.id.rl_check,R.id.tv_phoneLogin,R.id.tv_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phoneLogin:
                if (ClickUtil.isClick3()) {
                    // The first tap asks for the permission, with loginStatus 0 selecting one-tap
                    // login. Once the permission has been refused, the tap opens code login
                    // directly.
                    if (!isRefuse) {
                        openPermission(0);
                    } else {
                        startActhCodeLogin();
                    }
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_VCode:
                startActhCodeLogin();
                break;
            case R.id.tv_server:
                // entryType 1 goes with the user-agreement URL and 2 with the privacy-policy URL.
                startPrivacyAct(1, AlterUsetInfoUtils.getUserAgreement());
                break;
            case R.id.tv_privacy:
                startPrivacyAct(2, AlterUsetInfoUtils.getPrivacyPolicy());
                break;
            case R.id.tv_loginQQ:
                if (ClickUtil.isClick()) {
                    authorization(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.tv_loginWx:
                if (ClickUtil.isClick()) {
                    authorization(SHARE_MEDIA.WEIXIN);
                }
                break;
            // Tapping the surrounding row toggles the agreement box, which gates both one-tap and
            // social login.
            case R.id.rl_check:
                if (cbChexbox.isChecked()) {
                    cbChexbox.setChecked(false);
                } else {
                    cbChexbox.setChecked(true);
                }
                break;
            case R.id.tv_password:
                // Password login replaces this screen rather than stacking on top of it.
                startActivity(new Intent(mActivity, PasswordActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the result of the QQ or WeChat authorization screen forwarded here, so
        // that the listener passed in authorization can receive the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //初始化
    private void initAlicomAuth() {
        // Only code 600000 carries a token on to the server. The other two codes checked here are
        // only logged.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                // Handling is posted to the UI thread, so parsing and the start of the server
                // request do not run on the SDK callback thread.
                runOnUiThread(() -> {
                    LogUtils.e("onTokenSuccess");
                    TokenRet tokenRet = null;
                    // A parse failure leaves tokenRet null, and every check below then treats it
                    // as no match.
                    try {
                        tokenRet = JSON.parseObject(s, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tokenRet != null && "600024".equals(tokenRet.getCode())) {
                        LogUtils.e("终端自检成功:\n" + s);
                    }
                    if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
                        LogUtils.e("唤起授权页成功:\n" + s);
                    }
                    // 获取token
                    if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                        loginToken(tokenRet.getToken());
                        LogUtils.e("获取token成功");
                    }
                });
            }

            @Override
            public void onTokenFailed(final String s) {
                LogUtils.e("onTokenFailed:" + s);
                // Runs on the callback thread and parses the body as JSON with a "code" key. Code
                // 700001 switches to verification-code login. Any other code shows the SDK's
                // "msg", and 600013 additionally shows a maintenance toast.
                final JSONObject obj = JSON.parseObject(s);
                if (obj.getString("code").equals("700001")) {
                    //切换到验证码登录
                    startActhCodeLogin();
                } else {
                    showToast(obj.getString("msg"));
                }
                if (obj.getString("code").equals("700001")) {
                }
                if (obj.getString("code").equals("700000")) {
                }
                if (obj.getString("code").equals("600013")) {
                    showToast("维护升级中，该功能暂不可用！");
                }
                // Hides the SDK loading indicator after every failure.
                mAlicomAuthHelper.hideLoginLoading();
            }
        };
        // The listener is passed to getInstance and set again through setAuthListener, so both the
        // check result and the token result reach mTokenListener.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        //打开sdk日志
        mAlicomAuthHelper.getReporter().setLoggerEnable(true);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        //终端环境检查
        mAlicomAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Taps on the authorization page's own controls are only logged.
                LogUtils.e("authSDK", "OnUIControlClick:code=" + code + ", jsonObj=" + jsonObj);
            }
        });
    }

    //第三方登录授权
    private void authorization(SHARE_MEDIA share_media) {
        // The agreement box must be ticked before any third-party authorization starts.
        if (!cbChexbox.isChecked()) {
            showToast("请先阅读并同意协议！");
            return;
        }
        // getPlatformInfo authorizes with the platform and returns a profile map, from which uid,
        // iconurl and name are read.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.i("授权开始 ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtils.i("onComplete " + JSON.toJSONString(data));
                // uid is sent as the openId. loginType is "1" for WeChat and "2" for any other
                // platform, which here means QQ.
                String uid = data.get("uid");
                String headImageUrl = data.get("iconurl");
                String nickName = data.get("name");

                LogUtils.i("uid:" + uid + "===" + headImageUrl + "----" + nickName);
                //根据获取到的uid 去服务器登录
                login(headImageUrl, nickName, uid, share_media == SHARE_MEDIA.WEIXIN ? "1" : "2");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Authorization errors and cancellations are only logged; no server call is made.
                LogUtils.log("onError:" + action + t.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.i("onCancel:" + action);
            }
        });
    }

    /**
     * 配置登录页面
     */
    private void configLoginTokenPort() {
        // Styles the SDK authorization page: button, navigation bar, number, logo, and a privacy
        // box that starts unticked. The style is set before getLoginToken, so the page that call
        // opens uses it.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnText("本机号码⼀键登录")
                .setLightColor(true)
                .setLogBtnBackgroundPath("shape_fdcc06_c24")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                //导航栏颜色
                .setNavColor(getResources().getColor(R.color.white))
                .setNavText("登录")
                .setNavReturnImgPath("ic_gray_getback")
                .setNavTextColor(Color.BLACK)
                .setNumberColor(Color.BLACK)
                .setNumberSize(28)
                .setSwitchAccText("验证码登录>")
                //logo图片名称
                .setLogoImgPath("ic_logo")
                .setLogoWidth(100)
                .setLogoHeight(100)
                .setLogoOffsetY(30)
                //隐私协议勾选框默认不勾选
                .setPrivacyState(false)
                .setSwitchAccTextColor(getResources().getColor(R.color.tab_text_seletced))
                .setNumberColor(Color.BLACK)
                .create());
        // The result arrives in mTokenListener, where code 600000 leads to loginToken and failures
        // go to onTokenFailed.
        mAlicomAuthHelper.getLoginToken(LoginActivity.this, 5000);//一键登录的超时时间，单位ms
    }

    private void showPermisssTipDialog(String info) {
        if (permissionTipDialog == null) {
            permissionTipDialog = new PermissionTipDialog(mActivity);
        }
        // The tip text is set on the shared dialog each time, so one instance serves any message.
        permissionTipDialog.show();
        permissionTipDialog.setTvTip(info);
    }

    //开启权限
    private void openPermission(int loginStatus) {
        // The explanation dialog is shown only while the permission is missing. onNext dismisses
        // it once the request is answered.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("获取设备信息权限使用说明:\n用于注册、登录等场景");
        }
        //权限申请
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for this single permission. If granted with loginStatus
        // 0 and the box ticked, one-tap login starts. If granted without the box, only a toast
        // appears. If refused, verification-code login opens and isRefuse is set.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
                    permissionTipDialog.dismiss();
                }
                if (granted) {
                    if (loginStatus == 0) {
                        if (cbChexbox.isChecked()) {
                            initAlicomAuth();
                            configLoginTokenPort();
                        } else {
                            showToast("请先阅读并同意协议！");
                        }
                    }
                } else {
                    startActhCodeLogin();
                    isRefuse = true;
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

    /**
     * 打开隐私协议
     */
    private void startPrivacyAct(int entryType, String Url) {
        // The type and URL travel as the extras "entryType" and "Url".
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("entryType", entryType);
        intent.putExtra("Url", Url);
        startActivity(intent);
    }

    //打开短信登录页面
    private void startActhCodeLogin() {
        // Opens VCodeActivity on top of this screen; unlike the password path, this screen is not
        // finished.
        startActivity(new Intent(this, VCodeActivity.class));
    }

    /**
     * 用一键登录获取的token登录
     */
    public void loginToken(String loginToken) {
        // The channel code comes from the stored "channelcode" value, falling back to the
        // UMENG_CHANNEL manifest meta-data when it is empty. It is sent with the JPush
        // registration ID and the token.
        String channelCode = (String) SPUtil.get(mActivity, "channelcode", "");
        if (TextUtils.isEmpty(channelCode))
            channelCode = AppUtils.getAppMetaData(mActivity, "UMENG_CHANNEL");
        String registrationId = JPushInterface.getRegistrationID(MyApplication.context);
        HttpEngine.loginToken(loginToken, channelCode, registrationId, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                // Status 200 saves the whole response as JSON, sets "isCreate", broadcasts
                // "message_type_login" and closes the screen. Any other status shows the server
                // message and leaves the SDK page open.
                if (baseResponse.getStatusCode() == 200) {
                    SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(baseResponse));
                    SPUtil.put(MyApplication.context, "isCreate", true);
                    sendBroadcast(new Intent("message_type_login"));
                    LoginActivity.this.finish();
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // The SDK loading indicator is hidden. Only an error whose message is exactly
                // "timeout" gets a toast.
                mAlicomAuthHelper.hideLoginLoading();
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                // Closes the SDK authorization page when the request completes, whatever the
                // status code; this is not called on error.
                mAlicomAuthHelper.quitLoginPage();
            }
        });
    }

    /**
     * Uses the same channel-code and registration-ID lookup as loginToken and adds the app version
     * name. A loading dialog is shown from subscription until the request completes or fails.
     */
    public void login(String avatarUrl, String nickName, String openId, String loginType) {
        String channelCode = (String) SPUtil.get(mActivity, "channelcode", "");
        if (TextUtils.isEmpty(channelCode))
            channelCode = AppUtils.getAppMetaData(mActivity, "UMENG_CHANNEL");
        String registrationId = JPushInterface.getRegistrationID(MyApplication.context);
        HttpEngine.login(avatarUrl, nickName, openId, loginType, channelCode, registrationId, AppUtils.getVersionName(this), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("登录中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {

                    hideLoadingDialog();
                    showToast("登录成功");
                    SPUtil.put(LoginActivity.this, "userInfo", JSON.toJSONString(baseResponse));
                    SPUtil.put(MyApplication.context, "isCreate", true);
                    sendBroadcast(new Intent("message_type_login"));
                    // The response is serialized again and parsed as LoginBean to read the
                    // first-login flag and videoTime.
                    LoginBean loginBean = JSON.parseObject(JSON.toJSONString(baseResponse), LoginBean.class);
                    // When isFirstLogin is 1, a gift dialog is shown and the screen closes only
                    // when the dialog is dismissed. videoTime is divided by 60 for display, so
                    // 1800 is shown as 30 minutes.
                    if (loginBean.getData().getIsFirstLogin() == 1){
                        LogUtils.log("======12");
                        RegisterDialog registerDialog = new RegisterDialog(mActivity);
                        registerDialog.show();
                        registerDialog.setTvSignin("知道了");
                        registerDialog.setTvContent("登录成功! 我们将赠送您"+loginBean.getData().getVideoTime()/60+"分钟免费使用时长, 仅新用户有效哦");
                        registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                LoginActivity.this.finish();
                            }
                        });
                    }else {
                        LoginActivity.this.finish();
                    }
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }
}
