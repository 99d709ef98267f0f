/*
 * Reads and writes plain text on the system clipboard through the application context.
 */
package com.ralraro.teleprompter.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralraro.teleprompter.MyApplication;

/**
 * 剪贴板
 */
public class ClipboardUitls {

    /**
     * 剪贴板中的文字，没有时返回 ""
     */
    public static String getCopy() {
        ClipboardManager cm = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Checks for a clip with at least one item before getItemAt(0), which would otherwise fail
        // on an empty clip.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText turns non-text items such as URIs or intents into text instead of returning
        // null.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(MyApplication.context);
        return text == null ? "" : text.toString();
    }

    public static boolean setClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        return true;
    }
}
