/*
 * Holds only the avatar URL that ProfileManager fills in.
 */
package com.tencent.liteav.login;

/**
 * A user's profile.
 */
public class UserModel {
    public String userAvatar;
}
