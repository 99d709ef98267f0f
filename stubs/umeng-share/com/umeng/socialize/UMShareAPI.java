// Stand-in for Umeng share (not served here; no network): getPlatformInfo signs in with a local
// stand-in profile (uid, name, iconurl) for the platform asked, the uid made once per platform
// and kept in the app's SharedPreferences ("umeng_share"). It answers onError when the
// platform's app (WeChat com.tencent.mm, QQ com.tencent.mobileqq) is not installed. Callbacks
// come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        post(() -> {
            listener.onStart(platform);
            if (!installed(activity, platform)) {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                return;
            }
            SharedPreferences sp = activity.getSharedPreferences("umeng_share", Context.MODE_PRIVATE);
            String uid = sp.getString("uid_" + platform, null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sp.edit().putString("uid_" + platform, uid).apply();
            }
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("name", (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "QQ用户" : "微信用户") + uid.substring(28));
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Nothing waits for another app's answer here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static boolean installed(Context context, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
