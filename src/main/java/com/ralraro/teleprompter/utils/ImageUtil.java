/*
 * Writes a bitmap as a JPEG into the app's external pictures folder and reports where it went.
 */
package com.ralraro.teleprompter.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ralraro.teleprompter.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 保存为 JPEG，返回文件路径；失败返回 null
     */
    public static String saveImageToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Naming by the current millisecond keeps successive saves from overwriting each other
        // unless two land in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the least compressed JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("saveImage " + e.getMessage());
            return null;
        }
    }
}
