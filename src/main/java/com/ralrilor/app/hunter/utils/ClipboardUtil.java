/*
 * Copies text to the system clipboard through the ClipboardUtils library helper.
 */
package com.ralrilor.app.hunter.utils;

import com.blankj.utilcode.util.ClipboardUtils;

public class ClipboardUtil {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void clip(String text) {
        ClipboardUtils.copyText(text);
    }
}
