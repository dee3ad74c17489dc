/*
 * Reads this app's own versionCode from the package manager; 0 comes back if its package info
 * cannot be found.
 */
package com.dorvatra.modulesapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前安装的版本号 (manifest 的 versionCode)
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
