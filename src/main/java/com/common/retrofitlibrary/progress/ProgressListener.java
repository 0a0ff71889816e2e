/*
 * Reports transferred and total byte counts from the thread doing the transfer.
 */
package com.common.retrofitlibrary.progress;

/**
 * 进度回调(异线程)
 */

public interface ProgressListener {

    void onProgress(long bytesWritten, long totalBytes);
}
