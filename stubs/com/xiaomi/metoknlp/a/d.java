// Stand-in for the Xiaomi metoknlp SDK's system facts.
package com.xiaomi.metoknlp.a;

import android.os.Build;

public class d {

    // The system's version name.
    public static String b() {
        return Build.VERSION.RELEASE;
    }
}
