/*
 * Compares calendar dates given as text and formats second counts as clock strings.
 */
package com.ralraro.teleprompter.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * 按 yyyy-MM-dd 比较日期：date1 早于 date2 时返回 true；任一为空或无法解析时返回 false
     */
    public static boolean checktime(String date1, String date2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Equal dates give false, since before is strict; parse ignores any text after the
            // date part.
            return format.parse(date1).before(format.parse(date2));
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 秒数格式化为 HH:mm:ss
     */
    public static String formatTime(int seconds) {
        // For example 3725 gives 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5, so "01:02:05";
        // hours are not capped at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
