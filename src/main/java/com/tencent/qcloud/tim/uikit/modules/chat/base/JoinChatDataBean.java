/*
 * Serializable holder for a token, an API base address, a device value and a chat key, stored and
 * returned unchanged through getter and setter pairs.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class JoinChatDataBean implements Serializable {
    private String token;
    private String apiUrl;
    private String device;

    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The base-URL accessors read and write the apiUrl field.
     */
    public String getBaseUrl() {
        return apiUrl;
    }

    public void setBaseUrl(String apiUrl) {
        this.apiUrl= apiUrl;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The chat key accessors are backed by the url field.
     */
    public String getChatKey() {
        return url;
    }

    public void setChatKey(String url) {
        this.url = url;
    }

}
