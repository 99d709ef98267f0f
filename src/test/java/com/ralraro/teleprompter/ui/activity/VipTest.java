/*
 * Robolectric tests for buying VIP membership and extraction time. They cover VipActivity opened
 * from the profile row and from trial dialogs, the pay dialog turning a choice into an order on
 * the ApiServer test server, WeChat and Alipay results, and the time-pack panel of
 * SubmitVideoActivitiy. Helpers open screens, confirm the latest PayTypeDialog, wait for the
 * user's n-th order and feed pay results back in; the tests then check the server's order fields,
 * logs, broadcasts, toasts and the user info held by AlterUsetInfoUtils. Marking an order paid on
 * the server before the pay result arrives is what separates the renewing cases from those that
 * change nothing.
 */
package com.ralraro.teleprompter.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.mvp.model.bean.VipBean;
import com.ralraro.teleprompter.ui.fragment.DubFragment;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.dialog.PayTypeDialog;
import com.ralraro.teleprompter.view.dialog.TrialDialog;
import com.ralraro.teleprompter.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import apiserver.ApiServer;

import java.time.LocalDate;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * ExtractTest.Probe is installed for every test here, including the ones that reach the submit
 * panel through ExtractTest's editor.
 */
@Config(shadows = ExtractTest.Probe.class)
public class VipTest extends TestSupport {
    static String text(TextView v) {
        return v.getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Starts what a started, checking its class and "from" extra. */
    static <T extends Activity> T next(Activity a, Class<T> c, String from) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(from, i.getStringExtra("from"));
        return start(c, i);
    }

    static MainActivity main(int tab) {
        // Starts MainActivity fresh and clicks a bottom-bar item, idling so the tab's content is
        // in place.
        MainActivity m = start(MainActivity.class, new Intent(ctx(), MainActivity.class));
        click(m, tab);
        return m;
    }

    /** The profile tab's VIP row, with both product lists loaded. */
    static VipActivity vip() {
        MainActivity m = main(R.id.item_mine);
        // The profile VIP row must start VipActivity tagged with the profile source; the screen
        // counts as ready once three time packs and the 12-month price are shown.
        click(m, R.id.ll_VIP);
        VipActivity v = next(m, VipActivity.class, "充值成功来源_个人中心");
        waitFor(() -> v.vipTimeAdapter.getItemCount() == 3 && v.tvMoney12.length() > 0, 10000);
        return v;
    }

