/*
 * getConfigs builds a new empty instance on every call.
 */
package com.tencent.qcloud.tim.uikit.config;

/**
 * Configs handed to TUIKit.init (which reads none).
 */
public class TUIKitConfigs {

    public static TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
