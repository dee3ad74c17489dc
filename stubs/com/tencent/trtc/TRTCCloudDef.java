// Stand-in for the Tencent TRTC SDK: room parameters.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static class TRTCParams {
        public int roomId;
        public String userId;

        public TRTCParams(int roomId, String userId) {
            this.roomId = roomId;
            this.userId = userId;
        }
    }
}
