/*
 * A plain bean for one chat party: its id, the name shown and the avatar url. It is Serializable,
 * so it can travel as an Intent extra, as the bridge test reads it from the "chatInfo" extra.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * One side of a chat: the user id, the name shown and the avatar.
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * A TIMConversationType value; every chat here is C2C, so it is not kept.
     */
    public void setType(int type) {
    }

    /**
     * The message rows pass this url to their avatar loader, which falls back to the default image
     * when it is empty.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
