/*
 * Moves progress reports from a worker thread onto the main thread. onProgress packs the counts
 * into a Progress message, and a static handler bound to the main looper unpacks it and calls
 * onUIProgress. The handler holds the listener only weakly, so a message whose listener has
 * already been collected is dropped silently.
 */
package com.common.retrofitlibrary.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程
 */

public abstract class UIProgressListener implements ProgressListener {

    private static final int REQUEST_UPDATE = 0x01;
    private final Handler mHandler;

    public UIProgressListener() {
        // The main looper is passed explicitly, so this object can be constructed on any thread.
        mHandler = new UIHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void onProgress(long bytesWritten, long totalBytes) {
        // 通过Handler发送消息
        Message message = Message.obtain();
        message.what = REQUEST_UPDATE;
        // done stays false here; only the two counts reach onUIProgress.
        message.obj = new Progress(bytesWritten, totalBytes);
        mHandler.sendMessage(message);
    }

    public abstract void onUIProgress(long bytesWritten, long totalBytes);

    private static class UIHandler extends Handler {

        /**
         * A static nested class plus a weak reference means queued messages do not keep the
         * listener alive.
         */
        private final WeakReference<UIProgressListener> mUIProgressListener;

        public UIHandler(Looper looper, UIProgressListener uiProgressListener) {
            super(looper);
            mUIProgressListener = new WeakReference<>(uiProgressListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_UPDATE:
                    UIProgressListener uiProgressListener = mUIProgressListener.get();
                    if (uiProgressListener != null) {
                        Progress progress = (Progress) msg.obj;
                        uiProgressListener.onUIProgress(progress.getBytesWritten(), progress.getTotalBytes());
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
