// Stand-in for the Tencent IM SDK (imsdk): conversation kinds; only one-to-one chats are used.
package com.tencent.imsdk;

/**
 * The SDK also has Group, System.
 */
public enum TIMConversationType {
    C2C(1);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
