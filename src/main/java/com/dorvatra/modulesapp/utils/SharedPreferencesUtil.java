/*
 * Stores and reads string values in one private preferences file.
 */
package com.dorvatra.modulesapp.utils;

import android.content.Context;

/**
 * 本地保存 (字符串)
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    public static void saveData(Context context, String key, Object data) {
        // data must be a String or null, or the cast throws; apply() writes to disk in the
        // background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, (String) data).apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        // Returns defValue, which must also be a String or null, when the key is absent.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defValue);
    }
}
