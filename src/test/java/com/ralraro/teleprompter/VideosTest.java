/*
 * Robolectric tests of the video screens: the paged, genre-filtered catalog on the main screen's
 * create tab, playback in VideoPlayActivity, tutorial previews shown in a dialog, and the message
 * shown for a clip that cannot load. Some tests change the shared server catalog in place and undo
 * the change in a finally block, so later tests see the original list. Player lifetime is checked
 * by taking a snapshot of the live playback threads before a player starts and comparing against
 * it afterwards. The until helper advances the main looper while it waits, for conditions that
 * depend on posted UI work.
 */
package com.ralraro.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.TeachActivity;
import com.ralraro.teleprompter.ui.activity.VideoPlayActivity;
import com.ralraro.teleprompter.utils.SPUtil;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends TestSupport {

    static MainActivity main() {
        return start(MainActivity.class, null);
    }

    /**
     * Switches to the create tab and returns its video list only once the adapter holds at least
     * one item, so callers can read rows straight away.
     */
    static RecyclerView tab1(MainActivity a) {
        a.findViewById(R.id.item_create).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        waitFor(() -> rv.getAdapter().getItemCount() > 0, 10_000);
        return rv;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotVideosByGenrePageByPage() {
        JSONArray hot = server.catalog.getJSONArray("hotVideos");
        int before = hot.size();
        // Appends 12 clones of the first hot video, each with a distinct click-count value, so its
        // genre has more entries than one page holds; the finally block uses before to remove
        // items from the end until the original size is restored.
        for (int i = 0; i < 12; i++) {
            JSONObject v = hot.getJSONObject(0).clone();
            v.put("videoClickCount", "p" + i);
            hot.add(v);
        }
        try {
            MainActivity a = main();
            RecyclerView sort = a.findViewById(R.id.rv_sort);
            RecyclerView rv = tab1(a);
            assertEquals(3, sort.getAdapter().getItemCount());
            assertEquals("口播", text(sort.getChildAt(0), R.id.tv_sort));
            // Only the first page of 10 is expected here; scrolling to position 9, the last loaded
            // row, should load the remaining 4 of the 14 entries.
            assertEquals(10, rv.getAdapter().getItemCount());
            // Row 0 is still an unmodified catalog item, so its formatted click count comes from
            // the original data and not from a clone's marker.
            assertEquals("1.2万", text(rv.getChildAt(0), R.id.tv_price));
            ImageView cover = rv.getChildAt(0).findViewById(R.id.iv_img);
            waitFor(() -> cover.getDrawable() != null, 10_000);
            rv.scrollToPosition(9);
            waitFor(() -> rv.getAdapter().getItemCount() == 14, 10_000);
            sort.getChildAt(1).performClick();
            // Waiting on both the adapter count and the child count makes sure the filtered rows
            // are laid out before getChildAt reads them.
            waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2, 10_000);
            assertEquals("3.4万", text(rv.getChildAt(0), R.id.tv_price));
        } finally {
            while (hot.size() > before) hot.remove(hot.size() - 1);
        }
    }

    /** The live ExoPlayer playback threads; other tests' players may still be ending. */
    static Set<Thread> players() {
        // Matches threads by name and liveness and collects them into a new set, so newPlayers can
        // remove items from the result without touching any other set.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback") && t.isAlive()).collect(Collectors.toSet());
    }

    /**
     * Returns the playback threads alive now that were not in the snapshot; an empty result means
     * none have started since then, or all of them have ended.
     */
    static Set<Thread> newPlayers(Set<Thread> before) {
        Set<Thread> now = players();
        now.removeAll(before);
        return now;
    }

    /**
     * Before each check, advances the main looper's clock by 10 ms so that posted progress updates
     * and delayed callbacks run; a plain waitFor would never run them.
     */
    static void until(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        }, 10_000);
    }

    @Test
    public void tapPlaysFollowsTimeSwitchesAndBackReleases() {
        MainActivity a = main();
        tab1(a).getChildAt(0).performClick();
        // The started intent is captured instead of launched, and the activity is then built by
        // hand through an ActivityController so the test can later drive it through pause, stop
        // and destroy.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
        // The snapshot is taken before setup, so the player that the activity creates is the only
        // thread newPlayers reports.
        Set<Thread> before = players();
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, i).setup();
        VideoPlayActivity v = c.get();
        TextView cur = v.findViewById(R.id.tv_current_time), dur = v.findViewById(R.id.tv_duration);
        SeekBar bar = v.findViewById(R.id.seekbar);
        until(() -> dur.getText().toString().equals("00:00:02"));
        Set<Thread> mine = newPlayers(before);
        assertEquals(1, mine.size());
        // With a duration label of 00:00:02 and a bar maximum of 2000, a progress of at least 1000
        // matches the 00:00:01 time label at the halfway point.
        until(() -> cur.getText().toString().equals("00:00:01") && bar.getProgress() >= 1000);
        assertEquals(2000, bar.getMax());
        RecyclerView strip = v.findViewById(R.id.rv_videoImg);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Choosing the second clip resets the duration label at once, within the click; the
        // current time and the new duration follow only after the looper runs.
        strip.getChildAt(1).performClick();
        assertEquals("00:00:00", dur.getText().toString());
        until(() -> cur.getText().toString().equals("00:00:00"));
        until(() -> dur.getText().toString().equals("00:00:02"));
        v.findViewById(R.id.videoplay_back).performClick();
        assertTrue(v.isFinishing());
        // Finishing does not destroy the activity under Robolectric, so the lifecycle is driven to
        // destroy by hand; the wait then requires that no new player thread remains and that each
        // thread recorded in mine has died.
        c.pause().stop().destroy();
        waitFor(() -> newPlayers(before).isEmpty() && mine.stream().noneMatch(Thread::isAlive), 5_000);
    }

    @Test
    public void tutorialsPlayInPreviewAndFirstLinkIsStored() {
        MainActivity a = main();
        // Starting MainActivity should store the first tutorial link under the key curseUrl; the
        // wait is needed because that value arrives from the server.
        waitFor(() -> !"".equals(SPUtil.get(ctx(), "curseUrl", "")), 10_000);
        assertEquals(server.url() + "files/clip1.mp4", SPUtil.get(ctx(), "curseUrl", ""));
        a.findViewById(R.id.tv_course).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TeachActivity.class.getName(), i.getComponent().getClassName());
        TeachActivity t = start(TeachActivity.class, i);
        RecyclerView rv = t.findViewById(R.id.recycleview);
        waitFor(() -> rv.getChildCount() == 2, 10_000);
        Set<Thread> before = players();
        rv.getChildAt(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View icon = d.findViewById(R.id.videoplay_playicon);
        // The icon's alpha switches between 0 and 1 with each tap; the change back to 1 that
        // follows the third wait happens with no tap, so the player itself causes it, and one more
        // tap hides the icon again.
        until(() -> icon.getAlpha() == 0f);
        icon.performClick();
        until(() -> icon.getAlpha() == 1f);
        icon.performClick();
        until(() -> icon.getAlpha() == 0f);
        until(() -> icon.getAlpha() == 1f);
        icon.performClick();
        until(() -> icon.getAlpha() == 0f);
        d.findViewById(R.id.videoplay_back).performClick();
        assertTrue(!d.isShowing());
        // Closing the preview dialog must end its player thread, in the same way that destroying
        // the play activity does.
        waitFor(() -> newPlayers(before).isEmpty(), 5_000);
    }

    @Test
    public void videoThatCannotLoadSaysSo() {
        JSONArray hot = server.catalog.getJSONArray("hotVideos");
        // Clones catalog item 4 with a file URL the server does not serve; selecting the third
        // genre is expected to show 2 rows, with the clone as row 1.
        JSONObject v = hot.getJSONObject(4).clone();
        v.put("videoUrl", "files/missing.mp4");
        hot.add(v);
        try {
            MainActivity a = main();
            RecyclerView rv = tab1(a);
            ((RecyclerView) a.findViewById(R.id.rv_sort)).getChildAt(2).performClick();
            waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2, 10_000);
            rv.getChildAt(1).performClick();
            start(VideoPlayActivity.class, shadowOf(a).getNextStartedActivity());
            // The failure toast comes from the play activity once the player reports an error, so
            // the wait must run the looper.
            until(() -> "视频播放失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            hot.remove(v);
        }
    }
}
