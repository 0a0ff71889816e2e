/*
 * Issues GET, POST, PUT, multipart upload and file download calls through Retrofit and
 * InterfaceApiService, and returns the Call to the caller. Each request method builds a fresh
 * OkHttpClient through DefaultOkHttpClient and a Retrofit with StringConverterFactory, so no
 * OkHttpClient instance is shared between calls. Listener callbacks follow a fixed order: onStart
 * before the call is enqueued, then onSuccess or onFailure, each followed by onFinish, all tagged
 * with the caller's taskId. Downloads instead use the download client with no converter and hand
 * the body to DownloadResponseCallback.
 */
package com.common.retrofitlibrary.client;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.common.retrofitlibrary.body.UploadRequestBody;
import com.common.retrofitlibrary.callback.DownloadResponseCallback;
import com.common.retrofitlibrary.callback.ResponseCallback;
import com.common.retrofitlibrary.factory.StringConverterFactory;
import com.common.retrofitlibrary.listener.DownloadFileListener;
import com.common.retrofitlibrary.listener.ResponseListener;
import com.common.retrofitlibrary.listener.UploadFileListener;
import com.common.retrofitlibrary.progress.UIProgressListener;
import com.common.retrofitlibrary.service.InterfaceApiService;
import com.common.retrofitlibrary.tools.ThreadPool;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 默认提供的Retrofit请求客户端，可直接使用或者自己另外定义
 */
public final class DefaultRetrofitClient {

    /**
     * Private constructor; the class exposes only static methods.
     */
    private DefaultRetrofitClient() {
    }

    /**
     * 获取默认的Retrofit
     *
     * @param baseUrl    公共的域名地址
     * @param httpClient OkHttp客户端
     */
    public static Retrofit getDefaultRetrofit(String baseUrl, OkHttpClient httpClient) {
        // The string converter added here is what the Call<String> service methods used below rely
        // on to turn response bodies into strings.
        return new Retrofit.Builder().addConverterFactory(StringConverterFactory.create())
                .client(httpClient).baseUrl(baseUrl).build();
    }

