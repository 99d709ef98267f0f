/*
 * Checks whether the app may post notifications and sends the user to the screen where that can be
 * changed.
 */
package com.ralraro.teleprompter.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.ralraro.teleprompter.MyApplication;

public class NotificationUtils {

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(MyApplication.context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置
     */
    public static void gotoNotificationSetting(Activity activity) {
        Intent intent;
        // The per-app notification settings action exists from Android 8.0; older versions fall
        // back to the app's details page, which takes the app as a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
