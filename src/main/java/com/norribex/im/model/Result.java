package com.norribex.im.model;

/**
 * Envelope of every backend answer: {"code": 200, "msg": "...", "data": ...}.
 * code 200 means success; any other code is an error whose text is in msg.
 */
public class Result<T> {
    public static final int SUCCESS_CODE = 200;

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
