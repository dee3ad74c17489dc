// Stand-in for the Aliyun short-video SDK's VideoQuality: the recording quality.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    /**
     * The SDK's enum has more levels.
     */
    SD, HD
}
