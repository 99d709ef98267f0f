/*
 * Robolectric tests for live-stream speech-to-text: LiveRecordActivity, its buttons for launching
 * streaming apps, and the recording overlay run by FloatWindowService. Before each test, speech is
 * synthesized with espeak-ng and ffmpeg as 16 kHz mono 16-bit PCM. heard() returns text for that
 * same audio, stored in said. The same bytes feed every AudioRecord read through a shadow source,
 * so overlay text is checked against said. Tests reuse FloatTest's helpers and its svc and mc
 * fields, resetting svc first.
 */
package com.ralraro.teleprompter.ui;

import static com.ralraro.teleprompter.ui.FloatTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.ui.activity.LiveRecordActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import io.reactivex.Observer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class LiveTest extends TestSupport {
    /**
     * Overlay text is checked with contains(said), not against the word passed to speech().
     */
    static String said;

    @Before
    public void fresh() throws Exception {
        FloatTest.svc = null;
        ShadowEnvironment.addExternalDir("ext");
        ShadowSettings.setCanDrawOverlays(true);
        byte[] pcm = speech("three");
        // The bytes are also written to a file so heard() can read them with the matching raw
        // format flags.
        Files.write(new File("target/live-fed.pcm").toPath(), pcm);
        said = heard(new File("target/live-fed.pcm"), "-f", "s16le", "-ar", "16000", "-ac", "1");
        // A one-element array gives the anonymous source a read position it can advance. After the
        // clip ends, reads return zeros but always report n bytes, so the audio stream never ends
        // on its own.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                for (int i = 0; i < n; i++) b[off + i] = at[0] < pcm.length ? pcm[at[0]++] : 0;
                return n;
            }
        });
    }

    static byte[] speech(String words) throws Exception {
        File wav = new File("target/live.wav"), raw = new File("target/live.pcm");
        // Speech at 100 words per minute goes to a WAV file, which ffmpeg turns into headerless 16
        // kHz mono little-endian 16-bit samples.
        new ProcessBuilder("espeak-ng", "-v", "en-us", "-s", "100", "-w", wav.getPath(), words).inheritIO().start().waitFor();
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", wav.getPath(), "-ar", "16000", "-ac", "1", "-f", "s16le", raw.getPath()).inheritIO().start().waitFor();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 16000 zero bytes are 8000 samples at 2 bytes each, which is half a second of silence at
        // 16 kHz; this padding is added before and after the speech.
        out.write(new byte[16000]);
        out.write(Files.readAllBytes(raw.toPath()));
        out.write(new byte[16000]);
        return out.toByteArray();
    }

    static LiveRecordActivity live() {
        // Relies on mc, so home() must have run first.
        mc.get().findViewById(R.id.tv_live).performClick();
        idle();
        return start(LiveRecordActivity.class, next());
    }

    static View record() {
        for (View v : overlays()) if (v.findViewById(R.id.tv_float_record_content) != null) return v;
        return null;
    }

    static void install(String pkg) {
        // Registers a launcher activity named pkg + ".Main" so the package manager can resolve a
        // launch intent for that package.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    static void balance(ApiServer.User u, int seconds) {
        // The new balance is set on the server, and logging in again makes the app reload it.
        u.videoTime = seconds;
        login(u.phone);
    }

    @Test
    public void streamingAppButtonsNeedBalanceThenOpenTheApp() {
        ApiServer.User u = login();
        // With a zero balance, a platform button shows the purchase dialog, and its confirm opens
        // purchase with the source in the "from" extra.
        balance(u, 0);
        home();
        LiveRecordActivity lr = live();
        tap(lr, R.id.tv_douyin);
        assertEquals("剩余时长不足，请前往购买", text(dv(), R.id.tv_content));
        click(dv(), R.id.tv_signin);
        assertEquals("充值成功来源_直播间转文字", next().getStringExtra("from"));

        balance(u, 600);
        // With a balance but no overlay permission, granting the microphone permission leads to
        // the overlay permission dialog.
        ShadowSettings.setCanDrawOverlays(false);
        tap(lr, R.id.tv_douyin);
        answer(lr);
        assertEquals("请开启悬浮窗权限，开启后才能使用直播即时转文字功能。", text(dv(), R.id.tv_content));
        ShadowSettings.setCanDrawOverlays(true);
        // ids and pkgs are parallel arrays. Answering no for each button launches the matching
        // package and starts no service.
        int[] ids = {R.id.tv_bli, R.id.tv_douyin, R.id.tv_kuaishou, R.id.tv_xigua, R.id.tv_xiaohongshu, R.id.tv_douyu, R.id.tv_huya};
        String[] pkgs = {"tv.danmaku.bili", "com.ss.android.ugc.aweme", "com.smile.gifmaker", "com.ss.android.article.video", "com.xingin.xhs", "air.tv.douyu.android", "com.duowan.kiwi"};
        for (int i = 0; i < ids.length; i++) {
            install(pkgs[i]);
            tap(lr, ids[i]);
            assertEquals("是否同时开启录音转文字？", text(dv(), R.id.tv_content));
            click(dv(), R.id.tv_no);
            assertEquals(pkgs[i], next().getPackage());
            assertNull(app().getNextStartedService());
        }
        // Answering yes both launches the app and starts recording. The first overlay is a
        // collapsed TextView showing the recording status, and clicking it expands the transcript
        // window.
        tap(lr, R.id.tv_huya);
        click(dv(), R.id.tv_yes);
        assertEquals("com.duowan.kiwi", next().getPackage());
        serve();
        waitFor(() -> ((TextView) overlays().get(0)).getText().toString().startsWith("录音中"), 10_000);
        assertTrue(lr.findViewById(R.id.iv_record).isSelected());
        overlays().get(0).performClick();
        idle();
        waitFor(() -> text(record(), R.id.tv_float_record_content).contains(said), 30_000);
        tap(lr, R.id.iv_record);
        serve();
    }

    @Test
    public void recordsInAppUntilStopped() {
        ApiServer.User u = login();
        home();
        LiveRecordActivity lr = live();
        tap(lr, R.id.iv_record);
        answer(lr);
        // The first recording shows a usage notice; confirming it moves the task to the back and
        // starts the service.
        assertEquals("未使用时请及时关闭录音，避免消耗时长，单次最长可转换2小时直播。", text(dv(), R.id.tv_content));
        click(dv(), R.id.tv_signin);
        assertTrue(shadowOf(lr).isTaskMovedToBack());
        serve();
        View w = record();
        waitFor(() -> text(w, R.id.tv_float_record_content).contains(said), 30_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(lr.findViewById(R.id.iv_record).isSelected());
        click(w, R.id.tv_float_record);
        assertFalse(lr.findViewById(R.id.iv_record).isSelected());
        // Stopping from the overlay deselects the activity's button, and the server balance must
        // fall to 597 seconds.
        waitFor(() -> u.videoTime == 597, 10_000);

        dlg().dismiss();
        // After the first recording, starting again shows no notice dialog, and each tap toggles
        // the overlay's button label.
        tap(lr, R.id.iv_record);
        assertFalse(dlg().isShowing());
        serve();
        assertEquals("停止录音", text(w, R.id.tv_float_record));
        assertTrue(lr.findViewById(R.id.iv_record).isSelected());
        tap(lr, R.id.iv_record);
        serve();
        assertEquals("开始录音", text(w, R.id.tv_float_record));
    }

    static LiveRecordActivity back(int witch) {
        // The overlay's intent carries witch, which the tests below use as 1 for the back button,
        // 2 for an empty balance and 4 for the two-hour limit. It is delivered to MainActivity,
        // which then starts LiveRecordActivity.
        Intent i = next();
        assertEquals(witch, i.getIntExtra("witch", 0));
        mc.newIntent(i);
        idle();
        return start(LiveRecordActivity.class, next());
    }

    @Test
    public void comingBackSavesTheTextAndShowsTheTimeNotices() {
        ApiServer.User u = login();
        home();
        LiveRecordActivity lr = live();
        tap(lr, R.id.iv_record);
        answer(lr);
        click(dv(), R.id.tv_signin);
        serve();
        View w = record();
        waitFor(() -> text(w, R.id.tv_float_record_content).contains(said), 30_000);
        click(w, R.id.tv_float_back);
        lr = back(1);
        // Saving stores the transcript as a live script with isLive 1, and the recent list grows
        // to 63dp for one row.
        assertEquals("是否保存上一段转写的文字？", text(dv(), R.id.tv_content));
        click(dv(), R.id.tv_yes);
        RecyclerView rv = lr.findViewById(R.id.recycleview);
        waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1, 10_000);
        assertTrue(text(row(lr, R.id.recycleview, 0), R.id.tv_content).contains(said));
        assertEquals(UIUtils.dp2Px(63), rv.getLayoutParams().height);
        assertEquals(1, server.scripts.values().iterator().next().isLive);

        // With 3 seconds of balance, 4 seconds of looper time use it up; the service sends witch
        // 2, and the local balance drops to 0.
        balance(u, 3);
        tap(lr, R.id.iv_record);
        serve();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        lr = back(2);
        assertEquals("剩余时长不足，请前往购买", text(dv(), R.id.tv_content));
        waitFor(() -> AlterUsetInfoUtils.getUserInfoBean().getData().getVideoTime() == 0, 10_000);
        balance(u, 8000);
        tap(lr, R.id.iv_record);
        serve();
        // Two hours is 7200 seconds; the limit ends recording with witch 4, leaving 8000 minus
        // 7200, which is 800 seconds, on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        back(4);
        assertEquals("您的录音时长已达到2小时，如需继续使用，请重新开启！", text(dv(), R.id.tv_content));
        waitFor(() -> u.videoTime == 800, 10_000);
    }

    @Test
    public void recentListShowsTheLastFourLiveTextsAndLeadsOn() {
        login();
        // Five live scripts and one that is not live are seeded; the list must show only four,
        // with "live 5" in row 0, at a height of 254dp.
        for (int i = 1; i <= 5; i++) {
            JSONObject j = new JSONObject();
            j.put("title", "直播" + i);
            j.put("context", "live " + i);
            j.put("isLive", "1");
            j.put("classificationId", "0");
            call((Observer<BaseResponse> o) -> HttpEngine.insertTeleprompter(j, o));
        }
        FloatTest.insert("普通", "not live", 0);
        MainActivity main = home();
        ViewPager vp = main.findViewById(R.id.vp_word);
        vp.setCurrentItem(1);
        LiveRecordActivity lr = live();
        RecyclerView rv = lr.findViewById(R.id.recycleview);
        waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 4, 10_000);
        assertEquals(UIUtils.dp2Px(254), rv.getLayoutParams().height);
        row(lr, R.id.recycleview, 0).performClick();
        Intent edit = next();
        assertEquals(CreateWordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("live 5", ((WordListBean.DataBean) edit.getBundleExtra("content").getSerializable("bundle")).getContext());
        // tv_more finishes the activity and returns the home pager from page 1 to page 0.
        tap(lr, R.id.tv_more);
        assertTrue(lr.isFinishing());
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void deniedMicAndFailingAudioStopTheRecorderCleanly() {
        ApiServer.User u = login();
        home();
        LiveRecordActivity lr = live();
        tap(lr, R.id.iv_record);
        // A denied microphone permission shows a toast, opens the app details settings, and leaves
        // recording off.
        answer(lr, false);
        assertEquals("该权限未授权，请前往设置页设置", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        assertFalse(lr.findViewById(R.id.iv_record).isSelected());

        // This source makes every read fail. The service must show a failure toast, reset both
        // buttons, and leave the 600-second balance untouched.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        tap(lr, R.id.iv_record);
        answer(lr);
        click(dv(), R.id.tv_signin);
        serve();
        waitFor(() -> "录音转文字失败".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(lr.findViewById(R.id.iv_record).isSelected());
        assertEquals("开始录音", text(record(), R.id.tv_float_record));
        assertEquals(600, u.videoTime);
    }
}
