// Stand-in for the one-tap phone login SDK (not served here; no carrier network). The environment
// check always reports available (600024). getLoginToken shows a plain auth page with the masked
// stand-in SIM number (system property gatewayauth.phone, default 13800138000), a login button and
// a switch button, and reports 600001 when shown. The login button answers 600000 with the token
// "sim:" + number (the backend replacement turns it into the user with that number); the switch
// button answers 700001, back answers 700000. quitLoginPage and hideLoginLoading close the page.
// Results are JSON strings {"code","msg","token"}, delivered on the main thread.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig config = new AuthUIConfig.Builder().create();
    private String sdkInfo;
    private Dialog page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /**
     * The key is only stored and never checked in this stub, whereas the real SDK verifies it
     * before it will authenticate.
     */
    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.config = config;
    }

    public void checkEnvAvailable(int serviceType) {
        deliver(true, "600024", "终端支持认证", null);
    }

    /**
     * The timeout argument is ignored here because no carrier request is made, whereas the real
     * SDK stops fetching the token after that many milliseconds.
     */
    public void getLoginToken(final Context context, int timeout) {
        final String number = System.getProperty("gatewayauth.phone", "13800138000");
        final AuthUIConfig c = config;
        quitLoginPage();
        page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setBackgroundColor(Color.WHITE);
        TextView nav = text(context, c.navText, c.navTextColor, 18);
        nav.setBackgroundColor(c.navColor);
        nav.setPadding(0, dp(context, 12), 0, dp(context, 12));
        box.addView(nav, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int logo = drawable(context, c.logoImgPath);
        if (!c.logoHidden && logo != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(logo);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(context, c.logoWidth), dp(context, c.logoHeight));
            lp.topMargin = dp(context, c.logoOffsetY);
            box.addView(iv, lp);
        }
        String masked = number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number;
        TextView num = text(context, masked, c.numberColor, c.numberSize);
        num.setPadding(0, dp(context, 30), 0, dp(context, 30));
        box.addView(num);
        Button login = new Button(context);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        int bg = drawable(context, c.logBtnBackgroundPath);
        if (bg != 0) {
            login.setBackgroundResource(bg);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 48));
        lp.leftMargin = lp.rightMargin = dp(context, 30);
        box.addView(login, lp);
        TextView other = text(context, c.switchAccText, c.switchAccTextColor, 14);
        other.setPadding(0, dp(context, 20), 0, dp(context, 20));
        box.addView(other);
        login.setOnClickListener(v -> {
            click("700002", context);
            deliver(true, "600000", "获取token成功", "sim:" + number);
        });
        other.setOnClickListener(v -> {
            click("700001", context);
            deliver(false, "700001", "用户切换其他登录方式", null);
        });
        page.setOnCancelListener(d -> {
            click("700000", context);
            deliver(false, "700000", "用户取消登录", null);
        });
        page.setContentView(box);
        page.show();
        deliver(true, "600001", "唤起授权页成功", null);
    }

    public void hideLoginLoading() {
        quitLoginPage();
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private void click(String code, Context context) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, "{}");
        }
    }

    private void deliver(final boolean success, String code, String msg, String token) {
        final String ret = "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\""
                + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
        final TokenResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (success) {
                l.onTokenSuccess(ret);
            } else {
                l.onTokenFailed(ret);
            }
        });
    }

    private static TextView text(Context context, String s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static int drawable(Context context, String name) {
        if (name == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
