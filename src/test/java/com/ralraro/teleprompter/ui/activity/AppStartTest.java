/*
 * Drives the launcher SplashActivity under Robolectric through its first-run consent dialog and
 * checks where each path leads. launch builds the same intent a home screen sends, and tap clicks
 * one view of the dialog and reports the two button labels afterwards. The first test agrees and
 * checks what is stored, then checks that a second launch skips the dialog and forwards after a
 * timed splash. The second test refuses until the app closes and checks that nothing is stored.
 */
package com.ralraro.teleprompter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.utils.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends TestSupport {
    public static SplashActivity launch() {
        return start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(ctx(), SplashActivity.class));
    }

    static String tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling first lets the click's posted work run before the labels are read; the result
        // reads as "close/ok", for example "不同意/同意".
        idle();
        return ((TextView) d.findViewById(R.id.tv_close)).getText() + "/" + ((TextView) d.findViewById(R.id.tv_ok)).getText();
    }

    @Test
    public void firstLaunchAgreesThenLaterLaunchWaitsOutTheSplash() {
        ((ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "channelCode:KOUBO88"));
        SplashActivity s = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Tapping ok before the checkbox view (v_click) is ticked only shows a toast and starts
        // nothing.
        tap(d, R.id.tv_ok);
        assertEquals("请阅读协议并点击勾选", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        tap(d, R.id.v_click);
        tap(d, R.id.tv_ok);
        assertFalse(d.isShowing());
        assertTrue(s.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("KOUBO88", SPUtil.get(ctx(), "channelcode", ""));
        assertEquals(false, SPUtil.get(ctx(), "first_open_hint", true));

        SplashActivity later = launch();
        // No new dialog appears, because the first agreement set first_open_hint to false.
        assertSame(d, ShadowDialog.getLatestDialog());
        // The pauses of 2900 ms and then 100 ms pin the splash delay to 3000 ms: nothing has
        // started just before it, and MainActivity has started right after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void refusingTwiceClosesTheAppWithoutConsent() {
        SplashActivity s = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        // Each close tap moves the dialog to a new label pair; ok in the second state opens
        // PrivacyActivity and puts back the first pair.
        assertEquals("仍不同意/查看协议", tap(d, R.id.tv_close));
        assertEquals("退出应用/再次查看", tap(d, R.id.tv_close));
        assertEquals("不同意/同意", tap(d, R.id.tv_ok));
        assertEquals(PrivacyActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        tap(d, R.id.tv_close);
        tap(d, R.id.tv_close);
        assertFalse(s.isFinishing());
        // After returning to the refusal state, the third close tap finishes the activity without
        // saving consent.
        tap(d, R.id.tv_close);
        assertTrue(s.isFinishing());
        assertFalse(d.isShowing());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(true, SPUtil.get(ctx(), "first_open_hint", true));
    }
}
