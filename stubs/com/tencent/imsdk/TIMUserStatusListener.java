// Stand-in for the Tencent IM SDK (imsdk): session events reported by the IM service.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    /** The same user logged in elsewhere. */
    void onForceOffline();

    void onUserSigExpired();
}
