/*
 * Sends GET and POST calls through DefaultRetrofitClient, adding the server root and the user's
 * uid and passport to each call. Each reply passes through a new ResponseHandler, which forwards
 * start, failure and finish unchanged and sorts HTTP 200 bodies by their ret and data keys before
 * calling the caller's ResponseHandlerListener. The requestCode given to a call comes back in
 * every callback, so one listener can tell several requests apart.
 */
package com.pelnotor.sunshine.weather.network;

import androidx.collection.ArrayMap;

import com.common.retrofitlibrary.client.DefaultRetrofitClient;
import com.common.retrofitlibrary.listener.ResponseListener;
import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;

import org.json.JSONObject;

/**
 * 接口请求：服务器地址、用户基础参数和返回结果的分发
 */
public class SimpleRequest {

    private SimpleRequest() {
    }

    public static void defaultPost(String url, ArrayMap<String, String> params, int requestCode,
                                   ResponseHandlerListener listener) {
        // A separate ResponseHandler wraps the listener for each call.
        DefaultRetrofitClient.defaultPost(SunshineTinkerApplicationLike.mApp, getBaseUrl(), url,
                getBaseParams(), params, requestCode, new ResponseHandler(listener));
    }

    public static void defaultGet(String url, ArrayMap<String, String> params, int requestCode,
                                  ResponseHandlerListener listener) {
        DefaultRetrofitClient.defaultGet(SunshineTinkerApplicationLike.mApp, getBaseUrl(), url,
                getBaseParams(), params, requestCode, new ResponseHandler(listener));
    }

    /**
     * The system property sunshine.api.url points the app at another server; Retrofit needs the
     * trailing "/".
     */
    private static String getBaseUrl() {
        String url = System.getProperty("sunshine.api.url", Constant.BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static ArrayMap<String, String> getBaseParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // uid is put even when it is null; passport is left out when null, so a user without one
        // sends only uid.
        params.put("uid", UserCenterHelper.getInstance().getUid());
        String passport = UserCenterHelper.getInstance().getPassPort();
        if (passport != null) {
            params.put("passport", passport);
        }
        return params;
    }

    /**
     * Splits HTTP 200 replies into onSuccess (ret succ with data) and onSuccessEmpty.
     */
    private static class ResponseHandler implements ResponseListener {

        private final ResponseHandlerListener mListener;

        ResponseHandler(ResponseHandlerListener listener) {
            mListener = listener;
        }

        @Override
        public void onStart(int what) {
            mListener.onStart(what);
        }

        @Override
        public void onSuccess(String response, int what) {
            JSONObject reply;
            try {
                // A null body also throws here and lands in the catch; the empty object then gives
                // an empty ret and msgCode 0, so it goes to onSuccessEmpty.
                reply = new JSONObject(response);
            } catch (Exception e) {
                // an empty body or one that is not JSON
                reply = new JSONObject();
            }
            // isNull is true both for a missing data key and for JSON null. Example:
            // {"ret":"succ","data":{}} goes to onSuccess with the raw string, while {"ret":"succ"}
            // or {"ret":"fail","msgCode":3} goes to onSuccessEmpty.
            if ("succ".equals(reply.optString("ret")) && !reply.isNull("data")) {
                mListener.onSuccess(response, what);
            } else {
                // A missing msg key yields an empty string and a missing msgCode yields 0.
                mListener.onSuccessEmpty(reply.optInt("msgCode"), reply.optString("msg"), what);
            }
        }

        @Override
        public void onFailure(int statuCode, String error_msg, int what) {
            mListener.onFailure(statuCode, error_msg, what);
        }

        @Override
        public void onFinish(int what) {
            mListener.onFinish(what);
        }
    }
}
