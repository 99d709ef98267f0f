/*
 * Rate-limits clicks with two independent windows of one and three seconds, each shared across all
 * callers.
 */
package com.ralraro.teleprompter.utils;

/**
 * 防重复点击：距上次有效点击超过间隔才返回 true
 */
public class ClickUtil {

    private static long lastClickTime;
    private static long lastClickTime3;

    public static synchronized boolean isClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move the window, so repeated tapping still lets one through
        // each second.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static synchronized boolean isClick3() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime3 < 3000) {
            return false;
        }
        lastClickTime3 = now;
        return true;
    }
}
