package com.pelnotor.sunshine.weather.network;

/**
 * 接口请求回调，全部在主线程
 */
public interface ResponseHandlerListener {

    void onStart(int requestCode);

    /**
     * The reply's ret is succ and it carries data.
     */
    void onSuccess(String response, int requestCode);

    /**
     * An empty reply, or one whose ret is not succ, with its msgCode and msg.
     */
    void onSuccessEmpty(int msgCode, String msg, int requestCode);

    /**
     * A transport or HTTP failure: the HTTP code, or 0 without a response.
     */
    void onFailure(int statusCode, String msg, int requestCode);

    void onFinish(int requestCode);
}
