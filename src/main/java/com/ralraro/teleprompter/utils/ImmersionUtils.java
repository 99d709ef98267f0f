/*
 * Applies a status bar colour and dark or light status text, and makes content fit below the bar,
 * in one ImmersionBar call.
 */
package com.ralraro.teleprompter.utils;

import androidx.annotation.ColorRes;

import com.gyf.immersionbar.ImmersionBar;

public class ImmersionUtils {

    /**
     * 状态栏颜色和字体颜色
     */
    public static void setTopColor(ImmersionBar immersionBar, @ColorRes int color, boolean darkFont) {
        immersionBar.statusBarColor(color).statusBarDarkFont(darkFont).fitsSystemWindows(true).init();
    }
}
