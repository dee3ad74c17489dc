package com.tencent.qcloud.tim.uikit.config;

/**
 * Configs handed to TUIKit.init.
 */
public class TUIKitConfigs {
    private static TUIKitConfigs sConfigs;

    public static TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = new TUIKitConfigs();
        }
        return sConfigs;
    }
}
