/*
 * Mutable envelope of status code, message and an untyped data payload. FolderEditActivity checks
 * getStatusCode() == 200 and otherwise shows getMessage(); data is a plain Object, so readers must
 * cast it.
 */
package com.ralraro.teleprompter.mvp.model.net.base;

/**
 * 通用返回：statusCode 为 200 表示成功
 */
public class BaseResponse {

    private int statusCode;
    private String message;
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
