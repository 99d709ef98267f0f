/*
 * Robolectric tests for the scripts on the home tab and their folders, run logged out and logged
 * in against the ApiServer test server. Scripts and folders are created directly through
 * HttpEngine, and add() hands back the server's own Script record, so a test can change fields
 * there before the app loads them and read them after the app saves. Screens are opened the way
 * the app starts them: next() starts whatever the last activity launched and remembers its request
 * code in codes. back() later returns the finished child's result under that code, so the parent
 * sees a change only once back() is called for that child. The h1500dp qualifier gives a screen
 * tall enough for rows() and grid(), which wait until every item is laid out as a child view.
 */
package com.ralraro.teleprompter.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.ui.activity.LoginActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.ClickUtil;
import com.ralraro.teleprompter.view.dialog.GuideHomeDialog;
import com.ralraro.teleprompter.view.dialog.MoveWorldDialog;

import apiserver.ApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The script and folder jobs of the home tab (list, editor, "…" sheet, folder grid, folder screens). */
@Config(qualifiers = "h1500dp")
public class ScriptsTest extends TestSupport {
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ApiServer.Script add(String title, String text, int folder) {
        // Folder 0 puts the script in the home list rather than a folder; the new id is read by
        // turning the response data back into JSON, and the returned object is the server's live
        // record.
        JSONObject j = new JSONObject();
        j.put("title", title);
        j.put("context", text);
        j.put("classificationId", "" + folder);
        BaseResponse r = call(o -> HttpEngine.insertTeleprompter(j, o));
        return server.scripts.get(JSON.parseObject(JSON.toJSONString(r.getData())).getIntValue("id"));
    }

    static int folder(String name) {
        // Creates the folder with the stored login token and returns its new id.
        BaseResponse r = call(o -> HttpEngine.createFolder(AlterUsetInfoUtils.getToken(), name, o));
        return JSON.parseObject(JSON.toJSONString(r.getData()), CreateFolderBean.class).getClassification().getId();
    }

