// Stand-in for Umeng share (not served here): keeps the platform keys the app configures; nothing
// sends them anywhere.
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinId, weixinSecret, qqId, qqKey;

    public static void setWeixin(String appId, String secret) {
        weixinId = appId;
        weixinSecret = secret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
        qqKey = appKey;
    }
}
