/*
 * Carries the chat partner's name, user id and avatar; with only getters, values come from
 * deserialisation, and missing keys read as null.
 */
package com.dorvatra.modulesapp.moudle;

/**
 * 单聊对象: 网页 launchIMTo 传入的 json
 */
public class DanLiaoBean {
    private String name;
    private String userId;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
