// Stand-in for the Xiaomi metoknlp SDK's discovery handler: brings the scan result to the manager on
// the main thread.
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class b extends Handler {
    private final n manager;

    b(n manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            n.onScanResult(manager, (HashMap) msg.obj);
        }
    }
}
