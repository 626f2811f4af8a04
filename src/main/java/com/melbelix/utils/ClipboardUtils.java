package com.melbelix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ll.melbelix.App;

/**
 * Copies plain text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