    /**
     * 默认的Get请求
     *
     * @param context           上下文（如果不为空，表示Cookie可持久化）
     * @param baseUrl           请求域名
     * @param requestUrl        请求接口地址
     * @param baseParameters    基础参数（可传空）
     * @param requestParameters 请求参数（可传空）
     * @param taskId            当前任务ID（方便多接口请求时 根据不同任务id 对应于不同请求）
     * @param listener          请求状态通知
     */
    public static Call<String> defaultGet(Context context, String baseUrl, String requestUrl,
                                          ArrayMap<String, String> baseParameters,
                                          ArrayMap<String, String> requestParameters,
                                          final int taskId, final ResponseListener listener) {
        // A new client and Retrofit are built on every call, so baseParameters reach this request
        // only through the BasicParameterInterceptor created for it here.
        Retrofit retrofit = getDefaultRetrofit(baseUrl,
                DefaultOkHttpClient.getDefaultOkHttpClient(context, baseUrl, baseParameters));
        InterfaceApiService service = retrofit.create(InterfaceApiService.class);
        // A null requestParameters is replaced with an empty ArrayMap, so the service method
        // always receives a map and the request simply carries no extra parameters.
        Call<String> call = service.getRequest(requestUrl,
                requestParameters == null ? new ArrayMap<String, String>() : requestParameters);
        // onStart runs synchronously on the calling thread before enqueue, so it is always
        // delivered before any result callback.
        if (listener != null) {
            listener.onStart(taskId);
        }
        // ResponseCallback decides between success and failure; in both branches onFinish is
        // called right after the result callback, and nothing is reported when listener is null.
        call.enqueue(new ResponseCallback(taskId) {
            @Override
            public void onSuccess(String responseBody, int taskId) {
                if (listener != null) {
                    listener.onSuccess(responseBody, taskId);
                    listener.onFinish(taskId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, int taskId) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, taskId);
                    listener.onFinish(taskId);
                }
            }
        });
        // The returned Call is already enqueued, so the caller must not execute or enqueue it
        // again, as Retrofit rejects a second execution.
        return call;
    }

    /**
     * 默认的Post请求
     *
     * @param context           上下文（如果不为空，表示Cookie可持久化）
     * @param baseUrl           请求域名
     * @param requestUrl        请求接口地址
     * @param baseParameters    基础参数（可传空）
     * @param requestParameters 请求参数（可传空）
     * @param taskId            当前任务ID（方便多接口请求时 根据不同任务id 对应于不同请求）
     * @param listener          请求状态通知
     */
    public static Call<String> defaultPost(Context context, String baseUrl, String requestUrl,
                                           ArrayMap<String, String> baseParameters,
                                           ArrayMap<String, String> requestParameters,
                                           final int taskId, final ResponseListener listener) {
        // Same flow as defaultGet, differing only in calling postRequest; how the parameters are
        // encoded is decided by InterfaceApiService.
        Retrofit retrofit = getDefaultRetrofit(baseUrl,
                DefaultOkHttpClient.getDefaultOkHttpClient(context, baseUrl, baseParameters));
        InterfaceApiService service = retrofit.create(InterfaceApiService.class);
        // A null requestParameters again becomes an empty map, so postRequest never receives null.
        Call<String> call = service.postRequest(requestUrl,
                requestParameters == null ? new ArrayMap<String, String>() : requestParameters);
        if (listener != null) {
            listener.onStart(taskId);
        }
        call.enqueue(new ResponseCallback(taskId) {
            @Override
            public void onSuccess(String responseBody, int taskId) {
                if (listener != null) {
                    listener.onSuccess(responseBody, taskId);
                    listener.onFinish(taskId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, int taskId) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, taskId);
                    listener.onFinish(taskId);
                }
            }
        });
        return call;
    }

    /**
     * 默认的Put请求
     *
     * @param context           上下文（如果不为空，表示Cookie可持久化）
     * @param baseUrl           请求域名
     * @param requestUrl        请求接口地址
     * @param baseParameters    基础参数（可传空）
     * @param requestParameters 请求参数（可传空）
     * @param taskId            当前任务ID（方便多接口请求时 根据不同任务id 对应于不同请求）
     * @param listener          请求状态通知
     */
    public static Call<String> defaultPut(Context context, String baseUrl, String requestUrl,
                                          ArrayMap<String, String> baseParameters,
                                          ArrayMap<String, String> requestParameters,
                                          final int taskId, final ResponseListener listener) {
        // Same flow as defaultGet, using putRequest instead.
        Retrofit retrofit = getDefaultRetrofit(baseUrl,
                DefaultOkHttpClient.getDefaultOkHttpClient(context, baseUrl, baseParameters));
        InterfaceApiService service = retrofit.create(InterfaceApiService.class);
        Call<String> call = service.putRequest(requestUrl,
                requestParameters == null ? new ArrayMap<String, String>() : requestParameters);
        if (listener != null) {
            listener.onStart(taskId);
        }
        call.enqueue(new ResponseCallback(taskId) {
            @Override
            public void onSuccess(String responseBody, int taskId) {
                if (listener != null) {
                    listener.onSuccess(responseBody, taskId);
                    listener.onFinish(taskId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, int taskId) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, taskId);
                    listener.onFinish(taskId);
                }
            }
        });
        return call;
    }

    /**
     * 默认的单文件上传
     *
     * @param context        上下文（如果不为空，表示Cookie可持久化）
     * @param baseUrl        请求域名
     * @param requestUrl     请求接口地址
     * @param baseParameters 基础参数（可传空）
     * @param formFields     附带的表单参数（可传空）
     * @param filesKey       文件对应的参数名
     * @param file           上传的文件
     * @param taskId         当前任务ID（方便多接口请求时 根据不同任务id 对应于不同请求）
     * @param listener       请求状态通知
     */
    public static Call<String> defaultUpload(Context context, String baseUrl, String requestUrl,
                                             ArrayMap<String, String> baseParameters,
                                             ArrayMap<String, String> formFields, String filesKey,
                                             File file, final int taskId, final UploadFileListener listener) {
        // Uploads use the default client, so they get its 30-second timeouts rather than the
        // download client's 300-second transfer timeouts.
        Retrofit retrofit = getDefaultRetrofit(baseUrl,
                DefaultOkHttpClient.getDefaultOkHttpClient(context, baseUrl, baseParameters));
        InterfaceApiService service = retrofit.create(InterfaceApiService.class);
        // 创建 RequestBody，用于封装构建RequestBody
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // The file is wrapped in UploadRequestBody with a UIProgressListener. Each progress report
        // is forwarded as onProgress with this taskId, or dropped when listener is null.
        RequestBody multipartBody = UploadRequestBody.createRequestBody(
                MediaType.parse("multipart/form-data"), file, new UIProgressListener() {
                    @Override
                    public void onUIProgress(long currentBytes, long contentLength) {
                        if (listener != null) {
                            listener.onProgress(currentBytes, contentLength, taskId);
                        }
                    }
                });
        // The file part comes first, named filesKey and carrying file.getName() as its filename;
        // file must be non-null because getName is called on it.
        parts.add(MultipartBody.Part.createFormData(filesKey, file.getName(), multipartBody));
        // The plain text form fields follow the file part in map index order, and an empty or
        // null map adds nothing.
        if (formFields != null && formFields.size() > 0) {
            int fieldCount = formFields.size();
            for (int i = 0; i < fieldCount; i++) {
                parts.add(MultipartBody.Part.createFormData(formFields.keyAt(i), formFields.valueAt(i)));
            }
        }
        // All parts, file first and then any form fields, are sent together in one multipart call.
        Call<String> call = service.uploadFile(requestUrl, parts);
        // onStart is sent only after every part is built, just before enqueue.
        if (listener != null) {
            listener.onStart(taskId);
        }
        call.enqueue(new ResponseCallback(taskId) {
            @Override
            public void onSuccess(String responseBody, int taskId) {
                if (listener != null) {
                    listener.onSuccess(responseBody, taskId);
                    listener.onFinish(taskId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, int taskId) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, taskId);
                    listener.onFinish(taskId);
                }
            }
        });
        return call;
    }

    /**
     * 默认的单文件下载
     *
     * @param baseUrl    请求域名
     * @param requestUrl 请求接口地址
     * @param file       输出文件
     * @param taskId     当前任务ID（方便多接口请求时 根据不同任务id 对应于不同请求）
     * @param listener   请求状态通知
     */
    public static Call<ResponseBody> defaultDownload(String baseUrl, String requestUrl, final File file,
                                                     final int taskId,
                                                     final DownloadFileListener listener) {
        // This Retrofit has no converter factory; Retrofit's built-in handling returns the raw
        // ResponseBody. The download client also lacks the base-parameter interceptor and cookie
        // jar.
        Retrofit retrofit = new Retrofit.Builder()
                .client(DefaultOkHttpClient.getDownloadOkHttpClient())
                .baseUrl(baseUrl).build();
        InterfaceApiService service = retrofit.create(InterfaceApiService.class);
        final Call<ResponseBody> call = service.downloadFile(requestUrl);
        // Unlike the other methods, listener is called here without a null check, so it must be
        // non-null.
        listener.onStart(taskId);
        // Enqueueing is posted to ThreadPool, so it may run after this method has returned;
        // onStart has already been delivered by then.
        ThreadPool.run(new Runnable() {
            @Override
            public void run() {
                // DownloadResponseCallback is given the target file, the listener and taskId to
                // handle the response.
                call.enqueue(new DownloadResponseCallback(file, listener, taskId));
            }
        });
        // The Call may not yet be enqueued when the caller receives it, since enqueue waits for
        // the pool thread.
        return call;
    }
}
