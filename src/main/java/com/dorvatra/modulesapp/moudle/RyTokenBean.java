/*
 * Maps the token response, which has a numeric result code and the current user's token, id,
 * portrait and name.
 */
package com.dorvatra.modulesapp.moudle;

/**
 * 融云 token 接口返回
 */
public class RyTokenBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * userId, username and uportrait correspond to the values DemoContext later reads from
     * SharedPreferences under owner_userId, username and uportrait.
     */
    public static class DataBean {
        private String token;
        private String userId;
        private String uportrait;
        private String username;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUportrait() {
            return uportrait;
        }

        public String getUsername() {
            return username;
        }
    }
}
