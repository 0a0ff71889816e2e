/*
 * Download callbacks, each tagged with the caller's what code to tell requests apart.
 */
package com.common.retrofitlibrary.listener;

public interface DownloadFileListener {

    void onStart(int what);

    void onProgress(long progress, long total, boolean done, int what);

    void onFailure(int statuCode, String error_msg, int what);

}
