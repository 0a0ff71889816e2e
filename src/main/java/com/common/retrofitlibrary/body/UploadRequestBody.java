package com.common.retrofitlibrary.body;

import com.common.retrofitlibrary.progress.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体，写出时回调上传进度
 */
public final class UploadRequestBody extends RequestBody {

    /**
     * Bytes read from the file per step, and so the granularity of the progress calls.
     */
    private static final int SEGMENT_SIZE = 2048;

    private final MediaType mContentType;
    private final File mFile;
    private final ProgressListener mListener;

    private UploadRequestBody(MediaType contentType, File file, ProgressListener listener) {
        mContentType = contentType;
        mFile = file;
        mListener = listener;
    }

    public static RequestBody createRequestBody(MediaType contentType, File file,
                                                ProgressListener listener) {
        return new UploadRequestBody(contentType, file, listener);
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    /**
     * Streams the file to the sink and reports the bytes written so far after each step. It runs
     * on OkHttp's thread, so the listener gets onProgress there.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(mFile)) {
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                written += read;
                sink.flush();
                if (mListener != null) {
                    mListener.onProgress(written, total);
                }
            }
        }
    }
}