    static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.rv_word);
        // Both the adapter count and the laid-out children must equal n, so a list that still
        // holds stale rows or has not drawn yet keeps waiting.
        waitFor(() -> rv.getAdapter().getItemCount() == n && rv.getChildCount() == n, 10_000);
        return rv;
    }

    static RecyclerView grid(MainActivity a, int n) {
        ((TabLayout) a.findViewById(R.id.tab_word)).getTabAt(1).view.performClick();
        // Tab 1 of tab_word shows the folder grid; when logged in its last tile is the create
        // tile, and n counts it.
        RecyclerView g = a.findViewById(R.id.rv_floder);
        waitFor(() -> g.getAdapter().getItemCount() == n && g.getChildCount() == n, 10_000);
        return g;
    }

    static View named(RecyclerView rv, String name) {
        // Only laid-out children are searched; null when no row has that title.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (name.equals(text(rv.getChildAt(i), R.id.tv_title))) return rv.getChildAt(i);
        return null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static Dialog sheet(View row) {
        // The sheet is taken as the latest dialog right after the click, with no idle in between.
        row.findViewById(R.id.tv_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static Dialog nameDialog(String name) {
        // Fills the latest dialog's name field and confirms; the dialog is returned so a refusal
        // can be checked by it staying open.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        tap(d, R.id.tv_ok);
        return d;
    }

    /** A finger held on the view past the long-press time, then lifted, as the framework delivers it. */
    static void press(View v) {
        // The down event is sent, the main looper is advanced 100 ms past the long-press timeout
        // so the pending long press runs, and only then is the up sent, timed at the current
        // uptime.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Long-presses a folder tile and picks from its popup; the press opens nothing else. */
    static void popup(MainActivity a, View item, int id) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The loop before the press drains already started intents, so the check after it sees
        // only what the press itself started.
        press(item);
        assertNull(shadowOf(a).peekNextStartedActivity());
        // The option is clicked in the latest popup window the application recorded.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    static String dubText(MainActivity a) {
        // The dub page's text box, where scripts sent to dub end up.
        return ((EditText) a.findViewById(R.id.et_content)).getText().toString();
    }

    /**
     * Maps each child activity to the request code it was started with; next() fills it and back()
     * reads it, and being static it keeps entries across tests.
     */
    static final Map<Activity, Integer> codes = new HashMap<>();

    /** The next intent the app started (with its request code), once it has started one. */
    static ShadowActivity.IntentForResult started(Activity a) {
        // Waits for a recorded start, then consumes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10_000);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Starts the activity that {@code from} started last, as the framework would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        ShadowActivity.IntentForResult r = started(from);
        // The class comes from the intent's component name, so an intent without one fails here.
        T t = start((Class<T>) Class.forName(r.intent.getComponent().getClassName()), r.intent);
        codes.put(t, r.requestCode);
        return t;
    }

    /** Hands the finished child's result back, under the request code it was started with. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // The parent gets the child's result code and data, as it would when the child finishes.
        shadowOf(from).callOnActivityResult(codes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static String nextClass(Activity a) {
        return started(a).intent.getComponent().getClassName();
    }

    /** Moves through FileListActivity (started by {@code from}) into the only folder it offers. */
    static void moveVia(Activity from) throws Exception {
        // FileListActivity must list exactly one folder; picking it and confirming starts that
        // folder's screen, which its back button leaves at once.
        Activity list = next(from);
        RecyclerView files = list.findViewById(R.id.rv_files);
        waitFor(() -> files.getChildCount() == 1, 5000);
        files.getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        Activity target = next(list);
        click(target, R.id.iv_back);
        // Results are handed back innermost first: the folder screen to the list, then the list to
        // the screen that opened it.
        back(list, target);
        back(from, list);
    }

    @Test
    public void listLoggedOutThenLoggedIn() throws Exception {
        // A null intent starts MainActivity plainly; logged out, it lists two sample scripts.
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rv = rows(a, 2);
        assertEquals("你在抖音上是不是看到", text(rv.getChildAt(0), R.id.tv_title));
        // The first home visit shows a two-step GuideHomeDialog.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideHomeDialog && guide.isShowing());
        tap(guide, R.id.tv_ok1);
        tap(guide, R.id.tv_ok2);
        // Logged out, opening a script, creating one, creating a folder and opening a folder tile
        // each lead to LoginActivity.
        rv.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(a));
        click(a, R.id.tv_create);
        assertEquals(LoginActivity.class.getName(), nextClass(a));
        click(a, R.id.tv_create_floder);
        assertEquals(LoginActivity.class.getName(), nextClass(a));
        // The logged-out grid has five tiles.
        RecyclerView g = grid(a, 5);
        assertEquals("情感健康", text(g.getChildAt(3), R.id.tv_title));
        g.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(a));

        login();
        // Three scripts: a normal one, an extraction with no text whose drawType is 0, and one
        // whose fetchType is 1; the login broadcast makes the list load them, newest first.
        ApiServer.Script s = add("标题一", "第一段文字。", 0);
        add("提取稿", "", 0).drawType = 0;
        add("新提取", "刚提取的文字", 0).fetchType = 1;
        ctx().sendBroadcast(new Intent("message_type_login"));
        rv = rows(a, 3);
        View r = rv.getChildAt(2);
        assertEquals("标题一", text(r, R.id.tv_title));
        // The time shows createData up to its first '.', so its fractional part is cut.
        assertEquals(s.createData.substring(0, s.createData.indexOf('.')), text(r, R.id.tv_time));
        // 第一段文字。 is 6 characters, the full stop included.
        assertEquals("6字", text(r, R.id.tv_num));
        assertEquals(View.GONE, r.findViewById(R.id.tv_extract).getVisibility());
        // Only the empty extraction shows the extract mark, and only the fetchType 1 script shows
        // the unread mark.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tv_extract).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_read).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.tv_read).getVisibility());
        // Tapping an extraction still in progress toasts and opens no editor.
        rv.getChildAt(1).performClick();
        assertEquals("提取中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivityForResult());

        // A second MainActivity, started after the guide was finished, shows no guide again.
        ShadowDialog.reset();
        rows(start(MainActivity.class, null), 3);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GuideHomeDialog);
    }

    @Test
    public void newScriptWithAndWithoutTitle() throws Exception {
        login();
        MainActivity a = start(MainActivity.class, null);
        // A new account starts with an empty list.
        rows(a, 0);
        for (String title : new String[]{"我的稿子", ""}) {
            click(a, R.id.tv_create);
            CreateWordActivity e = next(a);
            ((EditText) e.findViewById(R.id.et_title)).setText(title);
            ((EditText) e.findViewById(R.id.et_content)).setText("大家好，欢迎来到直播间，今天给大家带来新品");
            // The 21 characters include the two commas.
            assertEquals("共21字，预计5秒读完", text(e.findViewById(android.R.id.content), R.id.tv_num));
            click(e, R.id.iv_more);
            // Saving from the more sheet finishes the editor, and its result is then handed back
            // to the home screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
            waitFor(e::isFinishing, 10_000);
            back(a, e);
        }
        // The third script is saved with the OK button and no title.
        click(a, R.id.tv_create);
        CreateWordActivity e = next(a);
        ((EditText) e.findViewById(R.id.et_content)).setText("用完成存的稿");
        click(e, R.id.tv_ok);
        waitFor(e::isFinishing, 10_000);
        back(a, e);
        // Newest first. A script saved without a title takes its first 10 characters as the title,
        // e.g. 大家好，欢迎来到直播, or its whole text when shorter, e.g. the 6 characters of 用完成存的稿.
        RecyclerView rv = rows(a, 3);
        assertEquals("用完成存的稿", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("大家好，欢迎来到直播", text(rv.getChildAt(1), R.id.tv_title));
        assertEquals("我的稿子", text(rv.getChildAt(2), R.id.tv_title));
    }

    @Test
    public void openUnreadEditSave() throws Exception {
        login();
        // fetchType 1 marks the script unread.
        ApiServer.Script s = add("稿一", "第一句。第二句", 0);
        s.fetchType = 1;
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rv = rows(a, 1);
        rv.getChildAt(0).performClick();
        // Opening the script clears the flag on the server and hides the unread mark.
        waitFor(() -> s.fetchType == 0 && rv.getChildAt(0).findViewById(R.id.tv_read).getVisibility() == View.GONE, 10_000);
        CreateWordActivity e = next(a);
        EditText et = e.findViewById(R.id.et_content);
        // The stored text gains a line break after the full stop in the editor, and saving drops
        // it again.
        assertEquals("第一句。\n第二句", et.getText().toString());
        et.setText("改后的文字。\n再一句");
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_save);
        waitFor(e::isFinishing, 10_000);
        back(a, e);
        assertEquals("改后的文字。再一句", s.context);
        waitFor(() -> "改后的文字。再一句".equals(text(rv.getChildAt(0), R.id.tv_content)), 10_000);
    }

    @Test
    public void editorTools() throws Exception {
        login();
        MainActivity a = start(MainActivity.class, null);
        click(a, R.id.tv_create);
        CreateWordActivity e = next(a);
        EditText et = e.findViewById(R.id.et_content);
        et.setText("一句，两句。");
        // Paste with nothing on the clipboard toasts and leaves the text alone.
        click(e, R.id.tv_paste);
        assertEquals("暂无内容粘贴", ShadowToast.getTextOfLatestToast());
        assertEquals("一句，两句。", et.getText().toString());
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L); // ClickUtil lets a paste through once a second
        // Copy, then clear with confirmation, then paste restores the copied text.
        click(e, R.id.iv_copy);
        click(e, R.id.iv_clear);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_signin);
        assertEquals("", et.getText().toString());
        click(e, R.id.tv_paste);
        assertEquals("一句，两句。", et.getText().toString());
        click(e, R.id.iv_more);
        // Formatting breaks the text after the comma and after the full stop, and formatting again
        // joins it back.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_format);
        assertEquals("一句，\n两句。\n", et.getText().toString());
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_format);
        assertEquals("一句，两句。", et.getText().toString());
        et.setText("三句");
        // The same copy, clear and paste work from the more sheet.
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_copy);
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_clear);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_signin);
        assertEquals("", et.getText().toString());
        Thread.sleep(1000); // ClickUtil lets a paste through once a second
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_paste);
        assertEquals("三句", et.getText().toString());
        click(e, R.id.iv_more);
        // Sending to dub finishes the editor, and its result puts the text in the dub page.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_dub);
        back(a, e);
        assertEquals("三句", dubText(a));
    }

    @Test
    public void scriptSheet() throws Exception {
        login();
        // Created before the scripts, so the move at the end has this single folder as its target.
        int f = folder("口播");
        ApiServer.Script s = add("移动稿", "要移动的文字", 0), d = add("删除稿", "要删除的文字", 0);
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rv = rows(a, 2);
        // Row 0 is the newer script d; a script's sheet hides rename.
        Dialog m = sheet(rv.getChildAt(0));
        assertEquals(View.GONE, m.findViewById(R.id.tv_rename).getVisibility());
        // Send to dub fills the dub page, after which the hot item brings the list back.
        tap(m, R.id.lay_dub);
        assertEquals("要删除的文字", dubText(a));
        click(a, R.id.item_hot);
        rv = rows(a, 2);
        tap(sheet(rv.getChildAt(0)), R.id.tv_alter);
        // Edit starts the editor with d's bean in the "content" bundle; the result is then
        // cancelled.
        ShadowActivity.IntentForResult ed = started(a);
        assertEquals(d.id, ((WordListBean.DataBean) ed.intent.getBundleExtra("content").getSerializable("bundle")).getId());
        shadowOf(a).callOnActivityResult(ed.requestCode, Activity.RESULT_CANCELED, null);
        // An external storage dir lets the share write its file.
        ShadowEnvironment.addExternalDir("sd");
        // Sharing to WeChat first shows a tip and asks for permission; once the permission is
        // granted it hides the tip and starts WeChat with a file stream.
        tap(sheet(rv.getChildAt(0)), R.id.tv_share_wx);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(a).intent.getAction());
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(p.requestedPermissions);
        // Each zero in the results array is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[p.requestedPermissions.length]);
        idle();
        assertFalse(tip.isShowing());
        Intent w = started(a).intent;
        assertEquals("com.tencent.mm", w.getPackage());
        Uri u = w.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI names the first file written under PATH_TEXT_SAVE, and that file's UTF-8
        // content is the script's text.
        File[] txt = new File(com.ralraro.teleprompter.Config.PATH_TEXT_SAVE).listFiles();
        assertEquals(u.getLastPathSegment(), txt[0].getName());
        assertEquals("要删除的文字", new String(Files.readAllBytes(txt[0].toPath()), StandardCharsets.UTF_8));
        // Sharing to QQ starts directly, with the same URI.
        tap(sheet(rv.getChildAt(0)), R.id.tv_share_qq);
        Intent q = started(a).intent;
        assertEquals("com.tencent.mobileqq", q.getPackage());
        assertEquals(u, q.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete asks for confirmation and removes the script on the server.
        tap(sheet(rv.getChildAt(0)), R.id.tv_delete);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_signin);
        rv = rows(a, 1);
        assertNull(server.scripts.get(d.id));
        // Moving the last home script into the folder empties the home list.
        tap(sheet(rv.getChildAt(0)), R.id.tv_move);
        moveVia(a);
        rows(a, 0);
        assertEquals(f, s.classificationId);
    }

    @Test
    public void folderGrid() throws Exception {
        ApiServer.User u = login();
        // One folder with one script, and one script at home.
        int f = folder("甲");
        add("稿", "文字", f);
        add("根", "根目录的稿", 0);
        MainActivity a = start(MainActivity.class, null);
        RecyclerView g = grid(a, 2);
        // The folder tile shows its script count, and the tile after it is the create tile.
        assertEquals("1", text(named(g, "甲"), R.id.tv_count));
        assertEquals(View.VISIBLE, g.getChildAt(1).findViewById(R.id.tv_create).getVisibility());
        g.getChildAt(1).performClick();
        // A name of only a space is refused: the dialog stays open and a toast asks for a name.
        Dialog d = nameDialog(" ");
        assertTrue(d.isShowing());
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
        nameDialog("乙");
        waitFor(() -> named(g, "乙") != null, 10_000);
        ((TabLayout) a.findViewById(R.id.tab_word)).getTabAt(0).view.performClick();
        // The home tab's create-folder button makes a folder too, giving four tiles with the
        // create tile.
        click(a, R.id.tv_create_floder);
        nameDialog("丙");
        grid(a, 4);
        assertNotNull(named(g, "丙"));
        // Rename from the long-press popup starts with the current name and updates the server.
        popup(a, named(g, "甲"), R.id.tv_rename);
        assertEquals("甲", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).getText().toString());
        nameDialog("丁");
        waitFor(() -> named(g, "丁") != null && "丁".equals(server.folders.get(f).name), 10_000);
        // Delete from the popup removes the folder on the server, leaving the user two.
        popup(a, named(g, "丁"), R.id.tv_delete);
        grid(a, 3);
        assertNull(server.folders.get(f));
        assertEquals(2, server.folders.values().stream().filter(x -> x.userId == u.id).count());

        // After the list refetches (edit saved), a folder made in the grid must still reach the cache.
        ((TabLayout) a.findViewById(R.id.tab_word)).getTabAt(0).view.performClick();
        rows(a, 1).getChildAt(0).performClick();
        CreateWordActivity e = next(a);
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_save);
        waitFor(e::isFinishing, 10_000);
        // The bean is captured before the result is handed back, so the wait below sees the
        // refetch replace it.
        FolderListBean before = FolderDataManager.getInstance().getListBean();
        back(a, e);
        waitFor(() -> FolderDataManager.getInstance().getListBean() != before, 10_000);
        // With 乙, 丙 and the create tile, index 2 is the create tile.
        g.getChildAt(2).performClick();
        nameDialog("戊");
        waitFor(() -> g.getChildCount() == 4, 10_000);
        named(g, "戊").performClick();
        // The new folder opens a screen titled with its name.
        assertEquals("戊", text(next(a).findViewById(android.R.id.content), R.id.tv_title));
    }

    @Test
    public void folderDetail() throws Exception {
        login();
        // Folder 甲 gets three scripts; 乙 serves only as the move target.
        int f = folder("甲"), f2 = folder("乙");
        ApiServer.Script s1 = add("一", "第一稿", f), s2 = add("二", "第二稿", f), s3 = add("三", "第三稿", f);
        MainActivity a = start(MainActivity.class, null);
        named(grid(a, 3), "甲").performClick();
        Activity d = next(a);
        View root = d.findViewById(android.R.id.content);
        // The folder screen lists three rows and shows its name and count.
        RecyclerView rv = rows(d, 3);
        assertEquals("甲", text(root, R.id.tv_title));
        assertEquals("3", text(root, R.id.tv_count));
        // Renaming changes both the server and the title.
        click(d, R.id.iv_edit);
        nameDialog("甲2");
        waitFor(() -> "甲2".equals(server.folders.get(f).name) && "甲2".equals(text(root, R.id.tv_title)), 10_000);
        // From a folder, WeChat sharing sends the newest script, 第三稿, as plain text rather than a
        // file.
        tap(sheet(rv.getChildAt(0)), R.id.tv_share_wx);
        Intent w = started(d).intent;
        assertEquals("com.tencent.mm", w.getPackage());
        assertEquals("第三稿", w.getStringExtra(Intent.EXTRA_TEXT));
        // Delete here needs no confirmation; the row goes and the count drops to 2.
        tap(sheet(rv.getChildAt(0)), R.id.tv_delete);
        rows(d, 2);
        assertNull(server.scripts.get(s3.id));
        assertEquals("2", text(root, R.id.tv_count));

        click(d, R.id.iv_more);
        // The more sheet's edit opens a selection screen: the first row is deleted with
        // confirmation, then the remaining one is moved to 乙.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_alter);
        Activity e = next(d);
        rows(e, 2).getChildAt(0).performClick();
        click(e, R.id.tv_delete);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_signin);
        rows(e, 1).getChildAt(0).performClick();
        assertNull(server.scripts.get(s2.id));
        click(e, R.id.tv_move);
        moveVia(e);
        rows(e, 0);
        assertEquals(f2, s1.classificationId);
        // After the selection screen's result is handed back, the folder has no rows and a count
        // of 0.
        click(e, R.id.iv_bar_back);
        back(d, e);
        rows(d, 0);
        assertEquals("0", text(root, R.id.tv_count));

        click(d, R.id.iv_more);
        // Deleting the folder from its sheet closes its screen and removes it from the server; the
        // grid then holds 乙 and the create tile.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        waitFor(d::isFinishing, 10_000);
        back(a, d);
        assertNull(server.folders.get(f));
        RecyclerView g = grid(a, 2);
        assertNotNull(named(g, "乙"));
    }

    @Test
    public void folderChangesShowAtHome() throws Exception {
        login();
        // Two folders, with both scripts in 甲.
        int f = folder("甲");
        folder("乙");
        ApiServer.Script s1 = add("一", "旧文字", f);
        add("二", "要移走", f);
        MainActivity a = start(MainActivity.class, null);
        RecyclerView g = grid(a, 3);
        named(g, "甲").performClick();
        Activity d = next(a);
        RecyclerView rv = rows(d, 2);
        // Row 1 is the older script, 一.
        rv.getChildAt(1).performClick();
        CreateWordActivity e = next(d);
        ((EditText) e.findViewById(R.id.et_content)).setText("新文字");
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_save);
        waitFor(e::isFinishing, 10_000);
        back(d, e);
        // The edited text shows in the folder screen once the result is handed back.
        assertEquals("新文字", text(rv.getChildAt(1), R.id.tv_content));
        tap(sheet(rv.getChildAt(0)), R.id.tv_move);
        // Moving 二 out leaves one row; moveVia finds 乙 as the only folder offered.
        moveVia(d);
        rows(d, 1);
        click(d, R.id.iv_back);
        back(a, d);
        // Home's grid counts follow both changes once the folder screen closes.
        waitFor(() -> "1".equals(text(named(g, "甲"), R.id.tv_count)) && "1".equals(text(named(g, "乙"), R.id.tv_count)), 10_000);
        named(g, "甲").performClick();
        d = next(a);
        assertEquals("新文字", text(rows(d, 1).getChildAt(0), R.id.tv_content));
        assertEquals("新文字", s1.context);
        // Send to dub from a folder screen closes it and fills the home dub page.
        tap(sheet(rows(d, 1).getChildAt(0)), R.id.lay_dub);
        back(a, d);
        assertEquals("新文字", dubText(a));
    }

    @Test
    public void refusalsKeepTheScreenOpen() throws Exception {
        login();
        int f = folder("甲");
        // s is the older script, in row 1, and s2 is in row 0.
        ApiServer.Script s = add("稿", "文字", 0), s2 = add("二", "第二稿", 0);
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rv = rows(a, 2);
        click(a, R.id.tv_create);
        CreateWordActivity e = next(a);
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_save);
        // An empty new script is refused with a toast, and the editor stays open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        click(e, R.id.iv_bar_back);
        back(a, e);

        rv.getChildAt(1).performClick();
        e = next(a);
        // The script is removed on the server while its editor is open, so saving is refused and
        // the editor stays.
        BaseResponse r = call(o -> HttpEngine.removeTeleprompter(s.id, o));
        click(e, R.id.iv_more);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_save);
        waitFor(() -> "台词不存在".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(e.isFinishing());
        click(e, R.id.iv_bar_back);
        back(a, e);

        tap(sheet(rv.getChildAt(0)), R.id.tv_move);
        Activity list = next(a);
        RecyclerView files = list.findViewById(R.id.rv_files);
        waitFor(() -> files.getChildCount() == 1, 5000);
        // In the move list a long press opens the popup, not the move confirmation.
        press(files.getChildAt(0));
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MoveWorldDialog);
        shadowOf(a.getApplication()).getLatestPopupWindow().dismiss();
        // The folder is deleted on the server before the move is confirmed, so the move is
        // refused, nothing starts, and s2 stays at home.
        r = call(o -> HttpEngine.deleteFolder("" + f, o));
        files.getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        waitFor(() -> "文件夹不存在".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertNull(shadowOf(list).peekNextStartedActivityForResult());
        assertEquals(0, s2.classificationId);

        // Signed in elsewhere: each way of making a folder shows the refusal and adds no tile.
        ((TabLayout) a.findViewById(R.id.tab_word)).getTabAt(1).view.performClick();
        RecyclerView g = a.findViewById(R.id.rv_floder);
        waitFor(() -> g.getChildCount() > 0 && g.getChildCount() == g.getAdapter().getItemCount(), 10_000);
        // Tile count before the failed attempts.
        int tiles = g.getAdapter().getItemCount();
        ApiServer.User u = server.users.get(AlterUsetInfoUtils.getId());
        // Changing this user's token on the server makes the app's stored token stale.
        u.token = "elsewhere";
        // The toast count starts from zero so that each attempt's single toast can be counted.
        ShadowToast.reset();
        // The file list's create row, home's create-folder button and the grid's last tile are
        // tried in turn.
        click(list, R.id.ll_createFile);
        nameDialog("丙");
        waitFor(() -> ShadowToast.shownToastCount() == 1, 10_000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.getAdapter().getItemCount());
        click(a, R.id.tv_create_floder);
        nameDialog("丁");
        waitFor(() -> ShadowToast.shownToastCount() == 2, 10_000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        g.getChildAt(tiles - 1).performClick();
        nameDialog("戊");
        waitFor(() -> ShadowToast.shownToastCount() == 3, 10_000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // No tile was added, and the server holds no folder for the user.
        assertEquals(tiles, g.getAdapter().getItemCount());
        assertTrue(server.folders.values().stream().noneMatch(x -> x.userId == u.id));
    }
}
