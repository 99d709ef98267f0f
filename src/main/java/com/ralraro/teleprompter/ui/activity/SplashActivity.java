/*
 * Decides at launch between a privacy consent dialog and a three-second wait before opening
 * MainActivity. On a first open, read from the stored "first_open_hint" flag that defaults to
 * true, the ad areas are hidden and UseHintDialog is shown. The dialog's listener switches it
 * between the refusal message and the normal policy text, opens the policy page, or, on consent,
 * saves any clipboard channel code and moves on. next() is the path to the main screen, reached
 * after consent or after the delay.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity2;
import com.ralraro.teleprompter.umeng.UmengManager;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.ClipboardUitls;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.dialog.UseHintDialog;

public class SplashActivity extends BaseActivity2 {

    @BindView(R.id.adlayout)
    FrameLayout adlayout;
    @BindView(R.id.lay_ad_bottom)
    LinearLayout layAdBottom;
    @BindView(R.id.lay_content)
    FrameLayout layContent;

    private long fetchSplashADTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // When this activity is not the root of its task, it closes at once without showing
        // anything.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if ((boolean) SPUtil.get(SplashActivity.this, "first_open_hint", true)) {
            adlayout.setVisibility(View.GONE);
            layAdBottom.setVisibility(View.GONE);
            layContent.setVisibility(View.VISIBLE);

            showUseHineDialog();
        } else {
            // The Handler is created on the UI thread, so next() runs there after 3000 ms.
            new Handler().postDelayed(() -> {

                next();
            }, 3000);
        }
    }

    @Override
    protected void getDatas() {
    }

    /**
     * Analytics start only here, after consent or the delay, using the UMENG_CHANNEL meta-data
     * value as the channel.
     */
    private void next(){
        //友盟统计
        UmengManager.getInstance().init(SplashActivity.this, AppUtils.getAppMetaData(SplashActivity.this, "UMENG_CHANNEL"));
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
    private void showUseHineDialog() {
        UseHintDialog hintDialog = new UseHintDialog(this);
        hintDialog.show();
        hintDialog.setListener(new UseHintDialog.OnClickListener() {
            @Override
            public void onUnConsent() {
                // Refusing hides the title and the first and third hints. It reuses the fourth
                // hint in larger bold text to say that consent is required, and relabels the
                // buttons "still decline" and "view agreement".
                hintDialog.setTvHintTitleVisibility(View.GONE);
                hintDialog.setTvHint1Visibility(View.GONE);
                hintDialog.setTvHint3Visibility(View.GONE);
                hintDialog.setTvHint4Lp(20);
                hintDialog.setTvHint4Size(16, Typeface.BOLD);
                hintDialog.setTvHint4("您需要同意隐私政策才可继续使用视频带货!");
                hintDialog.setTvHint2("若您不同意隐私政策,很遗憾我们将无法为您提供服务。");
                hintDialog.setTvClose("仍不同意");
                hintDialog.setTvOk("查看协议");
            }

            @Override
            public void onConsent() {
                // Only clipboard text containing the marker is stored. replace strips every
                // occurrence, so "channelCode:A12" is saved as "A12".
                String copy = ClipboardUitls.getCopy();
                LogUtils.log("textFromClip" + copy);
                if(!TextUtils.isEmpty(copy) && copy.contains("channelCode:")){
                    String channelCode = copy.replace("channelCode:", "");
                    LogUtils.log("channelCode" + channelCode);
                    SPUtil.put(SplashActivity.this,"channelcode", channelCode);
                }
                next();
            }

            @Override
            public void onStartPolicy() {
                //隐私政策页
                String privacyPolicy = AlterUsetInfoUtils.getPrivacyPolicy();
                // Opens the policy page with entry type 2, then undoes the changes made in
                // onUnConsent so the dialog again offers decline and agree.
                startPrivacyAct(2, privacyPolicy);
                hintDialog.setTvHintTitleVisibility(View.VISIBLE);
                hintDialog.setTvHint1Visibility(View.VISIBLE);
                hintDialog.setTvHint3Visibility(View.VISIBLE);
                hintDialog.setTvHint4Lp(0);
                hintDialog.setTvHint4Size(12, Typeface.NORMAL);
                hintDialog.setTvHint4(getString(R.string.str_hint2));
                hintDialog.setTvHint2(getString(R.string.str_hint1));
                hintDialog.setTvClose("不同意");
                hintDialog.setTvOk("同意");
            }

            @Override
            public void onClose() {
                // Declining a second time closes the splash without reaching next(), so no
                // analytics start and no main screen opens.
                finish();
            }
        });
    }
    /**
     * 打开隐私政策活动
     */
    private void startPrivacyAct(int entryType,String url) {
        // PrivacyActivity reads the "entryType" and "Url" extras, so these keys must match there.
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("entryType",entryType);
        intent.putExtra("Url",url);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events so they skip default handling; back,
        // for example, does not close the splash while the dialog or timer is pending.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
