// Stand-in for the Xiaomi metoknlp SDK's network watcher: tells its listener when Wi-Fi is connected.
package com.xiaomi.metoknlp.devicediscover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class g {
    private final Context context;
    private h listener;
    private BroadcastReceiver receiver;

    g(Context context) {
        this.context = context;
    }

    // Watches connectivity changes.
    void b() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                a();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    void a(h listener) {
        this.listener = listener;
    }

    // Checks now.
    void a() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (listener != null && info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.a();
        }
    }

    void c() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void d() {
        listener = null;
    }
}
