/*
 * Reports the install channel from the UMENG_CHANNEL manifest entry, never returning null.
 */
package com.ralraro.teleprompter.utils;

import com.ralraro.teleprompter.MyApplication;

public class PlaceUtils {

    /**
     * 安装渠道名（UMENG_CHANNEL），没有时返回 ""
     */
    public static String placeName() {
        String channel = AppUtils.getAppMetaData(MyApplication.context, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }
}
