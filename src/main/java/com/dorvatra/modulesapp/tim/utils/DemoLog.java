/*
 * Sends info and debug messages to Logcat with the tag prefixed by "TIM-", so tag "Chat" is logged
 * as "TIM-Chat".
 */
package com.dorvatra.modulesapp.tim.utils;

import android.util.Log;

public class DemoLog {
    private static final String PRE = "TIM-";

    public static void i(String tag, String msg) {
        Log.i(PRE + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(PRE + tag, msg);
    }
}
