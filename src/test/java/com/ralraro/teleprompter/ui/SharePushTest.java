/*
 * Robolectric tests for profile-tab features: feedback with an optional picture, invite sharing,
 * group and service chat links, push registration reaching login, and the WeChat SDK entry
 * activities. They use AccountTest's helpers and check what the test API server recorded in its
 * feedback, smsCodes and users collections.
 */
package com.ralraro.teleprompter.ui;

import static com.ralraro.teleprompter.ui.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.jPush.JPushService;
import com.ralraro.teleprompter.ui.activity.*;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.view.dialog.ShareDialog;
import com.ralraro.teleprompter.wxapi.WXEntryActivity;
import com.ralraro.teleprompter.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class SharePushTest extends TestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackFromTheProfileRowSendsTextContactAndPicture() throws Exception {
        MainActivity main = mine();
        click(main, R.id.tv_report);
        ReportActivity r = next(main, ReportActivity.class);
        ((EditText) r.findViewById(R.id.et_content)).setText("悬浮窗字太小");
        // The counter shows the content length against the 200-character limit; the six-character
        // text gives "6/200".
        assertEquals("6/200", text(r, R.id.tv_num));
        ((EditText) r.findViewById(R.id.et_contact)).setText("qq 12345");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(r, R.id.lay_img);
        // The picker is not run. An 8×8 blue PNG is written to the cache and returned as a
        // LocalMedia list under "extra_result_media".
        Intent pick = shadowOf(r).getNextStartedActivity();
        File f = new File(ctx().getCacheDir(), "shot.png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        LocalMedia m = new LocalMedia();
        m.setRealPath(f.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", list));
        ImageView iv = r.findViewById(R.id.iv_img);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0) == Color.BLUE, 10_000);
        // The size before submitting is the index of the new feedback entry.
        int n = server.feedback.size();
        click(r, R.id.tv_submit);
        waitFor(r::isFinishing, 10_000);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        ApiServer.Feedback fb = server.feedback.get(n);
        assertEquals("悬浮窗字太小", fb.desc);
        assertEquals("qq 12345", fb.contactInfo);
        // The upload must carry the file's bytes unchanged.
        assertArrayEquals(Files.readAllBytes(f.toPath()), fb.bytes);
        // A second submission with text only must record null picture bytes.
        r = start(ReportActivity.class, new Intent(ctx(), ReportActivity.class));
        ((EditText) r.findViewById(R.id.et_content)).setText("无图");
        click(r, R.id.tv_submit);
        waitFor(r::isFinishing, 10_000);
        assertEquals("无图", server.feedback.get(n + 1).desc);
        assertNull(server.feedback.get(n + 1).bytes);
    }

    @Test
    public void inviteNeedsLoginThenSharesToFourTargets() {
        // Invite requires a login; after logging in, the share link comes from the server.
        install("com.tencent.mm");
        MainActivity m = mine();
        click(m, R.id.tv_invite);
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        login();
        back();
        assertEquals(server.url() + "files/share.html", AlterUsetInfoUtils.getShareUrl());
        // Each target closes the dialog. Only the two QQ targets show the not-installed toast,
        // because only the package installed at the start is present.
        for (int id : new int[]{R.id.tv_share_to_wx, R.id.tv_share_to_pyq, R.id.tv_share_to_qq, R.id.tv_share_to_qzong}) {
            ShadowToast.reset();
            click(m, R.id.tv_invite);
            ShareDialog d = dialog(ShareDialog.class);
            assertTrue(d.isShowing());
            click(d, id);
            assertFalse(d.isShowing());
            assertEquals(id == R.id.tv_share_to_qq || id == R.id.tv_share_to_qzong ? "分享失败：没有安装应用" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void qqGroupAndServiceSendTheirIntents() {
        MainActivity m = mine();
        click(m, R.id.tv_group);
        Intent g = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, g.getAction());
        // The group link is an ACTION_VIEW intent whose data keeps its scheme prefix and fixed key
        // suffix.
        assertTrue(g.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(g.getDataString().endsWith("hY-JlcfYBg_oqFLvFpy1Iqwu1DMWppG2"));
        // The service chat requires a login and then an installed QQ package; after both, it opens
        // the chat link.
        click(m, R.id.tv_service);
        assertEquals("您还未登录，请先登录！", toast());
        login();
        click(m, R.id.tv_service);
        assertEquals("本机未安装QQ应用", toast());
        install("com.tencent.mobileqq");
        click(m, R.id.tv_service);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushRegistersAndItsIdReachesLogin() {
        Intent core = new Intent("cn.jiguang.user.service.action").setPackage(ctx().getPackageName());
        // The core action resolves to JPushService, and the registration id stays empty until
        // MainActivity starts.
        assertEquals(JPushService.class.getName(), ctx().getPackageManager().resolveService(core, 0).serviceInfo.name);
        assertEquals("", JPushInterface.getRegistrationID(ctx()));
        MainActivity m = mine();
        String rid = JPushInterface.getRegistrationID(ctx());
        assertFalse(rid.isEmpty());
        // A full lifecycle cycle runs before login, and the id must survive it.
        mc.pause().stop().restart().start().resume();
        LoginActivity l = loginScreen(m, true);
        click(l, R.id.tv_VCode);
        VCodeActivity v = next(l, VCodeActivity.class);
        String ph = newPhone();
        ((EditText) v.findViewById(R.id.edit_phone)).setText(ph);
        click(v, R.id.tv_getCode);
        waitFor(() -> server.smsCodes.containsKey(ph), 10_000);
        ((EditText) v.findViewById(R.id.edit_code)).setText(server.smsCodes.get(ph).code);
        click(v, R.id.cb_chexbox);
        click(v, R.id.tv_alter);
        waitFor(() -> AlterUsetInfoUtils.getToken() != null, 10_000);
        // The server must store the push registration id as the user's phoneUnique.
        assertEquals(rid, server.users.get(AlterUsetInfoUtils.getId()).phoneUnique);
    }

    @Test
    public void wechatEntryActivitiesTakeTheirIntentsAndClose() {
        assertTrue(start(WXEntryActivity.class, new Intent(ctx(), WXEntryActivity.class)).isFinishing());
        PayResp resp = new PayResp();
        // A pay response with errCode 0 is packed into the intent's bundle.
        resp.errCode = 0;
        // WeChat's pay answer as its SDK channel sends it (checksum by the SDK's own function)
        Intent i = new Intent(ctx(), WXPayEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 638058496).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://sendresp", 638058496, "com.tencent.mm"));
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        WXPayEntryActivity p = start(WXPayEntryActivity.class, i.putExtras(b));
        assertTrue(p.isFinishing());
        // The pay entry closes and broadcasts message_type_recharge.
        assertTrue(shadowOf((Application) ctx()).getBroadcastIntents().stream().anyMatch(x -> "message_type_recharge".equals(x.getAction())));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheScreenStays() {
        ReportActivity r = start(ReportActivity.class, new Intent(ctx(), ReportActivity.class));
        int n = server.feedback.size();
        // Submitting empty feedback shows a toast, keeps the screen open, and sends nothing to the
        // server.
        click(r, R.id.tv_submit);
        waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(r.isFinishing());
        assertEquals(n, server.feedback.size());
    }
}
