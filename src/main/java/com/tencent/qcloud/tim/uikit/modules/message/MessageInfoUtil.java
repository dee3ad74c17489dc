/*
 * Creates MessageInfo values, either for a message this user is about to send or from a received
 * SDK message.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    /**
     * A custom message of our own: data is its kind (or a json payload), description its text.
     */
    public static MessageInfo buildCustomMessage(String data, String description) {
        TIMCustomElem elem = new TIMCustomElem();
        // The kind string is stored as UTF-8 bytes; the description is the text that the copy menu
        // and the conversation list read.
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        elem.setDesc(description);
        MessageInfo info = new MessageInfo();
        info.setElement(elem);
        info.setSelf(true);
        // The message is marked as self and stamped with the current time in seconds, so
        // 1700000000123 ms becomes 1700000000.
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        // Only the first element is kept; any further elements of the message are dropped.
        info.setElement(msg.getElement(0));
        info.setSelf(msg.isSelf());
        info.setMsgTime(msg.timestamp());
        return info;
    }
}
