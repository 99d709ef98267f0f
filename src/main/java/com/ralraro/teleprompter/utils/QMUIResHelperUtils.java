/*
 * Resolves a theme attribute to the colour it holds; resolveRefs true follows references through
 * to the final value.
 */
package com.ralraro.teleprompter.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

public class QMUIResHelperUtils {

    /**
     * 取主题属性对应的颜色值
     */
    public static int getAttrColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
