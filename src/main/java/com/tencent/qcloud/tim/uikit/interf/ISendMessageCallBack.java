/*
 * Single-method hook held in CareerPenCommon's send-message slot.
 */
package com.tencent.qcloud.tim.uikit.interf;

/**
 * Asks the chat screen to act on s; type names the action (telType, callPhone, copyPhone, sendMsg,
 * SensitiveWords).
 */
public interface ISendMessageCallBack {
    void onSendMessage(String s, String type);
}
