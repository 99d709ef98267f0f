// Stand-in for Umeng analytics (com.umeng.umsdk:common): counts each event and label on the device
// (SharedPreferences "umeng_events") once UMConfigure.init has run, and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || !UMConfigure.isInit()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("umeng_events", Context.MODE_PRIVATE);
        String key = eventId + "/" + label;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
