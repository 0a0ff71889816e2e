/*
 * Builds the OkHttp clients used by the library. The general client applies one timeout to
 * connect, read and write, adds the caller's interceptor, and keeps cookies through CookieManager
 * when a Context is given. A shortcut fills in the 30-second default and a
 * BasicParameterInterceptor. A separate download client has longer transfer timeouts and no
 * interceptor or cookie jar.
 */
package com.common.retrofitlibrary.client;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.common.retrofitlibrary.cookie.CookieManager;
import com.common.retrofitlibrary.interceptor.BasicParameterInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 默认通过OkHttp客户端
 */
public final class DefaultOkHttpClient {

    /**
     * 请求连接超时时间 默认为30s
     */
    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DefaultOkHttpClient() {
    }

    /**
     * 获取OkHttp客户端
     *
     * @param context        上下文（如果不为空，表示Cookie可持久化）
     * @param url            连接地址
     * @param timeOut        超时时间
     * @param baseInterceptor 基础参数拦截器
     */
    public static OkHttpClient getOkHttpClient(Context context, String url, int timeOut,
                                               Interceptor baseInterceptor) {
        // The single timeOut value, in seconds, is applied to connect, read and write alike; for
        // example 30 gives each phase up to 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS).addInterceptor(baseInterceptor);
        // Without a Context no cookie jar is set, so OkHttp's default jar keeps no cookies between
        // requests.
        if (context != null) {
            builder.cookieJar(new CookieManager(context));
        }
        return builder.build();
    }

    /**
     * 获取默认的OkHttp客户端
     *
     * @param context        上下文（如果不为空，表示Cookie可持久化）
     * @param url            连接地址
     * @param baseParameters 基础参数
     */
    public static OkHttpClient getDefaultOkHttpClient(Context context, String url,
                                               ArrayMap<String, String> baseParameters) {
        return getOkHttpClient(context, url, DEFAULT_TIMEOUT,
                new BasicParameterInterceptor(baseParameters));
    }

    /**
     * 获取用于下载文件的OkHttp客户端
     */
    public static OkHttpClient getDownloadOkHttpClient() {
        // Connecting still uses the 30-second default, but reading and writing each get 300
        // seconds, leaving room for long file transfers.
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();
    }
}
