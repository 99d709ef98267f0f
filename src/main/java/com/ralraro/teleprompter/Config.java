package com.ralraro.teleprompter;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class Config {

    /** 应用根目录（不带结尾分隔符） */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "zmtqq";
    /** 临时音视频目录（不带结尾分隔符） */
    public static final String AUDIO_PATH = ROOT_PATH + File.separator + "wav";
    /** 台词文本保存目录（带结尾分隔符） */
    public static final String PATH_TEXT_SAVE = ROOT_PATH + File.separator + "txt" + File.separator;
}
