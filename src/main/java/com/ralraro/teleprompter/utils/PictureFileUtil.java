/*
 * Opens the PictureSelector gallery filtered to videos, with Glide loading thumbnails and only one
 * item selectable, and delivers the pick to the activity's result callback. The activity tells
 * this result apart by the requestCode passed in.
 */
package com.ralraro.teleprompter.utils;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.ralraro.teleprompter.widget.GlideEngine;

public class PictureFileUtil {

    /**
     * 选择一个本地视频，结果在 onActivityResult(requestCode) 中返回
     */
    public static void openVideoEasyPhotos(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(requestCode);
    }
}
