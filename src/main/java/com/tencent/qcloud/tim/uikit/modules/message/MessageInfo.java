/*
 * A plain holder for a message's SDK element, whether this user sent it, and its time in seconds.
 * The list uses isSelf to choose the side and the view type of the row.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;

/**
 * A message as the chat list shows it.
 */
public class MessageInfo {
    private TIMElem element;
    private boolean self;
    // seconds
    private long msgTime;

    public TIMElem getElement() {
        return element;
    }

    public void setElement(TIMElem element) {
        this.element = element;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
