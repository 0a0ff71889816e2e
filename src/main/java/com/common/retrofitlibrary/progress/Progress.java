/*
 * Serializable value holding bytes transferred, the expected total and a done flag. It serves as
 * the message payload when progress is handed to the main thread.
 */
package com.common.retrofitlibrary.progress;

import java.io.Serializable;

public class Progress implements Serializable {

    private long bytesWritten;
    private long totalBytes;
    private boolean done;

    public Progress(long bytesWritten, long totalBytes) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }

    /**
     * The two-argument constructor leaves done false, while this one sets it explicitly.
     */
    public Progress(long bytesWritten, long totalBytes, boolean done) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
        this.done = done;
    }


    public long getBytesWritten() {
        return bytesWritten;
    }

    public long getTotalBytes() {
        return totalBytes;
    }


    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
