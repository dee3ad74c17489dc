/*
 * Maps the response with a numeric result code and a list of users. Each user has a target id, a
 * name and a portrait.
 */
package com.dorvatra.modulesapp.moudle;

import java.util.List;

/**
 * 会话用户列表接口返回
 */
public class RyListBean {
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One conversation partner; targetId is the key and name and portrait are shown next to it.
     */
    public static class DataBean {
        private String targetId;
        private String name;
        private String portrait;

        public String getTargetId() {
            return targetId;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
