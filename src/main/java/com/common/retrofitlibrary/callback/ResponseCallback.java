/*
 * Adapts Retrofit's Callback for String bodies into two abstract hooks, each tagged with the task
 * id given at construction. Status 200 passes the body to onSuccess. Any other status, and any
 * call failure, goes to onFailure with a code and message. Unlike the download callback, these
 * hooks run on whatever thread Retrofit delivers callbacks on.
 */
package com.common.retrofitlibrary.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ResponseCallback implements Callback<String> {

    private final int mTaskId;

    public ResponseCallback(int taskId) {
        mTaskId = taskId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int mCode = response.code();
        if (mCode == 200) {
            onSuccess(response.body(), mTaskId);
        } else {
            if (mCode == 500){
                onFailure(mCode, "服务器异常，请稍后重试", mTaskId);
            } else if (mCode == 504) {
                onFailure(mCode, "请求超时，请稍后重试", mTaskId);
            } else if (mCode == 404) {
                onFailure(mCode, "资源请求异常，请稍后重试", mTaskId);
            } else {
                onFailure(mCode, "未知异常，请稍后重试", mTaskId);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException mHttpException = (HttpException) throwable;
            onFailure(mHttpException.code(), mHttpException.message(), mTaskId);
        } else {
            // Failures that are not HttpException, such as network errors, use code 0.
            onFailure(0, throwable.getMessage(), mTaskId);
        }
    }

    public abstract void onSuccess(String data, int taskId);

    public abstract void onFailure(int code, String message, int taskId);
}
