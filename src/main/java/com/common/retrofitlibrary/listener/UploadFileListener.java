/*
 * Upload callbacks: the plain request callbacks plus byte progress reports.
 */
package com.common.retrofitlibrary.listener;

public interface UploadFileListener extends ResponseListener {
    void onProgress(long progress, long total, int what);
}
