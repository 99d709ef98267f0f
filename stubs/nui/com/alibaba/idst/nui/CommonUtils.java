/*
 * Stand-in for the NUI speech SDK's CommonUtils (com.alibaba.idst.nui): the SDK copies its model
 * assets into the workspace; the stand-in recognises with pocketsphinx's own model, so it only
 * makes the workspace folder (files/asr_my) and says whether it is there.
 */
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getModelPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/asr_my";
    }
}
