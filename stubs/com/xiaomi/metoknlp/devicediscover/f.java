// Stand-in for the Xiaomi metoknlp SDK's report stamps.
package com.xiaomi.metoknlp.devicediscover;

import android.os.Build;

public class f {

    // The system's API level.
    public static int a() {
        return Build.VERSION.SDK_INT;
    }

    // The report's time.
    public static long b() {
        return System.currentTimeMillis();
    }
}
