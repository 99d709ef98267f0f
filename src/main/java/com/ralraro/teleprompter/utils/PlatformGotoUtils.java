/*
 * Launches other installed apps: a given package's main screen, or QQ's group-join screen through
 * a custom URI scheme.
 */
package com.ralraro.teleprompter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class PlatformGotoUtils {

    /**
     * 打开其他应用（直播平台），未安装时提示
     */
    public static void startTerrace(WeakReference<Context> reference, String packageName) {
        Context context = reference.get();
        if (context == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; both cases show the same toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.showToast("未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过 key 加入QQ群，未安装QQ时返回 false
     */
    public static boolean joinQQGroup(WeakReference<Context> reference, String key) {
        Context context = reference.get();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
