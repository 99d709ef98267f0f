/*
 * Exercises MainActivity's dub page against the shared ApiServer. Scripts created over HttpEngine
 * reach the dub tab from the word list, the editor and a folder. The anchor list moves its chosen
 * anchor between rows and plays one sample at a time. Text read from a picture fills the dub tab,
 * with a per-user picture count kept on the server and a VIP dialog once that count reaches three.
 * Each test starts activities with TestSupport.start, drives them by clicks, hands child results
 * back with receiveResult, and moves the paused main looper on with idle, frame or waitFor.
 */
package com.ralraro.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.ui.activity.FolderDetailActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.OrcImgActivity;
import com.ralraro.teleprompter.ui.activity.VipActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class DubTest extends TestSupport {

    static String dubText(Activity a) {
        // Index 2 of container_view is the page treated as the dub tab; any other page fails the
        // assertion before the text is read.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.container_view)).getCurrentItem());
        return ((TextView) a.findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void scriptTextReachesDubTabFromListEditorAndFolder() {
        String token = login().token;
        BaseResponse f = call(o -> HttpEngine.createFolder(token, "口播", o));
        // Round-trips the reply's data through JSON into CreateFolderBean to read the new folder's
        // id.
        int fid = JSON.parseObject(JSON.toJSONString(f.getData()), CreateFolderBean.class).getClassification().getId();
        // Inserts two scripts, one with classificationId 0 and text 台词0 and one in the new folder;
        // e.g. with fid 7 its text is 台词7, and both ids are sent as strings.
        for (int k : new int[]{0, fid}) {
            JSONObject j = new JSONObject();
            j.put("title", "甲");
            j.put("context", "台词" + k);
            j.put("classificationId", "" + k);
            BaseResponse s = call(o -> HttpEngine.insertTeleprompter(j, o));
        }
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_word);
        // The list fills over the network, so waitFor keeps idling until a dub button is bound;
        // findViewById returns the first match, whose script is expected to be 台词0.
        waitFor(() -> rv.findViewById(R.id.tv_dub) != null, 10_000);
        rv.findViewById(R.id.tv_dub).performClick();
        assertEquals("台词0", dubText(a));

        // Tapping the first row only records an intent for CreateWordActivity, so the test starts
        // that activity itself with the recorded intent.
        rv.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        CreateWordActivity w = start(CreateWordActivity.class, i);
        ((EditText) w.findViewById(R.id.et_content)).setText("改过的台词");
        w.findViewById(R.id.iv_more).performClick();
        // The more menu's dialog has a dub entry that finishes the editor with a result;
        // receiveResult hands it back to MainActivity, and idle lets it run before the dub text is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dub).performClick();
        shadowOf(a).receiveResult(i, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        idle();
        assertEquals("改过的台词", dubText(a));

        // The folder list is under tab 1 of tab_word on the item_hot page; more than one child is
        // awaited before the first is taken as the new folder.
        a.findViewById(R.id.item_hot).performClick();
        ((TabLayout) a.findViewById(R.id.tab_word)).getTabAt(1).select();
        idle();
        RecyclerView folders = a.findViewById(R.id.rv_floder);
        waitFor(() -> folders.getChildCount() > 1, 10_000);
        folders.getChildAt(0).performClick();
        i = shadowOf(a).getNextStartedActivity();
        FolderDetailActivity d = start(FolderDetailActivity.class, i);
        RecyclerView rows = d.findViewById(R.id.rv_word);
        waitFor(() -> rows.findViewById(R.id.tv_dub) != null, 10_000);
        rows.findViewById(R.id.tv_dub).performClick();
        // As with the editor, the folder page's result is passed back by hand and must carry that
        // folder's script text, 台词 plus fid.
        shadowOf(a).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        idle();
        assertEquals("台词" + fid, dubText(a));
    }

    static void frame() {
        // Advances the main looper's clock by 20 ms and runs every task falling due in that span,
        // such as rebinds posted after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static View row(RecyclerView rv, int i, int id) {
        // Position i must be bound to a holder; otherwise findViewHolderForAdapterPosition returns
        // null and this throws, which is why callers frame or waitFor first.
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    static String text(RecyclerView rv, int i, int id) {
        return ((TextView) row(rv, i, id)).getText().toString();
    }

    static boolean tapPlay(RecyclerView rv, int i) {
        // Taps the row's play area, lets 20 ms pass and reports whether iv_play is selected, the
        // sign the test reads as playing.
        row(rv, i, R.id.lay_play).performClick();
        frame();
        return row(rv, i, R.id.iv_play).isSelected();
    }

    @Test
    public void anchorsByCategoryChosenOnePlaysAndStopsSample() {
        // Each sample URL gets a 1000 ms duration with no preparation delay, so playback ends
        // after 1000 ms of looper time; voice3.mp3 instead throws when set as a data source.
        for (String f : new String[]{"voice1.wav", "voice2.mp3"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/" + f), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "files/voice3.mp3"), new IOException("404"));
        MainActivity a = start(MainActivity.class, null);
        a.findViewById(R.id.item_dub).performClick();
        TabLayout tabs = a.findViewById(R.id.tab_sort);
        RecyclerView rv = a.findViewById(R.id.rv_anchor);
        waitFor(() -> rv.getChildCount() == 2, 10_000);
        assertEquals(2, tabs.getTabCount());
        assertEquals("女声", tabs.getTabAt(0).getText());
        assertEquals("晓晓", text(rv, 0, R.id.tv_name));
        assertEquals("使用中", text(rv, 0, R.id.tv_use));
        // Choosing row 1 moves the 使用中 label off row 0, so only one anchor is in use at a time.
        row(rv, 1, R.id.tv_use).performClick();
        frame();
        assertEquals("使用", text(rv, 0, R.id.tv_use));
        assertEquals("使用中", text(rv, 1, R.id.tv_use));
        // Play toggles on, off, on; then 1100 ms, past the 1000 ms duration, lets playback
        // complete and clears the indicator without a tap.
        assertTrue(tapPlay(rv, 0));
        assertFalse(tapPlay(rv, 0));
        assertTrue(tapPlay(rv, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(row(rv, 0, R.id.iv_play).isSelected());
        assertTrue(tapPlay(rv, 0));
        // Starting row 1 while row 0 plays clears row 0's indicator, so one sample plays at a
        // time.
        assertTrue(tapPlay(rv, 1));
        assertFalse(row(rv, 0, R.id.iv_play).isSelected());

        // Tab 1 holds a single anchor labelled 使用, since the chosen one is in tab 0; tapping its
        // play leaves the indicator off and shows the toast 试听失败.
        tabs.getTabAt(1).select();
        waitFor(() -> rv.getAdapter().getItemCount() == 1, 10_000);
        frame();
        assertEquals("云扬", text(rv, 0, R.id.tv_name));
        assertEquals("使用", text(rv, 0, R.id.tv_use));
        assertFalse(tapPlay(rv, 0));
        assertEquals("试听失败", ShadowToast.getTextOfLatestToast());
        // Back on tab 0, row 1 is still the chosen anchor after the switch.
        tabs.getTabAt(0).select();
        waitFor(() -> rv.getAdapter().getItemCount() == 2, 10_000);
        frame();
        assertEquals("使用中", text(rv, 1, R.id.tv_use));
    }

    static Bitmap picture(String words) {
        // A 900 by 320 white picture with the words drawn in the default black paint at size 70,
        // baseline at x 200, y 180.
        Bitmap b = Bitmap.createBitmap(900, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setTextSize(70);
        c.drawText(words, 200, 180, p);
        return b;
    }

    static View dubTitleRight(MainActivity a) {
        a.findViewById(R.id.item_dub).performClick();
        // Searches only under the parent of the dub page's et_content for tv_bar_right, and
        // returns that view so a test can tap it again.
        View t = ((View) a.findViewById(R.id.et_content).getParent()).findViewById(R.id.tv_bar_right);
        t.performClick();
        return t;
    }

    /** Picks the picture in the album as the picker would return it, then crops it in OrcImgActivity. */
    static void extract(MainActivity a, Bitmap b) throws Exception {
        // The PNG goes into the cache directory, and the picker result below points at this path.
        File png = new File(ctx().getCacheDir(), "words.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker ignores taps within 600 ms of the last by SystemClock, which each test starts anew
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        // The dialog opened by the right button offers tv_img, which must start the album picker
        // for result with request code 1002.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        // A LocalMedia holding the file's real path, packed by PictureSelector.putIntentResult,
        // goes back as the picker's result; after idle MainActivity must start the crop screen
        // with request code 1003.
        LocalMedia m = new LocalMedia();
        m.setRealPath(png.getPath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(m))));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1003, crop.requestCode);
        // OrcImgActivity is started with the crop intent, tv_loadout finishes it, and its result
        // goes back to MainActivity to read the picture's text.
        OrcImgActivity o = start(OrcImgActivity.class, crop.intent);
        o.findViewById(R.id.tv_loadout).performClick();
        shadowOf(a).receiveResult(crop.intent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
    }

    /**
     * Native graphics make drawing and PNG compression produce real pixels, so the words can be
     * read back from the file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTextFillsDubTab() throws Exception {
        ApiServer.User u = login();
        MainActivity a = start(MainActivity.class, null);
        dubTitleRight(a);
        extract(a, picture("HELLO DUB"));
        // Waits up to 20 s for the words to reach the dub tab, then for the server to count
        // exactly one picture use for this user.
        waitFor(() -> dubText(a).contains("HELLO DUB"), 20_000);
        waitFor(() -> u.imageNum == 1, 5_000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTrialEndsAtThreeForNonVipAndBlankPictureSaysSo() throws Exception {
        ApiServer.User u = login();
        // The raised count reaches the app only through a fresh login, which stores the updated
        // user info.
        u.imageNum = 3;
        login(u.phone);
        MainActivity a = start(MainActivity.class, null);
        // With three uses spent, the right button opens a dialog whose tv_ok starts VipActivity
        // for result with from set to 充值成功来源_图文提取.
        View right = dubTitleRight(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent vip = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("充值成功来源_图文提取", vip.getStringExtra("from"));
        // VIP status likewise needs another login; then a picture with nothing drawn on it must
        // give the toast 未识别到图中文字, while a worded one fills the dub tab.
        u.isVip = 1;
        login(u.phone);
        right.performClick();
        extract(a, Bitmap.createBitmap(900, 320, Bitmap.Config.RGB_565));
        waitFor(() -> "未识别到图中文字".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        right.performClick();
        extract(a, picture("VIP TEXT"));
        waitFor(() -> dubText(a).contains("VIP TEXT"), 20_000);
        // imageNum stays at 3 after both VIP extractions, so neither was counted.
        assertEquals(3, u.imageNum);
    }
}
