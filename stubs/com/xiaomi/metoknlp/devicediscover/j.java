// Stand-in for the Xiaomi metoknlp SDK's Wi-Fi facts, from WifiManager.
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class j {

    private static WifiInfo info(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    // This device's MAC.
    static String c(Context context) {
        WifiInfo info = info(context);
        return info == null ? null : info.getMacAddress();
    }

    // The MAC the neighbour table shows for hosts that never answered.
    static String b(Context context) {
        return "00:00:00:00:00:00";
    }

    // The network's name, without quotes; null when unknown.
    static String d(Context context) {
        WifiInfo info = info(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    // 1: the access point's MAC, 2: this device's address.
    static String a(Context context, int kind) {
        WifiInfo info = info(context);
        if (info == null) {
            return null;
        }
        if (kind == 1) {
            return info.getBSSID();
        }
        int ip = info.getIpAddress();
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
