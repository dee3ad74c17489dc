/*
 * Holds two phone helpers: opening the dialer with a number already entered, and putting plain
 * text on the system clipboard.
 */
package com.dorvatra.modulesapp.tim.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * 打开拨号界面并填好号码
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so no call-phone permission is needed; a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 复制到剪贴板
     */
    public static void copyTxt(Context context, String txt) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with the text under the label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", txt));
    }
}
