// Stand-in for the Tencent TRTC SDK (call engine): plain, no media and no room server; it reports
// entering a room to its listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params) {
        final long start = SystemClock.elapsedRealtime();
        final TRTCCloudListener l = listener;
        // TRTC also checks sdkAppId and userSig; here only these two decide.
        final boolean valid = params.roomId > 0 && !TextUtils.isEmpty(params.userId);
        mainHandler.post(() -> {
            if (l != null) {
                l.onEnterRoom(valid ? Math.max(1, SystemClock.elapsedRealtime() - start) : -3316);
            }
        });
    }

    /**
     * Does nothing here; TRTC leaves the room and calls the listener's onExitRoom.
     */
    public void exitRoom() {
    }
}
