/*
 * Writes a string to a text file, creating missing parent folders first.
 */
package com.ralraro.teleprompter.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * 写文本文件（UTF-8），上级目录不存在时创建
     */
    public static void writeFile(String filePath, String content) {
        File file = new File(filePath);
        createDir(file.getParent());
        // FileOutputStream replaces any existing content, and try-with-resources closes it even
        // when write fails; null content yields an empty file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((content == null ? "" : content).getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            LogUtils.e("writeFile " + e.getMessage());
        }
    }

    public static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
