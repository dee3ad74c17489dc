/*
 * Holds the failure message from an API error response, which getMessage returns.
 */
package com.dorvatra.modulesapp.tim.http.result;

/**
 * 接口失败时返回的 json: {"result":"0","msg":"..."}
 */
public class ApiError {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }
}
