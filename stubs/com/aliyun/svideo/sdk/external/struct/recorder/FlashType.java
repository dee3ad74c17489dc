// Stand-in for the Aliyun short-video SDK's FlashType: the flash mode of a recording.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    /**
     * The SDK's enum also has OFF.
     */
    ON
}
