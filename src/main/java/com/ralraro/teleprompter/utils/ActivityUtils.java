/*
 * Starts an activity from a weakly held context, optionally passing one string extra.
 */
package com.ralraro.teleprompter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActivityUtils {

    public static void startActivity(WeakReference<Context> reference, Class<?> cls) {
        startActivity(reference, cls, null, null);
    }

    /**
     * 跳转页面并带一个字符串参数；非 Activity 的 Context 加 NEW_TASK
     */
    public static void startActivity(WeakReference<Context> reference, Class<?> cls, String key, String value) {
        // A cleared reference means the caller is gone, so nothing is started.
        Context context = reference.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (key != null) {
            intent.putExtra(key, value);
        }
        // Android requires NEW_TASK when an activity is started from a context that is not itself
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
