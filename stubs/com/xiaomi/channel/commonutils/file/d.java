// Stand-in for the Xiaomi common utils' storage check.
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;

public class d {

    // Whether external storage is mounted and writable.
    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
