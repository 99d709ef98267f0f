/*
 * Gives the app's tests one shared ApiServer and common helpers. startServer runs before each test
 * class but starts the server only once while this class stays loaded. resetApp clears static app
 * state before each test. start, idle and waitFor run the main looper's queued tasks, with waitFor
 * also sleeping in real time until a condition holds. call turns an HttpEngine request into a
 * blocking call, login uses it to sign a phone in and store the session as the app does, and heard
 * transcribes an audio file for speech tests.
 */
package com.ralraro.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.utils.DoubleUtils;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.SPUtil;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: one backend replacement per sandbox, the base-URL properties set before HttpEngine loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /**
     * Static, so every test class reuses the same server and the users and SMS codes it has
     * recorded.
     */
    public static ApiServer server;
    /**
     * Counts numbers handed out by newPhone, so they stay unique while this class stays loaded.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        // The null check inside a synchronized method keeps a second test class from starting
        // another server.
        if (server != null) return;
        // Port 0 lets the system choose a free port, which url() then reports.
        server = ApiServer.start(0);
        System.setProperty("teleprompter.api.url", server.url());
        System.setProperty("teleprompter.parse.url", server.url());
    }

    @Before
    public void resetApp() {
        // FolderDataManager is a singleton, so a list or recorded text left by an earlier test
        // would otherwise reach the next.
        FolderDataManager.getInstance().setListBean(null);
        FolderDataManager.getInstance().setRecordText(null);
        // The picture picker ignores a tap within 600 ms of its last one, a clock value kept across tests
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        // ButterKnife re-enables clicks from a main-looper task, which a test that ended early never ran
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup takes the activity through create, start, resume and making it visible; idle then
        // runs what those steps posted.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    public static void idle() {
        // Runs each task already due on the main looper without moving its clock; delayed tasks
        // need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        // The deadline is wall-clock time; each round idles the looper, checks done and sleeps 10
        // ms, so a 10 000 ms timeout allows roughly a thousand rounds before the AssertionError.
        long end = System.currentTimeMillis() + timeoutMs;
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs one HttpEngine request, e.g. call(o -> HttpEngine.getFolderTeleprompter(token, o)), and returns its reply. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Observer<T>> request) {
        // The callbacks may run off the test thread, so the reply is shared through an
        // AtomicReference; onNext keeps the latest value and onError stores the Throwable.
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new Observer<T>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(T t) {
                out.set(t);
            }

            public void onError(Throwable e) {
                out.set(e);
            }

            public void onComplete() {
            }
        });
        // A request that completes without any onNext leaves the reference null and ends in the
        // timeout; an error is rethrown as an AssertionError with its cause.
        waitFor(() -> out.get() != null, 10_000);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    /** A phone number no other test of this server has used. */
    public static String newPhone() {
        // Prefix 138 and a zero-padded eight-digit counter; e.g. the first call gives 13800000001.
        return String.format("138%08d", phones.incrementAndGet());
    }

    public static ApiServer.User login() {
        // A fresh number each call, so each login() signs up a new user.
        return login(newPhone());
    }

    /** Logs in by SMS code as VCodeActivity does and returns the server's user. */
    public static ApiServer.User login(String phone) {
        // Dropping the old code first ensures the entry read after the request is the one just
        // sent.
        server.smsCodes.remove(phone);
        BaseResponse r = call(o -> HttpEngine.getVerificationCode(phone, o));
        // The server's message is the assertion text, so a failed status shows why.
        assertEquals(r.getMessage(), 200, r.getStatusCode());
        BaseResponse l = call(o -> HttpEngine.loginCode(phone, server.smsCodes.get(phone).code,
                AppUtils.getAppMetaData(ctx(), "UMENG_CHANNEL"), JPushInterface.getRegistrationID(ctx()), o));
        assertEquals(l.getMessage(), 200, l.getStatusCode());
        // The whole login reply is stored as userInfo, and the broadcast lets open screens reload;
        // server-side changes such as imageNum or isVip reach the app only through another login.
        SPUtil.put(ctx(), "userInfo", JSON.toJSONString(l));
        SPUtil.put(ctx(), "isCreate", true);
        ctx().sendBroadcast(new Intent("message_type_login"));
        // The result is the server's own record for the id now stored, so a test can read or
        // change it directly.
        return server.users.get(AlterUsetInfoUtils.getId());
    }

    /**
     * The first utterance that pocketsphinx (the speech stand-ins' recogniser) hears in a sound file, given
     * ffmpeg input options first: what a speech test expects on this machine, whatever its CPU.
     */
    public static String heard(File audio, String... inputOptions) throws Exception {
        File wav = File.createTempFile("heard", ".wav");
        // inputOptions come before -i so they apply to the input; the output is 16 kHz mono wav,
        // and any nonzero ffmpeg exit fails the test.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(inputOptions));
        cmd.addAll(Arrays.asList("-i", audio.getPath(), "-ar", "16000", "-ac", "1", wav.getPath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        // Logs go to /dev/null so stdout carries only recognised lines; they are read to the end
        // before waitFor so a full pipe cannot stall the process, and blank lines are dropped.
        Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath(), "-logfn", "/dev/null").start();
        List<String> lines = new ArrayList<>();
        new BufferedReader(new InputStreamReader(p.getInputStream())).lines().map(String::trim).filter(l -> !l.isEmpty()).forEach(lines::add);
        p.waitFor();
        assertFalse("pocketsphinx hears nothing in " + audio, lines.isEmpty());
        return lines.get(0);
    }
}
