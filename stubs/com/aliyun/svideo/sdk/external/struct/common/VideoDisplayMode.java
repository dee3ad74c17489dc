// Stand-in for the Aliyun short-video SDK's VideoDisplayMode: how a clip fills its frame.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    /**
     * The SDK's enum also has SCALE.
     */
    FILL
}
