/*
 * Each call builds a Toast on the application context and either shows it at once on the main
 * thread or posts it there, with an optional centred gravity.
 */
package com.ralraro.teleprompter.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ralraro.teleprompter.MyApplication;

/**
 * 全局吐司，任意线程可调用
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted toasts are created and shown on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void showShortToastCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(String msg, int duration, boolean center) {
        Runnable r = () -> {
            Toast toast = Toast.makeText(MyApplication.context, msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // Already on the main thread: the toast is shown directly instead of being queued behind
        // pending work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
