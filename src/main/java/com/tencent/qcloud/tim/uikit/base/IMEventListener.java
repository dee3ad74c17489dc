package com.tencent.qcloud.tim.uikit.base;

/**
 * IM session events, on the main thread.
 */
public abstract class IMEventListener {
    // 被其他终端踢下线
    public void onForceOffline() {
    }

    // 用户票据过期
    public void onUserSigExpired() {
    }
}
