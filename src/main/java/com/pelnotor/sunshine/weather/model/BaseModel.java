/*
 * Holds the status fields of a server reply: a numeric code, a message and a success or fail
 * marker.
 */
package com.pelnotor.sunshine.weather.model;

public class BaseModel {
    private int msgCode;
    private String msg;//错误提示
    private String ret;//succ or fail

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getRet() {
        return ret;
    }
}
