/*
 * Walks the app's first launch on a 360 by 720 dp xhdpi screen with native graphics. The splash's
 * consent dialog is tapped and captured over a dimmed splash. Agreement starts MainActivity from
 * the splash's own intent, then each bottom item is tapped in turn. For every screen, show prints
 * the visible texts from MainActivityTest.texts and saves a PNG.
 */
package com.ralraro.teleprompter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralraro.teleprompter.ui.activity.AppStartTest;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.MainActivityTest;
import com.ralraro.teleprompter.ui.activity.SplashActivity;
import com.ralraro.teleprompter.view.dialog.GuideHomeDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The app's start (README "Start"): launcher intent, consent, MainActivity, its four tabs printed and saved as target/start-*.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends TestSupport {
    static Bitmap draw(View v) {
        // The view must already be laid out: its current size sizes the bitmap, and createBitmap
        // throws for a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void show(String name, View shown, Bitmap shot) throws Exception {
        System.out.println("[start] " + name + ": " + MainActivityTest.texts(shown));
        // The target directory must already exist, or FileOutputStream throws.
        File f = new File("target", "start-" + name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("[start]   screenshot " + f);
    }

    @Test
    public void start() throws Exception {
        System.out.println("[start] backend replacement at " + server.url());
        SplashActivity s = AppStartTest.launch();
        Dialog d = ShadowDialog.getLatestDialog();
        // v_click in the consent dialog is tapped before the capture, and idle runs what that tap
        // posted.
        d.findViewById(R.id.v_click).performClick();
        idle();
        View dv = d.getWindow().getDecorView();
        dv.jumpDrawablesToCurrentState(); // the tick's animation ends, as a user sees it (Robolectric runs no drawable animation)
        Bitmap b = draw(s.getWindow().getDecorView());
        Canvas c = new Canvas(b);
        // Alpha 0x99 of black darkens the splash to about 40 percent brightness, then the dialog
        // is drawn centred; e.g. the screen is 720 px wide at xhdpi, so a 600 px wide dialog
        // starts at x 60.
        c.drawColor(0x99000000);
        c.drawBitmap(draw(dv), (b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f, null);
        show("0-consent", dv, b);
        d.findViewById(R.id.tv_ok).performClick();
        idle();
        // Agreeing makes the splash record its next activity, and that intent is used to start
        // MainActivity directly.
        Intent next = shadowOf(s).getNextStartedActivity();
        System.out.println("[start] agreed; the splash starts " + next.getComponent().getShortClassName());
        MainActivity m = start(MainActivity.class, next);
        // items and names run in parallel, and k is also the page index that MainActivityTest.page
        // takes.
        int[] items = {R.id.item_hot, R.id.item_create, R.id.item_dub, R.id.item_mine};
        String[] names = {"1-home", "2-hot-videos", "3-ai-dubbing", "4-profile"};
        for (int k = 0; k < 4; k++) {
            m.findViewById(items[k]).performClick();
            MainActivityTest.settle(5000);
            // A guide dialog may cover the page; its two steps are tapped through, printing its
            // text at each, so the screenshot shows the page itself.
            for (Dialog g : ShadowDialog.getShownDialogs())
                if (g instanceof GuideHomeDialog && g.isShowing()) {
                    System.out.println("[start] guide over home: " + MainActivityTest.texts(g.getWindow().getDecorView()));
                    g.findViewById(R.id.tv_ok1).performClick();
                    System.out.println("[start] guide, next: " + MainActivityTest.texts(g.getWindow().getDecorView()));
                    g.findViewById(R.id.tv_ok2).performClick();
                }
            show(names[k], MainActivityTest.page(m, k), draw(m.getWindow().getDecorView()));
        }
    }
}
