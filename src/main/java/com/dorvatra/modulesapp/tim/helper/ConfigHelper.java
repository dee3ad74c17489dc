/*
 * Hands back the shared TUIKit configuration object for setup code to adjust.
 */
package com.dorvatra.modulesapp.tim.helper;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * TUIKit 初始化配置
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }
}
