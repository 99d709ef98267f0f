package com.ralraro.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.SPUtil;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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

/** Base of the app's tests: one backend replacement per sandbox, the base-URL properties set before HttpEngine loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    public static ApiServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (server != null) return;
        server = ApiServer.start(0);
        System.setProperty("teleprompter.api.url", server.url());
        System.setProperty("teleprompter.parse.url", server.url());
    }

    @Before
    public void resetApp() {
        FolderDataManager.getInstance().setListBean(null);
        FolderDataManager.getInstance().setRecordText(null);
    }

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done, long timeoutMs) {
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
        waitFor(() -> out.get() != null, 10_000);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    /** A phone number no other test of this server has used. */
    public static String newPhone() {
        return String.format("138%08d", phones.incrementAndGet());
    }

    public static ApiServer.User login() {
        return login(newPhone());
    }

    /** Logs in by SMS code as VCodeActivity does and returns the server's user. */
    public static ApiServer.User login(String phone) {
        server.smsCodes.remove(phone);
        BaseResponse r = call(o -> HttpEngine.getVerificationCode(phone, o));
        assertEquals(r.getMessage(), 200, r.getStatusCode());
        BaseResponse l = call(o -> HttpEngine.loginCode(phone, server.smsCodes.get(phone).code,
                AppUtils.getAppMetaData(ctx(), "UMENG_CHANNEL"), JPushInterface.getRegistrationID(ctx()), o));
        assertEquals(l.getMessage(), 200, l.getStatusCode());
        SPUtil.put(ctx(), "userInfo", JSON.toJSONString(l));
        SPUtil.put(ctx(), "isCreate", true);
        ctx().sendBroadcast(new Intent("message_type_login"));
        return server.users.get(AlterUsetInfoUtils.getId());
    }
}
