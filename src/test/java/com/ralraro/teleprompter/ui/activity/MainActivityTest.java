/*
 * Robolectric tests drive MainActivity against TestSupport's test server. They cover switching
 * pages from the bottom bar, sending a deep link and in-app broadcasts to a tab, and the
 * once-a-day upgrade check. main() reaches the activity through SplashActivity the way a repeat
 * launch does, page() and texts() read what a pager page shows, and started() drains the intents
 * an activity has started until one matches. The tests pass state through SPUtil keys
 * ("first_open_hint", "isCreate", "date") and the server's release catalog, each set before the
 * step that reads it.
 */
package com.ralraro.teleprompter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.bugly.UpgradeActivity;
import com.ralraro.teleprompter.mvp.model.bean.UpgradeBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.dialog.HintDialog;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends TestSupport {
    /** MainActivity as SplashActivity starts it on a later launch. */
    public static MainActivity main() {
        // Written before the splash is launched, so the splash reads the false flag when it
        // starts.
        SPUtil.put(ctx(), "first_open_hint", false);
        SplashActivity s = AppStartTest.launch();
        // Moves the main looper's clock 3 s ahead so delayed work posted by the splash runs, and
        // its next started intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The intent the splash started is replayed as a real MainActivity through TestSupport's
        // start.
        return start(MainActivity.class, shadowOf(s).getNextStartedActivity());
    }

    /**
     * Takes pager container_view's adapter and returns the view of the fragment it gives for
     * position k; the tests use 0 to 3 for the hot, create, dub and mine items in that order.
     */
    public static View page(Activity m, int k) {
        return ((FragmentPagerAdapter) ((ViewPager) m.findViewById(R.id.container_view)).getAdapter()).getItem(k).getView();
    }

    /** The visible texts of a view tree, " | " between them. */
    public static String texts(View v) {
        // A hidden or gone view drops its whole subtree, children included, and an empty TextView
        // adds nothing, so only shown, non-empty texts appear, each followed by the separator;
        // e.g. visible texts "A" and "B" in one group give "A | B | ".
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).length() > 0) b.append(((TextView) v).getText()).append(" | ");
        // The instanceof test sits in the loop condition, so a plain view skips the loop; children
        // are visited in order, depth first, after the parent's own text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Consumes started intents oldest first until one's component class name, or its action when
     * it has no component, equals cls; every intent taken on the way is lost, and null means the
     * queue ran dry.
     */
    static Intent started(Activity a, String cls) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (cls.equals(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName())) return i;
        return null;
    }

    /**
     * Waits in real time, sleeping 20 ms between idle() calls so background work and the main
     * looper both get to run; it is used before asserting that something did not happen, and an
     * interrupt becomes an AssertionError.
     */
    public static void settle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; idle())
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    @Test
    public void bottomBarSwitchesPagesAndEachTabShowsItsContent() {
        MainActivity m = main();
        ViewPager vp = m.findViewById(R.id.container_view);
        int[] items = {R.id.item_hot, R.id.item_create, R.id.item_dub, R.id.item_mine};
        String[] shows = {"你在抖音上是不是看到", "1.2万", "晓晓", "登录/注册"};
        // Each bottom item must move the pager to its own index at once, and that page must show
        // its sample text within 10 s.
        for (int k = 3; k >= 0; k--) {
            m.findViewById(items[k]).performClick();
            assertEquals(k, vp.getCurrentItem());
            View p = page(m, k);
            // Copied into effectively final locals so the lambda can capture them.
            String want = shows[k];
            waitFor(() -> texts(p).contains(want), 10_000);
        }
        // The create page shows the three category names as neighbouring text views.
        assertTrue(texts(page(m, 1)).contains("口播 | 带货 | 知识"));
        ((TabLayout) m.findViewById(R.id.tab_word)).getTabAt(1).view.performClick();
        // Picking tab 1 of tab_word must make the hot page show "视频运营".
        waitFor(() -> texts(page(m, 0)).contains("视频运营"), 5000);
    }

    @Test
    public void deepLinkAndBroadcastsPickTheTab() {
        // Logged in before the link is opened.
        login();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://main/inform?informId=1")).setPackage(ctx().getPackageName());
        link.setClassName(ctx(), ctx().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity m = c.get();
        ViewPager vp = m.findViewById(R.id.container_view);
        BottomNavigationView bnve = m.findViewById(R.id.bnve);
        // An inform link opens on the dub page, index 2, with its bottom item checked.
        assertEquals(2, vp.getCurrentItem());
        assertTrue(bnve.getMenu().getItem(2).isChecked());

        // With notifications off and "isCreate" set, a new intent sends the pager to page 0 and
        // clears the flag. It also shows a HintDialog whose OK button opens the notification
        // settings, matched by action because that intent has no component.
        shadowOf(ctx().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        SPUtil.put(ctx(), "isCreate", true);
        c.newIntent(link);
        idle();
        assertEquals(0, vp.getCurrentItem());
        assertTrue(bnve.getMenu().getItem(0).isChecked());
        assertEquals(false, SPUtil.get(ctx(), "isCreate", true));
        // get() fails the test if no HintDialog was shown.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HintDialog).findFirst().get().findViewById(R.id.tv_ok).performClick();
        assertTrue(started(m, Settings.ACTION_APP_NOTIFICATION_SETTINGS) != null);

        m.findViewById(R.id.item_mine).performClick();
        JSONObject j = new JSONObject();
        j.put("title", "广播刷新");
        j.put("context", "刷新后的台词");
        j.put("classificationId", "0");
        // A script added on the server gives the hot page a title to show after the later word
        // broadcast.
        BaseResponse r = call(o -> HttpEngine.insertTeleprompter(j, o));
        assertEquals(200, r.getStatusCode());
        SPUtil.put(ctx(), "isCreate", true);
        // The refresh broadcast keeps the mine page and clears "isCreate" again.
        ctx().sendBroadcast(new Intent("message_type_refresh"));
        idle();
        assertEquals(3, vp.getCurrentItem());
        assertEquals(false, SPUtil.get(ctx(), "isCreate", true));

        ctx().sendBroadcast(new Intent("message_type_word"));
        idle();
        assertEquals(0, vp.getCurrentItem());
        waitFor(() -> texts(page(m, 0)).contains("广播刷新"), 10_000);
        ViewPager words = m.findViewById(R.id.vp_word);
        // The inner word pager is moved off its first page so the jump broadcast can be seen
        // resetting it as well as the outer pager.
        words.setCurrentItem(1);
        m.findViewById(R.id.item_dub).performClick();
        ctx().sendBroadcast(new Intent("message_jump_word"));
        idle();
        assertEquals(0, vp.getCurrentItem());
        assertTrue(bnve.getMenu().getItem(0).isChecked());
        assertEquals(0, words.getCurrentItem());
    }

    @Test
    public void dailyUpdateCheckOpensUpgradeOnlyForANewerVersionOncePerDay() {
        JSONObject newer = new JSONObject();
        // Copies the first release and raises it to versionCode 2, so the server has a newer
        // build; the finally block takes it out again even when an assertion fails.
        newer.putAll(server.catalog.getJSONArray("releases").getJSONObject(0));
        newer.put("versionCode", "2");
        newer.put("versionName", "1.1.0");
        newer.put("content", "修复了已知问题");
        server.catalog.getJSONArray("releases").add(newer);
        try {
            // With today's date already stored, no upgrade screen may start; settle gives the
            // check 1.5 s in which it must not fire.
            SPUtil.put(ctx(), "date", LocalDate.now().toString());
            MainActivity m = main();
            settle(1500);
            assertNull(started(m, UpgradeActivity.class.getName()));

            // Yesterday's date makes the check run: it stores today's date and starts
            // UpgradeActivity with the newer release in its "bundle" extra, and that screen shows
            // the release notes.
            SPUtil.put(ctx(), "date", LocalDate.now().minusDays(1).toString());
            MainActivity m2 = main();
            waitFor(() -> shadowOf(m2).peekNextStartedActivity() != null, 10_000);
            Intent up = started(m2, UpgradeActivity.class.getName());
            assertEquals(LocalDate.now().toString(), SPUtil.get(ctx(), "date", ""));
            assertEquals("2", ((UpgradeBean.DataBean) up.getBundleExtra("bundle").getSerializable("data")).getVersionCode());
            assertTrue(texts(start(UpgradeActivity.class, up).getWindow().getDecorView()).contains("修复了已知问题"));
        } finally {
            server.catalog.getJSONArray("releases").remove(newer);
        }
        // An empty date also runs the check, but with the newer release gone nothing starts, and
        // today's date is still stored.
        SPUtil.put(ctx(), "date", "");
        MainActivity m = main();
        settle(1500);
        assertNull(started(m, UpgradeActivity.class.getName()));
        assertEquals(LocalDate.now().toString(), SPUtil.get(ctx(), "date", ""));
    }
}
