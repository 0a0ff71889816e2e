/*
 * Receives a Retrofit download response, streams a 200 body into the given file on a ThreadPool
 * worker, and relays progress and errors to a DownloadFileListener on the main thread. Every
 * outcome becomes a Message sent to one UIHandler bound to the main Looper. Progress updates carry
 * a Progress, non-200 responses carry the status code, and call failures or write errors carry the
 * Throwable. Each listener call is tagged with the task id given at construction, so one listener
 * can tell several downloads apart.
 */
package com.common.retrofitlibrary.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.retrofitlibrary.listener.DownloadFileListener;
import com.common.retrofitlibrary.progress.Progress;
import com.common.retrofitlibrary.tools.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DownloadResponseCallback implements Callback<ResponseBody> {

    private File mFile;
    private final Handler mHandler;
    /**
     * Message.what codes shared by the posting threads and UIHandler; each code decides how
     * msg.obj is cast.
     */
    private static final int RESPONSE_UPDATE = 1;
    private static final int RESPONSE_ERROR = 2;
    private static final int FAILURE_ERROR = 3;
    private final DownloadFileListener mListener;

    public DownloadResponseCallback(File file, final DownloadFileListener listener, final int taskId) {
        this.mFile = file;
        this.mListener = listener;
        // Bound to the main Looper so listener methods run on the UI thread, whichever thread
        // Retrofit or the ThreadPool worker posts from.
        mHandler = new UIHandler(Looper.getMainLooper(), mListener, taskId);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        int mCode = response.code();
        // Only exactly 200 is written to disk; other 2xx codes such as 204 go through
        // RESPONSE_ERROR as unknown failures. With a null file, a 200 response reports nothing at
        // all.
        if (mCode == 200) {
            if (mFile != null) {
                // Writing happens off the calling thread because the body is read as a blocking
                // stream.
                ThreadPool.run(new  Runnable() {

                    @Override
                    public void run() {
                        writeResponseBody2File(response.body(), mFile);
                    }
                });
            }
        } else {
            Message message = Message.obtain();
            message.what = RESPONSE_ERROR;
            // The int is autoboxed to Integer here and unboxed again by the handler's (int) casts.
            message.obj = mCode ;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Message message = Message.obtain();
        message.what = FAILURE_ERROR;
        message.obj = throwable;
        mHandler.sendMessage(message);
    }

    /** Delivers download progress and errors to the listener on the main thread. */
    private static class UIHandler extends Handler {

        private final WeakReference<DownloadFileListener> mFileListener;
        private final int mTaskId;

        public UIHandler(Looper looper, DownloadFileListener listener, int taskId) {
            super(looper);
            mFileListener = new WeakReference<DownloadFileListener>(listener);
            mTaskId = taskId;
        }

        @Override
        public void handleMessage(Message msg) {
            // When the listener has been collected, the three known message kinds are dropped
            // without any call.
            DownloadFileListener listener = mFileListener.get();
            switch (msg.what) {
                case RESPONSE_UPDATE:
                    if (listener != null) {
                        Progress mProgress = (Progress) msg.obj;
                        listener.onProgress(mProgress.getBytesWritten(), mProgress
                                .getTotalBytes(), mProgress.isDone(), mTaskId);
                    }
                    break;
                case RESPONSE_ERROR:
                    if (listener != null ) {
                        // Codes 500, 504 and 404 each get their own fixed message; any other
                        // status gets the generic one.
                        if ((int)msg.obj == 500){
                            listener.onFailure((int)msg.obj, "服务器异常，请稍后重试", mTaskId);
                        }else if ((int) msg.obj == 504) {
                            listener.onFailure((int) msg.obj, "请求超时，请稍后重试", mTaskId);
                        }else if ((int) msg.obj == 404) {
                            listener.onFailure((int) msg.obj, "资源请求异常，请稍后重试", mTaskId);
                        }else {
                            listener.onFailure((int) msg.obj, "未知异常，请稍后重试", mTaskId);
                        }
                    }
                    break;
                case FAILURE_ERROR:
                    if (listener != null) {
                        Throwable throwable = (Throwable)msg.obj;
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException)throwable;
                            listener.onFailure(httpException.code(), httpException.message(), mTaskId);
                        } else {
                            // Non-HTTP failures, including the IOException rerouted from
                            // writeResponseBody2File, are reported with code 0.
                            listener.onFailure(0, throwable.getMessage(), mTaskId);
                        }
                    }
                    break;
                    default:
                        super.handleMessage(msg);
            }
        }
    }

    private boolean writeResponseBody2File(ResponseBody body, File file) {
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            byte[] data = new byte[2048];
            inputStream = body.byteStream();
            out = new FileOutputStream(file);
            int count;
            long read = 0;
            long contentLength = body.contentLength();
            // One progress message is posted per chunk of up to 2048 bytes. With full reads, a
            // 5000-byte body yields updates at 2048, 4096 and 5000, and done is true only on the
            // last. When the length is unknown, contentLength is -1 and done never becomes true.
            while ((count = inputStream.read(data)) != -1) {
                out.write(data, 0, count);
                read += count;
                Message message = Message.obtain();
                message.what = RESPONSE_UPDATE;
                message.obj = new Progress(read, contentLength, read == contentLength);
                mHandler.sendMessage(message);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Reported like a failed call, so the listener learns the file is incomplete.
            onFailure(null, e);
            return false;
        } finally {
            // Both streams are closed here on success and on error; a close failure makes the
            // method return false.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
