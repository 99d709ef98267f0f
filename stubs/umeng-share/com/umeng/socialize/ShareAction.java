// Stand-in for Umeng share (not served here; no network): share() reports onStart, then onResult
// when the platform's app is installed, else onError with a "not installed" Throwable, on the
// main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMShareAPI.post(() -> {
            if (callback == null) {
                return;
            }
            callback.onStart(platform);
            if (UMShareAPI.installed(activity, platform)) {
                callback.onResult(platform);
            } else {
                callback.onError(platform, new Throwable("没有安装应用"));
            }
        });
    }
}