    /** Picks the pay way in the shown PayTypeDialog and confirms. */
    static void pay(boolean alipay) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PayTypeDialog);
        // WeChat is the default way because only the Alipay row is ever clicked: pay(false) yields
        // payType 1 on the order and pay(true) payType 2.
        if (alipay) d.findViewById(R.id.ll_alipay).performClick();
        d.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** The submit panel as the editor's precise extraction opens it for a 5 s video (ExtractTest.panel), its products loaded. */
    static SubmitVideoActivitiy submit() throws Exception {
        SubmitVideoActivitiy s = ExtractTest.panel(ExtractTest.editor());
        waitFor(() -> s.vipTimeAdapter.getItemCount() == 3 && s.vipAdapter.getItemCount() == 3, 10000);
        return s;
    }

    /** The user's n-th order, once the server has it. */
    static ApiServer.Order order(ApiServer.User u, int n) {
        // Waits until the server holds at least n orders for the user, then sorts them by id and
        // skips n - 1, so n = 1 is the oldest.
        waitFor(() -> server.orders.values().stream().filter(o -> o.userId == u.id).count() >= n, 10000);
        return server.orders.values().stream().filter(o -> o.userId == u.id).sorted((a, b) -> a.id - b.id).skip(n - 1).findFirst().get();
    }

    /** Taps the first row of a product list once it is laid out. */
    static void tap(RecyclerView rv) {
        // Rows only exist once the RecyclerView has laid them out, so the click waits for a first
        // child.
        waitFor(() -> rv.getChildCount() > 0, 5000);
        rv.getChildAt(0).performClick();
        idle();
    }

    static boolean logged(String s) {
        // Prefix match on any captured log message, used to see that a pay SDK call was reached.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(s));
    }

    static boolean sent(String action) {
        // Checks every broadcast the application has sent so far, not only new ones.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    /** WeChat's answer as WXPayEntryActivity receives it. */
    static WXPayEntryActivity wxResp(int errCode) {
        // An empty intent is enough because the response is delivered by calling onResp directly;
        // in the WeChat SDK errCode 0 is success and -2 a user cancel, and the activity must
        // finish either way.
        WXPayEntryActivity w = start(WXPayEntryActivity.class, new Intent());
        PayResp r = new PayResp();
        r.errCode = errCode;
        w.onResp(r);
        idle();
        assertTrue(w.isFinishing());
        return w;
    }

    static void clickTrial(Activity a, String from) {
        // The latest dialog must be a TrialDialog whose OK button leads to VipActivity tagged with
        // the given source.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TrialDialog);
        d.findViewById(R.id.tv_ok).performClick();
        idle();
        next(a, VipActivity.class, from);
    }

    @Test
    public void opensFromProfileAndTrialDialogsWithPlansTimePacksAndState() {
        // Empty user info means logged out.
        SPUtil.put(ctx(), "userInfo", "");
        VipActivity v = vip();
        // The 1-month plan: 25 over 30 days is 0.83 a day, and 25 out of the 30 list price is
        // 8.3折.
        assertEquals("1个月会员|25|原价¥30|低至0.83元/天|8.3折", String.join("|", text(v.tvTime), text(v.tvMoney1),
                text(v.tvOriginalMoney), text(v.tvDayMoney), text(v.tvDiscount)));
        assertEquals("68 198", text(v.tvMoney3) + " " + text(v.tvMoney12));
        // The three time packs, in list order.
        assertEquals("60分钟 300分钟 600分钟", v.vipTimeAdapter.getData().stream().map(VipBean.DataBean::getProductName).collect(Collectors.joining(" ")));
        assertTrue(text(v.tvTip).startsWith("登录后即可开通VIP会员\n"));
        // Buying while logged out sends the user to LoginActivity.
        click(v, R.id.tv_vipBuy);
        assertEquals(LoginActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());

        ApiServer.User u = login();
        // After login the tip reports no VIP and 00:10:00 of precise time left.
        assertTrue(text(vip().tvTip).startsWith("未开通VIP会员\n剩余精准时长：00:10:00\n"));
        MainActivity m = main(R.id.item_create);
        click(m, R.id.tv_create);
        CreateWordActivity c = start(CreateWordActivity.class, shadowOf(m).getNextStartedActivity());
        // Audio extraction in the editor offers a trial dialog that leads to VipActivity with the
        // floating-prompter source.
        click(c, R.id.ll_audioExtract);
        clickTrial(c, "充值成功来源_悬浮窗提词");
        // Changes the user on the server, then logs in again so the app holds the new imageNum
        // before the dub page's right bar button is tried.
        u.imageNum = 3;
        login(u.phone);
        m = main(R.id.item_dub);
        m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DubFragment).findFirst().get()
                .getView().findViewById(R.id.tv_bar_right).performClick();
        idle();
        clickTrial(m, "充值成功来源_图文提取");
    }

    @Test
    public void buyingCreatesAnOrderForThePaySdkAndChangesNothing() {
        ApiServer.User u = login();
        VipActivity v = vip();
        // The 3-month plan becomes product 2, paid by WeChat (payType 1), on the official channel.
        click(v, R.id.ll_vip3);
        click(v, R.id.tv_vipBuy);
        pay(false);
        ApiServer.Order o = order(u, 1);
        assertEquals("2 1 official", o.productId + " " + o.payType + " " + o.channelCode);
        // The "wxPay" log shows the order reached the WeChat pay call.
        waitFor(() -> logged("wxPay"), 5000);
        // The first time pack paid by Alipay becomes product 11, type 1, payType 2.
        tap(v.rvTime);
        pay(true);
        o = order(u, 2);
        assertEquals("11 1 2 official", o.productId + " " + o.type + " " + o.payType + " " + o.channelCode);
        // Alipay's call is given up to 30 s to log.
        waitFor(() -> logged("支付宝--"), 30000);
        // Nothing was paid on the server, so after logging in again the user is still not VIP and
        // keeps 600 of video time, and no success toast appeared.
        assertFalse(o.paid);
        login(u.phone);
        assertEquals(0, AlterUsetInfoUtils.getIsVip());
        assertEquals(600, AlterUsetInfoUtils.getUserInfoBean().getData().getVideoTime());
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidWechatOrderRenewsVip() {
        ApiServer.User u = login();
        VipActivity v = vip();
        click(v, R.id.tv_vipBuy);
        pay(false);
        // The server marks the order paid before WeChat reports success, so the success result
        // meets a paid order.
        order(u, 1).paid = true;
        wxResp(0);
        assertTrue(sent("message_type_recharge"));
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The default 1-month plan pushes the expiry to one month from today, and the refreshed
        // user info is broadcast.
        assertTrue(text(v.tvTip).startsWith("VIP到期时间：" + LocalDate.now().plusMonths(1)));
        assertEquals(1, AlterUsetInfoUtils.getIsVip());
        assertTrue(sent("message_type_refresh_userinfo"));
    }

    @Test
    public void cancelledOrUnpaidWechatPaymentChangesNothing() {
        ApiServer.User u = login();
        VipActivity v = vip();
        click(v, R.id.tv_vipBuy);
        pay(false);
        ApiServer.Order o = order(u, 1);
        // A cancel (-2) sends no recharge broadcast.
        wxResp(-2);
        assertFalse(sent("message_type_recharge"));
        // A success result for an order the server never marked paid only refreshes user info: the
        // order stays unpaid, the user stays non-VIP and no success toast shows.
        wxResp(0);
        waitFor(() -> logged("更新用户信息++"), 10000);
        assertFalse(o.paid);
        assertEquals(0, AlterUsetInfoUtils.getIsVip());
        assertTrue(text(v.tvTip).startsWith("未开通VIP会员"));
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitVideoPanelOpensForEnoughTimeAndBuyingNeedsLogin() throws Exception {
        login();
        SubmitVideoActivitiy s = submit();
        // With enough time the panel offers precise extraction and hides the buy-VIP layout.
        assertEquals("精准提取", text(s.tvConsumeTip));
        assertEquals(View.GONE, s.layBuyVip.getVisibility());
        click(s, R.id.lay_to_time);
        assertEquals(View.VISIBLE, s.layBuyTime.getVisibility());
        // Logging out while the panel is open makes a product tap go to LoginActivity instead of a
        // pay dialog.
        SPUtil.put(ctx(), "userInfo", "");
        tap(s.rvVip);
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
    }

    @Test
    public void submitVideoPanelBuysTimeByAlipay() throws Exception {
        ApiServer.User u = login();
        // enough in sum for the extraction dialog, short in each balance for the panel
        u.freeVideoTime = u.videoTime = 3;
        // Logging in again copies the changed balances into the app: 3 + 3 = 6 s covers the 5 s
        // video in sum, but each balance is 3 < 5.
        login(u.phone);
        SubmitVideoActivitiy s = submit();
        // The panel names the video, shows its 5 s length and asks for more time.
        assertEquals("s.mp4 00:00:05 时长不足,请购买时长", text(s.tvVideoName) + " " + text(s.tvVideoDuration) + " " + text(s.tvConsumeTip));
        tap(s.rvTime);
        pay(true);
        ApiServer.Order o = order(u, 1);
        assertEquals("11 1 2 official", o.productId + " " + o.type + " " + o.payType + " " + o.channelCode);
        waitFor(() -> logged("支付宝--"), 30000);
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        o.paid = true;
        // The panel's private mHandler is the path the Alipay result takes; the message carries a
        // result map with status "9000", the Alipay SDK's success code, and is sent after the
        // server order was marked paid.
        Handler h = ReflectionHelpers.getField(s, "mHandler");
        h.obtainMessage(2, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The 60-minute pack adds 3600 s to the 3 s free balance, and 3603 s shows as 01:00:03,
        // now enough for precise extraction.
        assertEquals("01:00:03 精准提取", text(s.tvFreeTime) + " " + text(s.tvConsumeTip));
    }
}
