package com.dorvatra.modulesapp.tim.http.result;

/**
 * 接口失败时返回的 json: {"result":"0","msg":"..."}
 */
public class ApiError {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }
}
