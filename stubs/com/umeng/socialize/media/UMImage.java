// Stand-in for the share SDK's image media (com.umeng.socialize.media.UMImage): a bitmap or a file, with its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public enum CompressStyle {
        QUALITY
    }

    public CompressStyle compressStyle;

    private Bitmap mBitmap;
    private File mFile;
    private UMImage mThumb;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        mFile = file;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    /**
     * A live bitmap or an existing file.
     */
    public boolean hasImage() {
        return mBitmap != null ? !mBitmap.isRecycled() : mFile != null && mFile.exists();
    }
}
