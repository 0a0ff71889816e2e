/*
 * Lifecycle callbacks for a text request, each carrying the caller's what code to tell requests
 * apart.
 */
package com.common.retrofitlibrary.listener;

/**
 * 请求回调
 */
public interface ResponseListener {

    void onStart(int what);

    void onSuccess(String response, int what);

    void onFailure(int statuCode, String error_msg, int what);

    void onFinish(int what);

}
