/*
 * Appends a fixed set of query parameters to the URL of every request passing through an OkHttp
 * chain, then continues the chain with the rebuilt request.
 */
package com.common.retrofitlibrary.interceptor;

import androidx.collection.ArrayMap;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BasicParameterInterceptor implements Interceptor {

    /**
     * Holds the caller's map itself rather than a copy, so later changes to it affect later
     * requests; it may be null.
     */
    private final ArrayMap<String, String> mCommonParams;

    public BasicParameterInterceptor(ArrayMap<String, String> paramsMap) {
        mCommonParams = paramsMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(addBasicParameters(chain.request()));
    }

    private Request addBasicParameters(Request request) {
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // A null or empty map leaves the URL unchanged, but the request is still rebuilt.
        if (mCommonParams != null && mCommonParams.size() > 0) {
            for (int i = 0; i < mCommonParams.size(); i++) {
                // addQueryParameter appends, so a key already present in the URL ends up there
                // twice.
                urlBuilder.addQueryParameter(mCommonParams.keyAt(i), mCommonParams.valueAt(i));
            }
        }
        return request.newBuilder()
                .method(request.method(), request.body())
                .url(urlBuilder.build())
                .build();
    }
}
