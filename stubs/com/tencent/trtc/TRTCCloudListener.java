// Stand-in for the Tencent TRTC SDK: room events, on the main thread.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: entered, in ms; result < 0: error code. */
    public void onEnterRoom(long result) {
    }
}
