/*
 * Groups permission sets, requests them through RxPermissions, tests single permissions, and opens
 * the app's system settings page when a permission must be granted there.
 */
package com.ralraro.teleprompter.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralraro.teleprompter.MyApplication;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class RxPermissionsUtils {

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ALL = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 逐个申请权限，每个权限的结果回调一次
     */
    public static void permiss(Activity activity, String[] permissions, Consumer<Permission> consumer) {
        // The cast requires a FragmentActivity, which RxPermissions needs in order to attach its
        // helper fragment; each Permission also tells whether a denial may still be asked again.
        new RxPermissions((FragmentActivity) activity).requestEach(permissions).subscribe(consumer);
    }

    /** 未授权时返回 true */
    public static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(MyApplication.context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** 打开本应用的系统设置页 */
    public static void setPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + MyApplication.context.getPackageName()));
        // The application context is not an activity, so NEW_TASK is needed to start the settings
        // screen from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
