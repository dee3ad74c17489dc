// Stand-in for the Tencent IM SDK (imsdk): a one-to-one conversation, the messages since login kept in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    int unread;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /** Messages sent and received since login, oldest first. */
    public List<TIMMessage> getMessages() {
        // The SDK loads history asynchronously via getMessage; this stub returns an in-memory
        // copy.
        return new ArrayList<>(messages);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }
}
