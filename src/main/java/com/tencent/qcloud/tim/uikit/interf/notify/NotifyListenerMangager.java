/*
 * Name-keyed registry in which each name maps to one listener, and nofityContext delivers an
 * object to that listener only.
 */
package com.tencent.qcloud.tim.uikit.interf.notify;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a notification to the listener registered under a name.
 */
public class NotifyListenerMangager {
    private static final NotifyListenerMangager sInstance = new NotifyListenerMangager();
    private final Map<String, INotifyListener> mListeners = new HashMap<>();

    public static NotifyListenerMangager getInstance() {
        return sInstance;
    }

    public void registerListener(INotifyListener listener, String name) {
        // A second registration under the same name replaces the first.
        mListeners.put(name, listener);
    }

    public void unRegisterListener(String name) {
        mListeners.remove(name);
    }

    /**
     * An object sent to a name with no listener is silently dropped.
     */
    public void nofityContext(Object object, String name) {
        INotifyListener listener = mListeners.get(name);
        if (listener != null) {
            listener.notifyContext(object);
        }
    }
}
