/*
 * Robolectric tests that drive the teleprompter's floating overlay and full-screen board through
 * the real activities, FloatWindowService and a test API server reached through HttpEngine. Static
 * helpers seed scripts over the network, build MainActivity into the shared controller mc, force
 * list layout, click views, and drain the main looper after each click. serve() hands each
 * startService intent that the shadow application recorded to the one FloatWindowService
 * controller held in svc. fresh() clears svc before every test, so a service never carries over
 * between tests. The helpers are public static, so LiveTest imports and reuses them along with svc
 * and mc.
 */
package com.ralraro.teleprompter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.ui.activity.FolderDetailActivity;
import com.ralraro.teleprompter.ui.activity.LoginActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.WordPlankActivity;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.view.dialog.ShareFloatDialog;
import com.ralraro.teleprompter.view.dialog.ShareSuccDialog;

import apiserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class FloatTest extends TestSupport {
    /**
     * Created lazily by serve() from the first service intent; later intents reach the same
     * instance through startCommand, as repeated startService calls reach one running service on a
     * device.
     */
    static ServiceController<FloatWindowService> svc;
    /**
     * Replaced by every home() call; tests use it to deliver new intents to MainActivity and to
     * pause and resume it.
     */
    static ActivityController<MainActivity> mc;

    @Before
    public void fresh() {
        svc = null;
        // Registers an external storage directory named ext with the shadow environment before
        // every test.
        ShadowEnvironment.addExternalDir("ext");
    }

    /**
     * Builds the insert body with the keys the API reads: the script text goes under "context",
     * and the folder id is sent as a string, with 0 used here for no folder. The request is sent
     * through call and the new script's id is returned.
     */
    public static int insert(String title, String text, int folder) {
        JSONObject j = new JSONObject();
        j.put("title", title);
        j.put("context", text);
        j.put("classificationId", "" + folder);
        BaseResponse r = call((Observer<BaseResponse> o) -> HttpEngine.insertTeleprompter(j, o));
        // getData() has no fixed type, so the data is serialized and parsed again to read its "id"
        // field, whatever class fastjson produced.
        return JSON.parseObject(JSON.toJSONString(r.getData())).getIntValue("id");
    }

    public static MainActivity home() {
        // setup() runs create, start and resume; idle() then lets queued main-looper work, such as
        // list loading, finish before the activity is returned.
        mc = Robolectric.buildActivity(MainActivity.class, new Intent(ctx(), MainActivity.class)).setup();
        idle();
        return mc.get();
    }

    public static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // Rows arrive asynchronously, so this waits up to 10 seconds for more than pos items; for
        // example, pos 1 needs an item count of at least 2.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos, 10_000);
        return item(rv, pos);
    }

    public static View item(RecyclerView rv, int pos) {
        // RecyclerView binds view holders only during layout, so an exact 4000 by 4000 measure and
        // layout is forced first. Without it findViewHolderForAdapterPosition returns null, and
        // reading itemView throws; a row placed below 4000 pixels would still not be bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void click(View v, int id) {
        // Unlike tap(), this searches inside the given view, such as a row or a dialog's decor
        // view; both idle afterwards so work posted by the click handler has run before any
        // assertion.
        v.findViewById(id).performClick();
        idle();
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static Dialog dlg() {
        // Returns the most recently shown dialog even if it has since been dismissed, so dv() and
        // text() always read the newest dialog.
        return ShadowDialog.getLatestDialog();
    }

    public static View dv() {
        return dlg().getWindow().getDecorView();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static ShadowApplication app() {
        return shadowOf((Application) ctx());
    }

    public static Intent next() {
        // Pops one intent from the shadow application's queue, so tests must consume started
        // activities in the order they were started.
        return app().getNextStartedActivity();
    }

    /** Hands the next intent the app gave startService to the (one) running service. */
    public static void serve() {
        // Consumes exactly one recorded service start; the assertion fails the test when the code
        // never called startService.
        Intent i = app().getNextStartedService();
        assertNotNull("no service started", i);
        if (svc == null) svc = Robolectric.buildService(FloatWindowService.class, i).create();
        // Every delivery uses flags 0 and start id 1.
        svc.withIntent(i).startCommand(0, 1);
        idle();
    }

    public static List<View> overlays() {
        WindowManager wm = (WindowManager) ctx().getSystemService(Context.WINDOW_SERVICE);
        List<View> out = new ArrayList<>();
        // Keeps views the window manager still holds that are attached and are not activity or
        // dialog decor views. Once the service removes or hides a window, it drops out of this
        // list.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v.getParent() != null && !(v.getClass().getName().contains("DecorView"))) out.add(v);
        return out;
    }

    public static View word() {
        // The teleprompter window is the overlay that holds tv_float_word; null means it is closed
        // or collapsed, which tests assert on.
        for (View v : overlays()) if (v.findViewById(R.id.tv_float_word) != null) return v;
        return null;
    }

    public static void answer(Activity a) {
        answer(a, true);
    }

    /**
     * Acts as the system permission prompt for the last request. With grant true the shadow
     * application grants the permissions; with false it leaves them ungranted. The activity's
     * private pending-request flag is cleared so a later request is not seen as still in progress.
     * The result array is zero-filled, and 0 equals PERMISSION_GRANTED.
     */
    public static void answer(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (grant) app().grantPermissions(req.requestedPermissions);
        ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        idle();
    }

    @Test
    public void floatsFromListFolderAndEditor() {
        login();
        // The folder id is nested in the response data under classification.id.
        BaseResponse f = call((Observer<BaseResponse> o) -> HttpEngine.createFolder(AlterUsetInfoUtils.getToken(), "夹子", o));
        int folder = JSON.parseObject(JSON.toJSONString(f.getData())).getJSONObject("classification").getIntValue("id");
        insert("夹中", "in the folder", folder);
        insert("第一", "hello one", 0);
        MainActivity main = home();
        View r = row(main, R.id.rv_word, 0);
        // Overlay permission is still off, so the float button shows the permission dialog; its
        // confirm opens the system overlay settings, and no service is started.
        click(r, R.id.tv_float);
        assertEquals("请开启悬浮窗权限，开启后才能使用悬浮窗提词功能。", text(dv(), R.id.tv_content));
        click(dv(), R.id.tv_signin);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        assertNull(app().getNextStartedService());

        // With the permission granted, the same row now reaches the service and the window shows
        // that script's text.
        ShadowSettings.setCanDrawOverlays(true);
        click(r, R.id.tv_float);
        serve();
        assertEquals("hello one", text(word(), R.id.tv_float_word));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // A second tap while the window is up sends one more intent to the same service, which
        // shows a toast instead of adding a window.
        click(r, R.id.tv_float);
        serve();
        assertEquals("悬浮窗已显示", ShadowToast.getTextOfLatestToast());
        click(word(), R.id.tv_float_close);
        assertNull(word());

        ((ViewPager) main.findViewById(R.id.vp_word)).setCurrentItem(1);
        idle();
        row(main, R.id.rv_floder, 0).performClick();
        FolderDetailActivity fd = start(FolderDetailActivity.class, next());
        click(row(fd, R.id.rv_word, 0), R.id.tv_float);
        serve();
        assertEquals("in the folder", text(word(), R.id.tv_float_word));
        click(word(), R.id.tv_float_close);

        // Tapping the row itself opens the editor, whose start dialog offers the floating mode.
        r.performClick();
        CreateWordActivity cw = start(CreateWordActivity.class, next());
        tap(cw, R.id.tv_start);
        click(dv(), R.id.tv_suspension);
        serve();
        assertEquals("hello one", text(word(), R.id.tv_float_word));
        assertTrue(shadowOf(cw).isTaskMovedToBack());
        // Destroying the service must remove every overlay it added.
        svc.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void overlayScrollsSwitchesHidesClosesAndFilms() {
        login();
        // Eighty lines make the first script taller than its scroll view, so auto-scroll has room
        // to move.
        insert("第二", "second script", 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 80; i++) b.append("line ").append(i).append('\n');
        insert("第一", b.toString(), 0);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = home();
        click(row(main, R.id.rv_word, 0), R.id.tv_float);
        serve();
        View w = word();
        click(w, R.id.tv_float_play);
        // Three seconds of looper time let the auto-scroll timer tick after play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(w.findViewById(R.id.sv_float_word).getScrollY() > 0);

        click(w, R.id.tv_float_cut);
        // The switch list marks the shown script in row 0 and offers the other script in row 1;
        // picking row 1 replaces the text in the same window.
        RecyclerView cut = w.findViewById(R.id.rv_float_cut);
        assertEquals("当前", text(item(cut, 0), R.id.tv_cut));
        assertEquals("切换", text(item(cut, 1), R.id.tv_cut));
        item(cut, 1).performClick();
        idle();
        assertEquals("second script", text(w, R.id.tv_float_word));

        // Hiding collapses the window to one small overlay, and clicking that overlay brings the
        // teleprompter back.
        click(w, R.id.tv_float_hide_word);
        assertNull(word());
        assertEquals(1, overlays().size());
        overlays().get(0).performClick();
        idle();
        assertEquals("second script", text(word(), R.id.tv_float_word));

        click(word(), R.id.tv_float_camera);
        // The camera button's intent carries entryType 1. Delivered to the running MainActivity
        // through newIntent, it asks for the camera permission, and granting it leads to a video
        // capture intent.
        Intent cam = next();
        assertEquals(1, cam.getIntExtra("entryType", 0));
        mc.newIntent(cam);
        idle();
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(android.Manifest.permission.CAMERA));
        answer(main);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, next().getAction());

        click(word(), R.id.tv_float_close);
        assertTrue(overlays().isEmpty());
    }

    static Intent started() {
        // Returns the newest recorded service start, or null, and clears the list, so each call
        // reports only the starts since the previous call.
        List<Intent> l = app().getAllStartedServices();
        Intent i = l.isEmpty() ? null : l.get(l.size() - 1);
        app().clearStartedServices();
        return i;
    }

    @Test
    public void trialGateCountsWarnsRefusesAndSharingUnlocksTheDay() {
        ApiServer.User u = login();
        int busy = insert("提取", "busy", 0);
        insert("第一", "hello one", 0);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = home();
        View r = row(main, R.id.rv_word, 0);
        // Each of the first five taps raises the stored trial counter by one; the wait keeps each
        // tap from overlapping the previous update.
        for (int i = 1; i <= 5; i++) {
            click(r, R.id.tv_float);
            int n = i;
            waitFor(() -> AlterUsetInfoUtils.getXuanfuNum() == n, 10_000);
        }
        assertEquals(5, u.xuanfuNum);
        started();
        // When the counter is at 5, the sixth tap shows a warning dialog instead of starting the
        // service. Only the dialog's cancel button starts the service, and the counter reaches 6.
        click(r, R.id.tv_float);
        assertNull(started());
        assertEquals("您的悬浮窗免费试用次数剩余1次,开通VIP可无限次数使用,并解锁更多功能!", text(dv(), R.id.tv_content));
        click(dv(), R.id.tv_cancel);
        assertNotNull(started());
        waitFor(() -> AlterUsetInfoUtils.getXuanfuNum() == 6, 10_000);

        // When the counter is at 6, tapping shows the share dialog. Sharing, then a pause and
        // resume of MainActivity as after returning from another app, shows the success dialog;
        // the next tap starts the service, and the server count reaches 7.
        click(r, R.id.tv_float);
        assertNull(started());
        assertTrue(dlg() instanceof ShareFloatDialog);
        click(dv(), R.id.tv_ok);
        click(dv(), R.id.tv_share_to_wx);
        mc.pause().resume();
        idle();
        assertTrue(dlg() instanceof ShareSuccDialog);
        click(r, R.id.tv_float);
        assertNotNull(started());
        waitFor(() -> u.xuanfuNum == 7, 10_000);

        // After the server marks the user as VIP and the app logs in again, floating still starts.
        // The extra round trip gives any count report time to land, and the count must stay at 7.
        u.isVip = 1;
        login(u.phone);
        click(r = row(main, R.id.rv_word, 0), R.id.tv_float);
        assertNotNull(started());
        call((Observer<BaseResponse> o) -> HttpEngine.getFolderTeleprompter(AlterUsetInfoUtils.getToken(), o));
        assertEquals(7, u.xuanfuNum);

        // drawType 0 on the server marks the first inserted script as still being extracted; its
        // row at position 1 shows the extract label, and its float button only shows a toast.
        server.scripts.get(busy).drawType = 0;
        login(u.phone);
        waitFor(() -> row(main, R.id.rv_word, 1).findViewById(R.id.tv_extract).getVisibility() == View.VISIBLE, 10_000);
        click(row(main, R.id.rv_word, 1), R.id.tv_float);
        assertEquals("提取中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void boardScrollsAndKeepsItsSettings() {
        login();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 80; i++) b.append("line ").append(i).append('\n');
        insert("第一", b.toString(), 0);
        MainActivity main = home();
        View r = row(main, R.id.rv_word, 0);
        r.performClick();
        CreateWordActivity cw = start(CreateWordActivity.class, next());
        tap(cw, R.id.tv_start);
        // The editor's board option passes the script trimmed, while the row's board button, used
        // below, keeps the trailing newline.
        click(dv(), R.id.tv_board);
        assertEquals(b.toString().trim(), next().getStringExtra("content"));
        click(r, R.id.tv_plank);
        Intent board = next();
        WordPlankActivity wp = start(WordPlankActivity.class, board);
        TextView t = wp.findViewById(R.id.tv_plank);
        assertEquals(b.toString(), t.getText().toString());
        // Three seconds of looper time let the board auto-scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(wp.findViewById(R.id.sv_plank).getScrollY() > 0);

        tap(wp, R.id.tv_plank_set);
        View d = dv();
        // The line view's visibility is the inverse of the switch: turning the switch off shows
        // the line.
        assertEquals(View.GONE, wp.findViewById(R.id.view_plank_line).getVisibility());
        ((android.widget.Switch) d.findViewById(R.id.swt)).setChecked(false);
        assertEquals(View.VISIBLE, wp.findViewById(R.id.view_plank_line).getVisibility());
        RecyclerView colors = d.findViewById(R.id.rv_color);
        // Colour item 2 turns the text to color_FF1D38; together with the two seek bar values,
        // this sets the text size recorded in big.
        item(colors, 2).performClick();
        ((android.widget.SeekBar) d.findViewById(R.id.sb_color)).setProgress(100);
        ((android.widget.SeekBar) d.findViewById(R.id.sb_roll)).setProgress(8);
        int red = wp.getColor(R.color.color_FF1D38);
        assertEquals(red, t.getCurrentTextColor());
        float big = t.getTextSize();
        wp.finish();

        // Reopening the board with the same intent must restore colour, size and roll speed 8, so
        // the settings are stored outside the activity.
        wp = start(WordPlankActivity.class, board);
        t = wp.findViewById(R.id.tv_plank);
        assertEquals(red, t.getCurrentTextColor());
        assertEquals(big, t.getTextSize(), 0.1);
        tap(wp, R.id.tv_plank_set);
        ((android.widget.Switch) dlg().findViewById(R.id.swt)).setChecked(false);
        assertEquals("8", text(dv(), R.id.tv_rollgProgress));
        // Reset brings back white text, roll speed 3, a hidden line and a smaller size.
        tap(wp, R.id.tv_plank_reset);
        assertEquals(wp.getColor(R.color.white), t.getCurrentTextColor());
        assertEquals("3", text(dv(), R.id.tv_rollgProgress));
        assertEquals(View.GONE, wp.findViewById(R.id.view_plank_line).getVisibility());
        assertTrue(t.getTextSize() < big);
    }

    @Test
    public void loggedOutSamplesLeadToLoginNotToTheOverlayOrBoard() {
        // With no login, the list shows sample scripts, and both the float and board buttons open
        // LoginActivity without starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = home();
        View r = row(main, R.id.rv_word, 0);
        assertEquals("你在抖音上是不是看到", text(r, R.id.tv_title));
        click(r, R.id.tv_float);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        click(r, R.id.tv_plank);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(started());
    }
}
