/*
 * Shares content to other apps in two ways: web links through the Umeng share SDK, and plain text
 * or files through ACTION_SEND intents aimed at WeChat, QQ or a system chooser. Every intent goes
 * out through start, which adds NEW_TASK and turns a missing target app into a toast. Files are
 * passed as a FileProvider content URI with read permission granted, so the receiving app can read
 * them without direct file access.
 */
package com.ralraro.teleprompter.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ralraro.teleprompter.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {

    private static final String PACKAGE_WX = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * 分享网页链接到微信、朋友圈、QQ、QQ空间
     */
    public static void share(Activity activity, SHARE_MEDIA platform, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(activity.getString(R.string.app_name));
        web.setDescription("写好台词，悬浮提词，拍视频再也不用背稿");
        web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        // Only errors reach the user, as a toast with the exception message; success and cancel
        // are just logged.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                LogUtils.i("分享成功 " + media);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                ToastUtil.showToast("分享失败：" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                LogUtils.i("分享取消 " + media);
            }
        }).share();
    }

    public static void shareToWechat(Activity activity, String title, String content) {
        shareText(activity, PACKAGE_WX, title, content);
    }

    public static void shareToQQ(Activity activity, String title, String content) {
        shareText(activity, PACKAGE_QQ, title, content);
    }

    private static void shareText(Activity activity, String packageName, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // setPackage limits delivery to that one app, so if it is not installed startActivity
        // throws and start shows the toast.
        intent.setPackage(packageName);
        start(activity, intent);
    }

    /**
     * 分享文本文件：type 1 微信，2 QQ，0 系统选择
     */
    public static void shareMsgFileMore(Context context, String title, int type, String filePath) {
        shareFile(context, title, type, filePath, "text/plain");
    }

    /**
     * 分享音频文件：type 1 微信，2 QQ，0 系统选择
     */
    public static void shareMusicMore(Context context, String title, int type, String filePath) {
        shareFile(context, title, type, filePath, "audio/*");
    }

    private static void shareFile(Context context, String title, int type, String filePath, String mimeType) {
        // The authority must match the FileProvider declared in the manifest and the path must lie
        // inside one of its configured folders, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.ralraro.teleprompter.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (type == 1) {
            intent.setPackage(PACKAGE_WX);
        } else if (type == 2) {
            intent.setPackage(PACKAGE_QQ);
        } else {
            // Any type other than 1 or 2 wraps the intent in a chooser headed by title; for 1 and
            // 2 the title is not used.
            intent = Intent.createChooser(intent, title);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets the file helpers, which take any Context, start the target from a context
        // that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("未安装该应用");
        }
    }
}
