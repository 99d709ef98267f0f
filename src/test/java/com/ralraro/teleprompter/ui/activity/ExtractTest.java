/*
 * Runs the script editor's extraction features end to end under Robolectric against the test API
 * server, with real media made by external tools. espeak-ng and ffmpeg create speech, video and
 * picture files, and ffprobe supplies the metadata that the Probe shadow gives to
 * MediaMetadataRetriever. sh writes every file into the shared temp directory tmp. editor() stores
 * the MainActivity and editor controllers in mc and ec, which row() and the lifecycle calls use
 * later, so it must run first in any test that needs them. click and until move the main looper's
 * clock forward, so that delayed posts and the click guards act as they would on a device. Tests
 * check the editor's text, the dialogs' labels and the counters and balances on the server's user
 * record.
 */
package com.ralraro.teleprompter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.fragment.DubFragment;
import com.ralraro.teleprompter.view.dialog.ExtractSelectDialog;
import com.ralraro.teleprompter.view.dialog.ExtractSuccDialog;
import com.ralraro.teleprompter.view.dialog.TrialDialog;

import apiserver.ApiServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The script editor's extraction jobs: voice, video link, local video (fast and precise), pictures (editor and dub tab). */
@Config(shadows = ExtractTest.Probe.class)
public class ExtractTest extends TestSupport {
    /** The platform's media reader, which Robolectric lacks: ffprobe reads the file. */
    @Implements(MediaMetadataRetriever.class)
    public static class Probe extends ShadowMediaMetadataRetriever {
        /**
         * Metadata is registered under this path before super.setDataSource, so the shadow finds
         * it when the code under test asks. Any ffprobe failure surfaces as
         * IllegalArgumentException.
         */
        @Implementation
        protected void setDataSource(String path) {
            try {
                Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height", "-of", "default=nw=1", path).start();
                // With default=nw=1 each output line is key=value. Lines matching none of the
                // three keys, such as a trailing empty line, are skipped.
                for (String l : new String(p.getInputStream().readAllBytes()).split("\n")) {
                    String[] kv = l.split("=");
                    // ffprobe reports seconds, so they are converted to milliseconds:
                    // duration=2.500000 becomes "2500".
                    if (kv[0].equals("duration")) addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(Double.parseDouble(kv[1]) * 1000));
                    if (kv[0].equals("width")) addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, kv[1]);
                    if (kv[0].equals("height")) addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, kv[1]);
                }
                // The MIME type is fixed whatever the file holds.
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            super.setDataSource(path);
        }
    }

    /**
     * Created once on first use and shared by all tests. Files with the same name overwrite each
     * other, so each test creates its inputs again.
     */
    static File tmp;

    /**
     * Runs cmd inside tmp and fails the test unless it exits with 0. It returns the File for out
     * without checking that cmd wrote it.
     */
    static File sh(String out, String... cmd) throws Exception {
        if (tmp == null) tmp = Files.createTempDirectory("extract").toFile();
        File f = new File(tmp, out);
        assertEquals(0, new ProcessBuilder(cmd).directory(tmp).inheritIO().start().waitFor());
        return f;
    }

    /**
     * Set by editor(); row() reads mc, and the voice test drives ec through destroy.
     */
    static ActivityController<MainActivity> mc;
    static ActivityController<CreateWordActivity> ec;

    /** MainActivity as the splash starts it, then the editor its home tab opens (tv_create). */
    static CreateWordActivity editor() throws Exception {
        // Granted before any activity starts, so the screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sd");
        // What the system does when FileDownloader binds its declared service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(ctx(), FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        mc = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
        mc.get().findViewById(R.id.tv_create).performClick();
        // tv_create starts the editor for a result; the editor is built from that exact intent so
        // it receives the extras the home tab sends.
        ec = Robolectric.buildActivity(CreateWordActivity.class, shadowOf(mc.get()).getNextStartedActivityForResult().intent).setup();
        idle();
        return ec.get();
    }

    /** waitFor with the main looper's clock running (FileDownloader and the layout post with delays). */
    static void until(BooleanSupplier c) {
        // Each poll moves the looper clock forward 50 ms and then checks c, under waitFor's limit
        // of 30000.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        }, 30000);
    }

    /** A tap, then a second of the user's time (the click guards ignore quicker taps). */
    static void click(View v) {
        v.performClick();
        // One second of looper time after each tap keeps the next tap from being dropped by the
        // click guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(Object o, int id) {
        // Accepts an Activity, searched through its decor view, or any View such as a dialog's
        // decor view.
        View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void voiceInputAppendsSpeechAndStopsOnTapSilenceAndAfterAnHour() throws Exception {
        // espeak-ng speaks one word slowly; heard() gives the reference transcript, so the
        // assertions do not fix the recognizer's wording.
        sh("x.wav", "espeak-ng", "-v", "en-us", "-s", "100", "-w", "x.wav", "three");
        // Turned into the raw 16 kHz mono 16-bit little-endian stream that the recorder reads,
        // with 500 ms of silence before and 1 s after.
        File raw = sh("x.pcm", "ffmpeg", "-y", "-loglevel", "error", "-i", "x.wav", "-af", "adelay=500,apad=pad_dur=1", "-ar", "16000", "-ac", "1", "-f", "s16le", "x.pcm");
        byte[] pcm = Files.readAllBytes(raw.toPath());
        String said = heard(raw, "-f", "s16le", "-ar", "16000", "-ac", "1");
        int[] at = {0};
        // Serves the speech bytes once and then zeros without end, so the recognizer hears silence
        // after the word; each read fills all n bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                for (int k = 0; k < n; k++) b[off + k] = at[0] < pcm.length ? pcm[at[0]++] : 0;
                return n;
            }
        });
        ApiServer.User u = login();
        CreateWordActivity a = editor();
        View mic = a.findViewById(R.id.ll_audioExtract), lay = a.findViewById(R.id.lay_audio);
        click(mic);
        // A non-VIP gets TrialDialog. After isVip is set to 1 and the user logs in again, the same
        // tap asks for RECORD_AUDIO.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialDialog);
        u.isVip = 1;
        login(u.phone);
        click(mic);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, req.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // new int[1] is {0}, the value of PERMISSION_GRANTED.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[1]);
        View wave = a.findViewById(R.id.wave_view);
        // The flag is cleared first, so a later invalidation shows that the wave view redraws from
        // live audio.
        shadowOf(wave).clearWasInvalidated();
        waitFor(() -> shadowOf(wave).wasInvalidated(), 5000);
        waitFor(() -> text(a, R.id.et_content).contains(said), 20000);
        click(mic);
        assertEquals(View.GONE, lay.getVisibility());
        click(mic);
        assertEquals(View.VISIBLE, lay.getVisibility());
        // 61 seconds with no sentence ends recording by the minute-of-silence rule, which hides
        // the panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, lay.getVisibility());
        click(mic);
        // Each empty sentence-end event resets the silence timer within 58 s, so only the one-hour
        // limit can stop recording. The click's 1 s plus 62 × 58 s makes 3597 s, still recording;
        // the 4 s below bring it to 3601 s, past 3600.
        for (int k = 0; k < 62; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
            assertEquals(View.VISIBLE, lay.getVisibility());
            a.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null, new AsrResult("{\"payload\":{\"result\":\"\"}}"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, lay.getVisibility());
        assertEquals("您的讲话时长已达到1小时，如需继续使用，请重新开启！", text(dialog(), R.id.tv_content));

        // Leaving while recording drops the timers: the minute of silence stops nothing on the gone screen.
        click(mic);
        assertEquals(View.VISIBLE, lay.getVisibility());
        ec.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, lay.getVisibility());
    }

    @Test
    public void videoLinkIsCheckedDownloadedAndShownWithBalances() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Restored in finally, so later tests keep the machine's default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset leaves a length as it is
        try {
            videoLink();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    void videoLink() throws Exception {
        ApiServer.User u = login();
        CreateWordActivity a = editor();
        click(a.findViewById(R.id.ll_videoExtract));
        click(a.findViewById(R.id.tv_videoLink));
        View d = dialog();
        TextView et = d.findViewById(R.id.et_content);
        // Empty input only asks for the paste button; text with no link gets a different answer,
        // which is awaited with until.
        et.setText("");
        click(d.findViewById(R.id.btn_extract));
        assertEquals("请点击粘贴按钮", ShadowToast.getTextOfLatestToast());
        et.setText("不是链接");
        click(d.findViewById(R.id.btn_extract));
        until(() -> "未识别到链接".equals(ShadowToast.getTextOfLatestToast()));
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "看看 https://v.example/s/TpDemo01 复制此链接"));
        click(a.findViewById(R.id.tv_videoLink));
        click(d.findViewById(R.id.btn_copy));
        click(d.findViewById(R.id.btn_extract));
        until(() -> ShadowDialog.getLatestDialog() instanceof ExtractSelectDialog);
        View x = dialog();
        // The download in the external cache under mp4/ has the same length as the server's
        // clip1.mp4 fixture.
        assertEquals(new File("stubs/api-server/data/files/clip1.mp4").length(), new File(a.getExternalCacheDir(), "mp4/" + text(x, R.id.tv_file_name)).length());
        assertEquals("10.00KB", text(x, R.id.tv_file_size));
        assertEquals("00:02", text(x, R.id.tv_file_time));
        assertEquals("mp4", text(x, R.id.tv_file_format));
        // The balances are 600 free seconds and 0 VIP seconds, shown as hours:minutes:seconds.
        assertEquals("00:10:00", text(x, R.id.tv_free_time));
        assertEquals("00:00:00", text(x, R.id.tv_vip_time));
        until(() -> ((ImageView) x.findViewById(R.id.iv_cover)).getDrawable() != null);
        click(x.findViewById(R.id.ll_fast));
        // A link job counts under urlVideoNum and leaves localVideoNum at 0.
        until(() -> u.urlVideoNum == 1);
        assertEquals(0, u.localVideoNum);
    }

    static File speechVideo() throws Exception {
        sh("x.wav", "espeak-ng", "-v", "en-us", "-s", "100", "-w", "x.wav", "three");
        // A 2.5 s test pattern at 10 fps carrying the word from 500 ms on; apad lengthens the
        // audio and -t cuts both streams to 2.5 s.
        return sh("v.mp4", "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2.5", "-i", "x.wav",
                "-af", "adelay=500,apad", "-t", "2.5", "v.mp4");
    }

    /** Answers the picker that the activity opened last with the file, as PictureSelector does; returns its request code. */
    static int choose(Activity a, File f) {
        // The request code tells which picker was opened: 3000 gallery, 909 camera, 1002 dub tab,
        // 3001 local video.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        LocalMedia m = LocalMedia.generateLocalMedia(f.getPath(), "");
        m.setRealPath(f.getPath());
        // The result goes through PictureSelector.putIntentResult, so the activity parses it as it
        // would parse the picker's real answer.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        idle();
        return r.requestCode;
    }

    static void pickVideo(CreateWordActivity a, File v) {
        click(a.findViewById(R.id.ll_videoExtract));
        click(a.findViewById(R.id.tv_localVideo));
        assertEquals(3001, choose(a, v));
    }

    /** Crops in the OrcImgActivity that the activity opened last and hands its result back. */
    static void crop(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // OrcImgActivity runs on the caller's own intent; its result code and intent are then
        // delivered back to the caller.
        OrcImgActivity c = start(OrcImgActivity.class, r.intent);
        click(c.findViewById(R.id.tv_loadout));
        shadowOf(a).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
    }

    static File picture(String name, String text) throws Exception {
        // A single white 600×400 frame with the text centred in DejaVu Sans at 48 px.
        return sh(name, "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=white:s=600x400", "-frames:v", "1", "-vf",
                "drawtext=fontfile=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf:fontsize=48:x=(w-tw)/2:y=(h-th)/2:text='" + text + "'", name);
    }

    @Test
    public void localVideoFastExtractionFillsEditorChargesTimeAndOffersAppend() throws Exception {
        File v = speechVideo();
        String said = heard(v);
        ApiServer.User u = login();
        CreateWordActivity a = editor();
        pickVideo(a, v);
        View d = dialog();
        assertEquals("v.mp4", text(d, R.id.tv_file_name));
        click(d.findViewById(R.id.ll_fast));
        until(() -> text(a, R.id.et_content).contains(said));
        // Fast extraction charges the free balance: 600 s falls to 598 s, shown as 00:09:58.
        until(() -> text(d, R.id.tv_free_time).equals("00:09:58"));
        assertEquals(598, u.videoTime);
        assertEquals(1, u.localVideoNum);
        // With text already in the editor, a second run offers ExtractSuccDialog, and tv_add
        // appends. Each copy ends with "." and they are joined by a newline, and the balance falls
        // a further 2 s to 596.
        click(d.findViewById(R.id.ll_fast));
        until(() -> ShadowDialog.getLatestDialog() instanceof ExtractSuccDialog);
        click(dialog().findViewById(R.id.tv_add));
        assertEquals(said + ".\n" + said + ".", text(a, R.id.et_content));
        assertEquals(596, u.videoTime);
    }

    /**
     * Kept by panel() so the precise test can return the panel's result to this cropping screen.
     */
    static VideoExtractActivity cropper;

    /** The precise path from the editor: a subtitled video chosen, cropped (tv_next), and the submit panel that the crop opens for 3011. */
    static SubmitVideoActivitiy panel(CreateWordActivity a) throws Exception {
        String t = "drawtext=fontfile=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf:fontsize=40:x=(w-tw)/2:y=(h-th)/2:text=";
        // A 5 s white 640×480 video showing one caption before 2.5 s and another after it, so a
        // correct read yields two lines.
        pickVideo(a, sh("s.mp4", "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=white:s=640x480:d=5", "-vf",
                t + "HELLO WORLD:enable='lt(t,2.5)'," + t + "GOOD MORNING:enable='gte(t,2.5)'", "s.mp4"));
        click(dialog().findViewById(R.id.ll_exact));
        VideoExtractActivity e = cropper = start(VideoExtractActivity.class, shadowOf(a).getNextStartedActivity());
        VideoView vv = e.findViewById(R.id.video_view);
        // The VideoView is prepared by hand with a player reporting the same size and the 5000 ms
        // length, and playback starts from that callback.
        shadowOf(vv).getOnPreparedListener().onPrepared(new MediaPlayer() {
            public int getVideoWidth() { return 640; }
            public int getVideoHeight() { return 480; }
            public int getDuration() { return 5000; }
        });
        assertTrue(vv.isPlaying());
        click(e.findViewById(R.id.tv_next));
        // The crop runs asynchronously; the panel is started only once the request for 3011
        // exists.
        until(() -> shadowOf(e).peekNextStartedActivityForResult().requestCode == 3011);
        return start(SubmitVideoActivitiy.class, shadowOf(e).getNextStartedActivityForResult().intent);
    }

    @Test
    public void preciseExtractionSubmitsTheCropFromThePanelAndTheScriptGetsTheSubtitleText() throws Exception {
        ApiServer.User u = login();
        SubmitVideoActivitiy s = panel(editor());
        assertEquals("s.mp4 00:00:05 精准提取", text(s, R.id.tv_video_name) + " " + text(s, R.id.tv_video_duration) + " " + text(s, R.id.tv_consume_tip));
        click(s.findViewById(R.id.tv_pay));
        // Paying finishes the panel, whose next started activity is the waiting screen.
        until(s::isFinishing);
        ExtractWaitActivity w = start(ExtractWaitActivity.class, shadowOf(s).getNextStartedActivity());
        // Delivering the panel's result finishes the cropping screen too.
        shadowOf(cropper).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), null);
        assertTrue(cropper.isFinishing());
        click(w.findViewById(R.id.tv_back));
        Intent home = shadowOf(w).getNextStartedActivity();
        // Going back opens the home screen through a deep link to inform 1.
        assertEquals("scheme://main/inform?informId=1", home.getDataString());
        ApiServer.Script x = server.scripts.values().stream().filter(v -> v.createUserId == u.id).findFirst().get();
        // 600 − 5 = 595: the 5 s video is charged in full.
        assertEquals(595, u.videoTime);
        mc.newIntent(home);
        // While the job runs, the first row of the script list shows tv_extract. Once the server
        // marks it done (drawType 1), opening the link again refreshes the row with both captions
        // and hides that marker.
        until(() -> row(0) != null);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_extract).getVisibility());
        until(() -> x.drawType == 1);
        mc.newIntent(home); // the same link again, as the notification of the finished job opens it
        until(() -> text(row(0), R.id.tv_content).equals("HELLO WORLD\nGOOD MORNING"));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_extract).getVisibility());
    }

    @Test
    public void aSubtitleLineThatFillsTheCropBandIsRead() throws Exception {
        // A 854×40 video whose text fills the whole height, uploaded as type 2, checks that a line
        // touching the band's edges is still read.
        File band = sh("band.mp4", "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=white:s=854x40:d=2", "-vf",
                "drawtext=fontfile=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf:fontsize=40:x=(w-tw)/2:y=(h-th)/2:text=HELLO WORLD", "band.mp4");
        ApiServer.User u = login();
        BaseResponse r = call(o -> HttpEngine.uploadVideo(u.token, band.getPath(), 2, o));
        // A successful upload returns the new script's id as the message.
        ApiServer.Script x = server.scripts.get(Integer.parseInt(r.getMessage()));
        waitFor(() -> x.drawType == 1, 30000);
        assertEquals("HELLO WORLD", x.context);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTextGoesIntoTheEditorAndANonVipHasThreeCountedUses() throws Exception {
        // blank is a white picture with no legible text, used for the no-text answer.
        File p = picture("p.png", "HELLO WORLD"), blank = picture("b.png", " ");
        ApiServer.User u = login();
        CreateWordActivity a = editor();
        View img = a.findViewById(R.id.ll_imgExtract);
        click(img);
        click(dialog().findViewById(R.id.tv_img));
        // NATIVE graphics mode gives the cropper real pixels to read. Non-VIPs get three uses: the
        // gallery, the camera and a final gallery pick each raise imageNum, while the blank
        // picture ends only in the toast.
        assertEquals(3000, choose(a, p));
        crop(a);
        until(() -> text(a, R.id.et_content).equals("HELLO WORLD"));
        until(() -> u.imageNum == 1);
        click(img);
        click(dialog().findViewById(R.id.tv_img));
        choose(a, blank);
        crop(a);
        until(() -> "未识别到图中文字".equals(ShadowToast.getTextOfLatestToast()));
        click(img);
        click(dialog().findViewById(R.id.tv_camera));
        assertEquals(909, choose(a, p));
        crop(a);
        until(() -> ShadowDialog.getLatestDialog() instanceof ExtractSuccDialog);
        click(dialog().findViewById(R.id.tv_add));
        assertEquals("HELLO WORLD\nHELLO WORLD", text(a, R.id.et_content));
        until(() -> u.imageNum == 2);
        click(img);
        // After two counted uses the notice reports one left; tv_cancel on it goes on to the
        // picture source dialog.
        assertEquals("您的图文免费试用次数剩余1次,开通VIP可无限次数使用,并解锁更多功能!", text(dialog(), R.id.tv_content));
        click(dialog().findViewById(R.id.tv_cancel));
        click(dialog().findViewById(R.id.tv_img));
        choose(a, p);
        crop(a);
        until(() -> ShadowDialog.getLatestDialog() instanceof ExtractSuccDialog);
        // tv_over replaces the editor text rather than appending, leaving one line.
        click(dialog().findViewById(R.id.tv_over));
        assertEquals("HELLO WORLD", text(a, R.id.et_content));
        until(() -> u.imageNum == 3);
        click(img);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTextFromTheDubTabLandsInTheDubText() throws Exception {
        File p = picture("p.png", "HELLO WORLD");
        ApiServer.User u = login();
        editor();
        MainActivity m = mc.get();
        click(m.findViewById(R.id.item_dub));
        // The dub tab's fragment is found by type, because its picture result goes into its own
        // et_content, not the editor's.
        View dub = m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DubFragment).findFirst().get().getView();
        click(dub.findViewById(R.id.tv_bar_right));
        click(dialog().findViewById(R.id.tv_img));
        assertEquals(1002, choose(m, p));
        crop(m);
        until(() -> text(dub, R.id.et_content).equals("HELLO WORLD"));
        until(() -> u.imageNum == 1);
    }

    @Test
    public void fastExtractionRefusesFilesOver100MbAndAShortBalanceOffersBuying() throws Exception {
        File v = speechVideo(), big = new File(tmp, "big.mp4");
        Files.copy(v.toPath(), big.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 101 << 20 is 105906176 bytes, just over the 100 MB limit, while the start of the
            // file is still the real video.
            f.setLength(101L << 20);
        }
        ApiServer.User u = login();
        CreateWordActivity a = editor();
        pickVideo(a, big);
        click(dialog().findViewById(R.id.ll_fast));
        assertEquals("文件大小不能大于100MB", ShadowToast.getTextOfLatestToast());
        // One second of balance is too short for this video, so the dialog hides both extraction
        // options and tv_buy leads to VipActivity.
        u.videoTime = 1;
        login(u.phone);
        pickVideo(a, v);
        View d = dialog();
        assertEquals(View.GONE, d.findViewById(R.id.ll_fast).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_exact).getVisibility());
        click(d.findViewById(R.id.tv_buy));
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void audioUploadIsHeardByTheServerAndAShortBalanceIsRefused() throws Exception {
        sh("x.wav", "espeak-ng", "-v", "en-us", "-s", "100", "-w", "x.wav", "three");
        // Copied under a name with no extension clash, so the test can check that the script's
        // title is the file name without ".wav".
        File w = new File(tmp, "录音.wav");
        Files.copy(new File(tmp, "x.wav").toPath(), w.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ApiServer.User u = login();
        BaseResponse r = call(o -> HttpEngine.uploadAudio(u.token, w.getPath(), 2, o));
        assertEquals(200, r.getStatusCode());
        ApiServer.Script x = server.scripts.get(Integer.parseInt(r.getMessage()));
        assertEquals("录音", x.title);
        assertEquals(598, u.videoTime);
        waitFor(() -> x.drawType == 1, 30000);
        assertTrue(x.context.startsWith(heard(w)));
        u.videoTime = 1;
        BaseResponse no = call(o -> HttpEngine.uploadAudio(u.token, w.getPath(), 2, o));
        // With 1 s of balance the upload is refused with 403 and creates no script, so this user
        // still has only one.
        assertEquals(403, no.getStatusCode());
        assertEquals(1, server.scripts.values().stream().filter(s -> s.createUserId == u.id).count());
    }

    View row(int k) {
        // Returns null while that position has no laid-out holder, so until can poll on it.
        RecyclerView.ViewHolder h = ((RecyclerView) mc.get().findViewById(R.id.rv_word)).findViewHolderForAdapterPosition(k);
        return h == null ? null : h.itemView;
    }
}
