/*
 * Keeps the application context, wires the IM service's user-status events to every registered
 * IMEventListener, and forwards login results to an IUIKitCallBack. Listeners sit in a static list
 * that init's status listener reads when an event arrives, so listeners added later still receive
 * events.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the chat kit: init, login and the IM event listeners.
 */
public class TUIKit {
    private static Context sAppContext;
    // Static, so listeners can be added before init.
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    /**
     * The IM service needs no app id and this copy reads no config, so sdkAppId and configs are
     * not kept.
     */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        // The application context, so this static field holds no activity.
        sAppContext = context.getApplicationContext();
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // Iterates a copy so a listener may add others during the event without a
                // ConcurrentModificationException.
                for (IMEventListener l : new ArrayList<>(sIMEventListeners)) {
                    l.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : new ArrayList<>(sIMEventListeners)) {
                    l.onUserSigExpired();
                }
            }
        });
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The module name is always "TUIKit"; a successful login passes null data.
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null and already-present listeners (compared by equals) are ignored, so each listener
        // gets one call per event.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
