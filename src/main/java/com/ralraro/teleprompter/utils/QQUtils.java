/*
 * Checks whether a package is installed and opens a QQ chat with a given number.
 */
package com.ralraro.teleprompter.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class QQUtils {

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开与该QQ号的会话
     */
    public static void startQQ(Context context, String qq) {
        // startActivity throws ActivityNotFoundException when nothing handles this scheme, so
        // callers check installation first, for example with checkApkExist.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
