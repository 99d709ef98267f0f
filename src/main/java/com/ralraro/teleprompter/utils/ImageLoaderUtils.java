/*
 * Decides whether an image load should start, refusing finishing or destroyed activities and a
 * null context.
 */
package com.ralraro.teleprompter.utils;

import android.app.Activity;
import android.content.Context;

public class ImageLoaderUtils {

    /**
     * Activity 已结束或销毁时不再加载图片
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that are not activities are accepted whenever they are non-null.
        return context != null;
    }
}
