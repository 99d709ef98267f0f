/*
 * Builds random strings drawn from 62 characters: ASCII lowercase, uppercase and digits.
 */
package com.ralraro.teleprompter.utils;

import java.util.Random;

public class StringUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 随机字母数字串（不含空格），用作临时文件名
     */
    public static String getStringRandom(int length) {
        // A new Random on each call; a length of zero or below returns an empty string because the
        // loop never runs.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
