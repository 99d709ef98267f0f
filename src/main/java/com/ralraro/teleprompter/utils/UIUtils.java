/*
 * Converts dp to pixels with the system display density and reads the platform's status bar
 * height.
 */
package com.ralraro.teleprompter.utils;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {

    public static int dp2Px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, truncated
        // to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension cannot be found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
