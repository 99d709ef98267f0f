/*
 * Keeps the application context and the Application object in static fields set in onCreate; both
 * are null until it runs. initSDK sets up the Umeng manager, JPush, the share platform keys and
 * FileDownloader. It is synchronized and guarded by sdkInited, so only the first call does any
 * work.
 */
package com.ralraro.teleprompter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.ralraro.teleprompter.umeng.UmengManager;
import com.ralraro.teleprompter.utils.AppUtils;
import com.umeng.socialize.PlatformConfig;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    /**
     * Set from getApplicationContext, so it outlives every activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private static MyApplication instance;
    private boolean sdkInited;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 用户同意隐私政策后初始化第三方SDK，重复调用无效
     */
    public synchronized void initSDK() {
        if (sdkInited) {
            return;
        }
        // The flag is set before the calls below, so if one of them throws, later calls still
        // return at once without trying again.
        sdkInited = true;
        // The channel passed to Umeng is read from the manifest meta-data key UMENG_CHANNEL.
        UmengManager.getInstance().init(this, AppUtils.getAppMetaData(this, "UMENG_CHANNEL"));
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        FileDownloader.setup(this);
    }
}
