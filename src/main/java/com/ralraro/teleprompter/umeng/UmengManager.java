/*
 * Holds a process-wide singleton that starts the analytics SDK once, passing the application
 * context so no activity is retained.
 */
package com.ralraro.teleprompter.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化（同意隐私政策后调用）
 */
public class UmengManager {

    private static final UmengManager instance = new UmengManager();
    private boolean inited;

    public static UmengManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String channel) {
        if (inited) {
            return;
        }
        // Set before the SDK call, so a failing init is not retried.
        inited = true;
        UMConfigure.init(context.getApplicationContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
