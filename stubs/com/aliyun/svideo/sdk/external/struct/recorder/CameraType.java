// Stand-in for the Aliyun short-video SDK's CameraType: the camera a recording starts with.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    /**
     * The SDK's enum also has BACK.
     */
    FRONT
}
