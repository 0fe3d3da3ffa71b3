/*
 * Static helpers that put plain text on the system clipboard and read back the text of the first
 * clip item.
 */
package com.fenritor.profileviewer.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard data ", text);
        clipboardManager.setPrimaryClip(clip);
    }

    public static String getClipboardText(Context context) {
        // Starts as the empty string, so callers get "" rather than null when there is no clip,
        // the clip has no items, or its first item has no text.
        String text = "";

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if(clip != null && clip.getItemCount() > 0) {
                CharSequence cs = clip.getItemAt(0).getText();
                if(!TextUtils.isEmpty(cs)) {
                    text = cs.toString();
                }
            }
        }
        return text;
    }
}
