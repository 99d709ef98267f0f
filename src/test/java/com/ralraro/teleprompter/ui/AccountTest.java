/*
 * UI tests, run under Robolectric, of the profile tab, the login paths and the account actions,
 * checking views, toasts, dialogs, started intents and the server's records. Each screen is
 * reached by following the intent its parent started through next, which also checks the target
 * class. The static controller mc keeps the current MainActivity so back can replay the lifecycle
 * to make the profile read the stored session again. The click and tap helpers run the looper
 * after each click, and dialog picks the latest shown dialog of a given class.
 */
package com.ralraro.teleprompter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.bugly.UpgradeActivity;
import com.ralraro.teleprompter.ui.activity.*;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.view.dialog.*;
import com.alibaba.fastjson.JSONObject;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends TestSupport {
    /**
     * Set by each call to mine(SplashActivity) and replaced on the next one; back drives this
     * controller, so it always refers to the latest MainActivity.
     */
    static ActivityController<MainActivity> mc;

    /** Splash (consent given before) → MainActivity → the profile tab. */
    static MainActivity mine() {
        // Advancing the looper 3 seconds gives the splash time to start its next screen; mine(s)
        // then reads that intent, and it fails if the splash has started nothing.
        SPUtil.put(ctx(), "first_open_hint", false);
        SplashActivity s = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return mine(s);
    }

    static MainActivity mine(SplashActivity s) {
        // Builds MainActivity from the intent the splash started instead of a new intent, so it
        // gets the same extras the app would pass, then switches to the profile tab.
        mc = Robolectric.buildActivity(MainActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        click(mc.get(), R.id.item_mine);
        return mc.get();
    }

    static void click(Activity a, int id) {
        // Runs posted work straight after the click so the assertions that follow see the result.
        a.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // If nothing was started, i is null and the test fails here with a NullPointerException
        // before c is checked.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    static String page(PrivacyActivity p) {
        WebView web = p.findViewById(R.id.web_view);
        // The web view loads its page after a request completes, so this waits for a URL before
        // returning it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000);
        return shadowOf(web).getLastLoadedUrl();
    }

    static void back() {
        // Walks the activity out of the foreground and back, as when the user returns from another
        // screen, so its restart and resume code reads the stored session again.
        mc.pause().stop().restart().start().resume();
        idle();
    }

    /** The last shown dialog of that class, or null. */
    static <T extends Dialog> T dialog(Class<T> c) {
        T d = null;
        // Scans every shown dialog in order and keeps the last match, so a later dialog of the
        // same class replaces an earlier one.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (c.isInstance(x)) d = c.cast(x);
        return d;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        // A bare PackageInfo with only the package name is enough for the shadow package manager
        // to report that package as installed.
        shadowOf(ctx().getPackageManager()).installPackage(p);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on early.
            throw new AssertionError(e);
        }
    }

    /**
     * Searches the view tree depth first, parent before children, clicks the first view that
     * matches, and stops there; it returns false if nothing matches. It serves dialogs whose views
     * have no ids the test can use.
     */
    static boolean tap(View v, Predicate<View> which) {
        if (which.test(v)) {
            v.performClick();
            idle();
            return true;
        }
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (tap(((ViewGroup) v).getChildAt(k), which)) return true;
        return false;
    }

    static LoginActivity loginScreen(MainActivity m, boolean agree) {
        click(m, R.id.tv_login);
        LoginActivity l = next(m, LoginActivity.class);
        // When agree is false the agreement row is left unticked, which the refusal tests rely on.
        if (agree) click(l, R.id.rl_check);
        return l;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsLoggedOutUserVipAndExpiredVip() {
        MainActivity m = mine();
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.img_exit).getVisibility());
        ApiServer.User u = login();
        u.isVip = 1;
        u.vipTime = LocalDate.now().plusMonths(1).toString();
        // 725 seconds is 12 minutes and 5 seconds, which the profile shows as 00:12:05.
        u.freeVideoTime = 725;
        Bitmap red = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.put("av.png", png.toByteArray());
        // The avatar is a 6×6 red PNG served from the server's uploads; sampling pixel (30, 30)
        // only works on a bitmap enlarged from that source, and a red result shows the image
        // really loaded.
        u.headImg = server.url() + "uploads/av.png";
        // Logging in again stores a session that carries the VIP fields set above; back then makes
        // the profile read it.
        login(u.phone);
        back();
        ImageView head = m.findViewById(R.id.img_head);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(30, 30) == Color.RED, 10_000);
        assertEquals(View.GONE, m.findViewById(R.id.tv_login).getVisibility());
        assertEquals(u.userName, text(m, R.id.tv_name));
        assertEquals("ID:" + u.id, text(m, R.id.tv_id));
        assertEquals(View.VISIBLE, m.findViewById(R.id.img_head_vip).getVisibility());
        assertEquals("VIP到期时间:" + u.vipTime, text(m, R.id.tv_vipTxt2));
        assertEquals("立即续费", text(m, R.id.tv_vipTxt));
        assertEquals("00:22:05", text(m, R.id.tv_free_time));
        // the session was stored while VIP; its expiry has passed since
        SPUtil.put(ctx(), "userInfo", AlterUsetInfoUtils.getUserInfo().replace(u.vipTime, "2020-01-01"));
        back();
        // The server's user is still marked VIP, so the hidden badge and a getIsVip of 0 show that
        // the client goes by the expiry date stored in the session.
        assertEquals(View.GONE, m.findViewById(R.id.img_head_vip).getVisibility());
        assertEquals("成为VIP", text(m, R.id.tv_vipTxt));
        assertEquals(View.GONE, m.findViewById(R.id.lay_time).getVisibility());
        assertEquals(0, AlterUsetInfoUtils.getIsVip());
    }

    @Test
    public void oneTapLoginStoresSessionAndSwitchOpensSms() {
        String ph = newPhone();
        // The phone in this system property is the number the one-tap flow is expected to log in
        // with, as the check on u.phone below confirms.
        System.setProperty("gatewayauth.phone", ph);
        // With the permission granted, tapping one-tap login opens the auth page; the denied case
        // in the later test gets a permission tip instead.
        shadowOf((Application) ctx()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity m = mine();
        LoginActivity l = loginScreen(m, true);
        sleep(3100);
        click(l, R.id.tv_phoneLogin);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        // The text link on the auth page closes it and opens the SMS screen, which next confirms.
        tap(page.getWindow().getDecorView(), x -> x instanceof TextView && "验证码登录>".contentEquals(((TextView) x).getText()));
        assertFalse(page.isShowing());
        next(l, VCodeActivity.class);
        sleep(3100);
        click(l, R.id.tv_phoneLogin);
        page = ShadowDialog.getLatestDialog();
        // The auth page's first Button logs in; the login screen must then finish, store a session
        // that matches the server user, record the push registration ID on the server and send the
        // login broadcast.
        tap(page.getWindow().getDecorView(), x -> x instanceof Button);
        waitFor(l::isFinishing, 10_000);
        assertFalse(page.isShowing());
        ApiServer.User u = server.users.get(AlterUsetInfoUtils.getId());
        assertEquals(ph, u.phone);
        assertEquals(u.token, AlterUsetInfoUtils.getToken());
        assertEquals(JPushInterface.getRegistrationID(ctx()), u.phoneUnique);
        assertTrue(shadowOf((Application) ctx()).getBroadcastIntents().stream().anyMatch(i -> "message_type_login".equals(i.getAction())));
        back();
        assertEquals("ID:" + u.id, text(m, R.id.tv_id));
    }

    @Test
    public void wechatAndQqLoginShowGiftOnlyTheFirstTime() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        MainActivity m = mine();
        LoginActivity l = loginScreen(m, true);
        // The intent is copied before the screen finishes, so new LoginActivity instances can
        // later be started with the same extras.
        Intent again = new Intent(l.getIntent());
        sleep(1100);
        click(l, R.id.tv_loginWx);
        // A first login through the first installed package creates a user of type 1 and shows the
        // gift dialog; the login screen stays open until the dialog is confirmed.
        waitFor(() -> dialog(RegisterDialog.class) != null, 10_000);
        Dialog d = dialog(RegisterDialog.class);
        assertEquals("登录成功! 我们将赠送您10分钟免费使用时长, 仅新用户有效哦", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(l.isFinishing());
        click(d, R.id.tv_signin);
        assertTrue(l.isFinishing());
        ApiServer.User wx = server.users.get(AlterUsetInfoUtils.getId());
        assertEquals("1", wx.userType);
        assertTrue(wx.userName.startsWith("微信用户"));
        l = start(LoginActivity.class, again);
        click(l, R.id.rl_check);
        sleep(1100);
        click(l, R.id.tv_loginWx);
        waitFor(l::isFinishing, 10_000);
        assertEquals(wx.id, AlterUsetInfoUtils.getId());
        // A second login as the same user shows no new gift dialog: the latest RegisterDialog is
        // still d.
        assertSame(d, dialog(RegisterDialog.class));
        l = start(LoginActivity.class, again);
        click(l, R.id.rl_check);
        sleep(1100);
        click(l, R.id.tv_loginQQ);
        // A login through the second package creates a new user of type 2 and so shows a new gift
        // dialog.
        waitFor(() -> dialog(RegisterDialog.class) != d, 10_000);
        assertEquals("2", server.users.get(AlterUsetInfoUtils.getId()).userType);
    }

    @Test
    public void smsLoginChecksPhoneAndCode() {
        MainActivity m = mine();
        LoginActivity l = loginScreen(m, false);
        click(l, R.id.tv_VCode);
        VCodeActivity v = next(l, VCodeActivity.class);
        EditText phone = v.findViewById(R.id.edit_phone), code = v.findViewById(R.id.edit_code);
        // Ten digits fail the format check on the device, so the refusal toast appears with no
        // request being sent.
        phone.setText("1380013800");
        click(v, R.id.tv_getCode);
        assertEquals("号码格式不正确！", toast());
        String ph = newPhone();
        phone.setText(ph);
        click(v, R.id.tv_getCode);
        waitFor(() -> "验证码已发送".equals(toast()), 10_000);
        assertEquals("重新获取 60s", text(v, R.id.tv_getCode));
        String c = server.smsCodes.get(ph).code;
        // Uses the same wrong-code choice as the engine test, so the code sent never matches the
        // real one.
        code.setText(c.equals("000000") ? "111111" : "000000");
        // loginScreen was opened without agreeing, so the agreement box on this screen is ticked
        // here, or the login would be refused earlier.
        click(v, R.id.cb_chexbox);
        click(v, R.id.tv_alter);
        waitFor(() -> "验证码错误".equals(toast()), 10_000);
        assertNull(AlterUsetInfoUtils.getToken());
        // Advancing the clock 60 seconds ends the countdown and resets the button's label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(v, R.id.tv_getCode));
        code.setText(c);
        click(v, R.id.tv_alter);
        waitFor(() -> "登录成功".equals(toast()), 10_000);
        next(v, MainActivity.class);
        assertEquals(ph, server.users.get(AlterUsetInfoUtils.getId()).phone);
    }

    @Test
    public void passwordScreenLeadsToSmsLogin() {
        LoginActivity l = loginScreen(mine(), false);
        click(l, R.id.tv_password);
        // The login screen finishes itself as it opens the password screen, and the password
        // screen in turn finishes as it opens the SMS screen.
        assertTrue(l.isFinishing());
        PasswordActivity p = next(l, PasswordActivity.class);
        assertEquals("暂不支持密码登录，请使用手机验证码登录", text(p, R.id.tv_hint));
        click(p, R.id.tv_vcode);
        next(p, VCodeActivity.class);
        assertTrue(p.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsSession() {
        // Logging in before mine() makes the new profile tab start in the logged-in state.
        login();
        MainActivity m = mine();
        click(m, R.id.img_exit);
        Dialog d = dialog(WarnDialog.class);
        assertEquals("确定退出登录吗？", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        click(d, R.id.tv_signin);
        assertEquals("已退出", toast());
        assertEquals("", AlterUsetInfoUtils.getUserInfo());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tv_id).getVisibility());
    }

    @Test
    public void deleteAccountTakesTwoStepsAndRemovesUser() {
        ApiServer.User u = login();
        String token = u.token;
        MainActivity m = mine();
        click(m, R.id.tv_logut);
        Dialog d = dialog(LogoutDialog.class);
        // Ok on the first dialog only closes it, so the user still exists; reopening it and
        // pressing cancel turns the same dialog into its second prompt, whose ok then deletes the
        // account.
        click(d, R.id.tv_ok);
        assertTrue(server.users.containsKey(u.id));
        click(m, R.id.tv_logut);
        d = dialog(LogoutDialog.class);
        click(d, R.id.tv_cancel);
        assertEquals("再次提示", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        click(d, R.id.tv_ok);
        waitFor(() -> "注销成功".equals(toast()), 10_000);
        assertEquals("", AlterUsetInfoUtils.getUserInfo());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_login).getVisibility());
        assertFalse(server.users.containsKey(u.id));
        // After deletion the server no longer knows the user id (404) and refuses the old token
        // (401).
        BaseResponse r = call(o -> HttpEngine.getConsumerInfo(String.valueOf(u.id), o));
        assertEquals(404, r.getStatusCode());
        BaseResponse f = call(o -> HttpEngine.getFolderTeleprompter(token, o));
        assertEquals(401, f.getStatusCode());
    }

    @Test
    public void aboutShowsVersionUpdatesPoliciesAndFiling() {
        MainActivity m = mine();
        click(m, R.id.tv_topic);
        WeActivity w = next(m, WeActivity.class);
        assertEquals("当前为1.0.0版本", text(w, R.id.tv_versions));
        // The update check is tapped only once the privacy policy has been fetched, which the
        // screen does when it opens.
        waitFor(() -> !AlterUsetInfoUtils.getPrivacyPolicy().isEmpty(), 10_000);
        click(w, R.id.ll_versions);
        waitFor(() -> "你已经是最新版了".equals(toast()), 10_000);
        JSONObject newer = new JSONObject();
        // putAll copies the first release's fields into a new object, so setting version code 2
        // changes neither the original release nor the next check; the finally block removes the
        // added release.
        newer.putAll(server.catalog.getJSONArray("releases").getJSONObject(0));
        newer.put("versionCode", "2");
        newer.put("versionName", "1.1.0");
        server.catalog.getJSONArray("releases").add(newer);
        try {
            click(m, R.id.tv_topic);
            WeActivity w2 = next(m, WeActivity.class);
            click(w2, R.id.ll_versions);
            waitFor(() -> shadowOf(w2).peekNextStartedActivity() != null, 10_000);
            UpgradeActivity up = next(w2, UpgradeActivity.class);
            assertEquals("发现新版本 V1.1.0", text(up, R.id.tv_version));
        } finally {
            server.catalog.getJSONArray("releases").remove(newer);
        }
        click(w, R.id.tv_protocol);
        PrivacyActivity p = next(w, PrivacyActivity.class);
        assertEquals(server.url() + "files/agreement.html", page(p));
        click(w, R.id.tv_beian);
        Intent b = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, b.getAction());
        // The filing link opens an external VIEW intent and not an in-app page.
        assertEquals("https://beian.miit.gov.cn/", b.getDataString());
    }

    @Test
    public void policyPagesOpenFromConsentAndLoginBeforeAbout() {
        SplashActivity s = start(SplashActivity.class, null);
        // With no consent stored, the splash shows the consent dialog; the second clickable span
        // in its text opens the privacy page.
        Dialog d = dialog(UseHintDialog.class);
        TextView t = d.findViewById(R.id.tv_hint3);
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[1].onClick(t);
        assertEquals(server.url() + "files/privacy.html", page(next(s, PrivacyActivity.class)));
        click(d, R.id.v_click);
        // Ticking the box and confirming lets the splash move on; mine(s) then picks up the next
        // intent the splash started.
        click(d, R.id.tv_ok);
        LoginActivity l = loginScreen(mine(s), false);
        click(l, R.id.tv_server);
        assertEquals(server.url() + "files/agreement.html", page(next(l, PrivacyActivity.class)));
    }

    @Test
    public void settingsOpensAppDetails() {
        click(mine(), R.id.tv_set);
        // The settings intent is read from the application's shadow and not from the activity's.
        Intent i = shadowOf((Application) ctx()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.ralraro.teleprompter", i.getDataString());
    }

    @Test
    public void everyLoginWayRefusesWithoutAgreement() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        shadowOf((Application) ctx()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity l = loginScreen(mine(), false);
        sleep(3100);
        // Each button is tried after a pause, and ShadowToast.reset clears the last toast, so each
        // assertion sees only the toast of its own button.
        for (int id : new int[]{R.id.tv_phoneLogin, R.id.tv_loginWx, R.id.tv_loginQQ}) {
            sleep(1100);
            click(l, id);
            assertEquals("请先阅读并同意协议！", toast());
            ShadowToast.reset();
        }
        click(l, R.id.tv_VCode);
        VCodeActivity v = next(l, VCodeActivity.class);
        ((EditText) v.findViewById(R.id.edit_phone)).setText(newPhone());
        ((EditText) v.findViewById(R.id.edit_code)).setText("123456");
        click(v, R.id.tv_alter);
        assertEquals("请先阅读并同意协议！", toast());
        sleep(300);
        // The short real wait and the looper run give any stray login request time to land; no
        // token must appear, and the only dialog allowed is GuideHomeDialog.
        idle();
        assertNull(AlterUsetInfoUtils.getToken());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d instanceof GuideHomeDialog);
    }

    @Test
    public void deniedPhoneStateSendsOneTapToSmsFromThenOn() {
        LoginActivity l = loginScreen(mine(), true);
        sleep(3100);
        click(l, R.id.tv_phoneLogin);
        assertTrue(dialog(PermissionTipDialog.class).isShowing());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(l).getLastRequestedPermission();
        // The denial is sent straight to the activity's permission callback, as the system would
        // send it.
        l.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(dialog(PermissionTipDialog.class).isShowing());
        next(l, VCodeActivity.class);
        sleep(3100);
        click(l, R.id.tv_phoneLogin);
        next(l, VCodeActivity.class);
        // A later one-tap goes straight to the SMS screen with no new permission request, so the
        // last request is still r.
        assertSame(r, shadowOf(l).getLastRequestedPermission());
    }

    @Test
    public void smsScreenRefusesEmptyFieldsAndEndsCountdownOnEarlyResend() {
        LoginActivity l = loginScreen(mine(), true);
        click(l, R.id.tv_VCode);
        VCodeActivity v = next(l, VCodeActivity.class);
        click(v, R.id.tv_getCode);
        assertEquals("请输入手机号码！", toast());
        String ph = newPhone();
        ((EditText) v.findViewById(R.id.edit_phone)).setText(ph);
        click(v, R.id.cb_chexbox);
        // With no code entered, login is refused on the device with the empty-code toast.
        click(v, R.id.tv_alter);
        assertEquals("验证码不能为空！", toast());
        click(v, R.id.tv_getCode);
        waitFor(() -> "验证码已发送".equals(toast()), 10_000);
        v.finish();
        click(l, R.id.tv_VCode);
        v = next(l, VCodeActivity.class);
        ((EditText) v.findViewById(R.id.edit_phone)).setText(ph);
        // The same phone asks again before the first countdown would end; the server's refusal
        // makes the screen show its reset label at once.
        click(v, R.id.tv_getCode);
        waitFor(() -> toast().startsWith("验证码已发送，请"), 10_000);
        assertEquals("重新获取", text(v, R.id.tv_getCode));
    }

    @Test
    public void deletingWithAStaleSessionKeepsIt() {
        ApiServer.User u = login();
        String info = AlterUsetInfoUtils.getUserInfo();
        // The server now expects a different token, so the stored session is stale when the delete
        // request is sent.
        u.token = "elsewhere";
        MainActivity m = mine();
        click(m, R.id.tv_logut);
        Dialog d = dialog(LogoutDialog.class);
        click(d, R.id.tv_cancel);
        click(d, R.id.tv_ok);
        // The wait ends once a waiting dialog has appeared and been hidden, which means the delete
        // request has finished.
        waitFor(() -> dialog(WaittingDialog.class) != null && !dialog(WaittingDialog.class).isShowing(), 10_000);
        assertTrue(server.users.containsKey(u.id));
        // The refused deletion leaves the user, the stored session and the logged-in profile as
        // they were.
        assertEquals(info, AlterUsetInfoUtils.getUserInfo());
        assertEquals(View.GONE, m.findViewById(R.id.tv_login).getVisibility());
    }
}
