/*
 * Carries the link, title, description and icon of an item to share; with only getters, values
 * come from deserialisation, and absent keys read null.
 */
package com.dorvatra.modulesapp.moudle;

/**
 * 分享内容: 网页传入的 json
 */
public class ShareDataBean {
    private String link;
    private String title;
    private String desc;
    private String icon;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
