/*
 * Formats the current moment with a caller-supplied DateFormat and offers one shared
 * year-month-day pattern.
 */
package com.ralraro.teleprompter.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * One shared instance; SimpleDateFormat keeps internal state while formatting.
     */
    public static final SimpleDateFormat EN_YYYY_MM_DD_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static String getCurTimeString(DateFormat format) {
        return format.format(new Date());
    }
}
