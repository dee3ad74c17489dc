/*
 * Holds the login token and device value, filled only by deserialisation; absent keys stay null.
 */
package com.dorvatra.modulesapp.moudle;

/**
 * 网页 rongLogin 传入的 json
 */
public class RongYunBean {
    private String token;
    private String device;

    public String getToken() {
        return token;
    }

    public String getDevice() {
        return device;
    }
}
