/*
 * Detects screenshots by watching the internal and external MediaStore image tables, then tells
 * the most recently added listener the file path. A lazily created singleton owns two
 * ContentObservers whose onChange runs on a private HandlerThread. The observers are registered
 * when the first callback is added and unregistered once the last one is removed. Each change
 * queries the newest image row; only a row added within the last five seconds whose path contains
 * a screenshot keyword triggers a callback.
 */
package com.pelnotor.sunshine.weather.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;

import java.util.Stack;

public class ScreenShootHelper {

    public interface OnScreenShotCallback {
        void onScreenShot(String path);
    }

    private static ScreenShootHelper mHelper;

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each of which would
     * start its own observer thread.
     */
    public synchronized static ScreenShootHelper getInstance() {
        if (mHelper == null) {
            mHelper = new ScreenShootHelper();
        }
        return mHelper;
    }

    /**
     * Columns are looked up by name after the query, so their order here does not matter.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED
    };
    /**
     * All entries are lowercase because checkImgPath lowercases the path before matching
     * substrings.
     */
    private static final String[] KEY_WORDS = {
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap"
    };

    /**
     * Only the top of the stack is notified, so the listener added last receives screenshots until
     * it is removed; equals decides what counts as a duplicate.
     */
    private Stack<OnScreenShotCallback> callbackStack = new Stack<>();
    private volatile boolean isStart = false;

    public void addScreenShotCallback(OnScreenShotCallback callback) {
        // A duplicate returns early, before the observer check, so adding the same callback twice
        // has no further effect.
        if (!callbackStack.contains(callback)) {
            callbackStack.push(callback);
        } else {
            return;
        }
        if (!isStart) {
            startObServer();
        }
    }

    public void removeScreenShotCallback(OnScreenShotCallback callback) {
        callbackStack.remove(callback);
        // Removing an unknown callback does nothing; the observers stop only when no callback
        // remains.
        if (callbackStack.isEmpty() && isStart) {
            stopObserver();
        }
    }

    private Context mContext;
    private MediaContentResolver mInternalOB;
    private MediaContentResolver mExternalOB;


    private ScreenShootHelper() {
        mContext = SunshineTinkerApplicationLike.mApp;
        // Field initializers run before the constructor body, so mHandlerThread already exists
        // here even though it is declared further down.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mInternalOB = new MediaContentResolver(mHandler, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalOB = new MediaContentResolver(mHandler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private HandlerThread mHandlerThread = new HandlerThread("SCREENSHOT_OBSERVER");
    private Handler mHandler;

    private void startObServer() {
        isStart = true;
        // With notifyForDescendants false, each observer fires for changes reported on the table
        // URI itself or its ancestors, not on per-item child URIs.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalOB);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalOB);
    }

    private void stopObserver() {
        isStart = false;
        if (mInternalOB != null) {
            mContext.getContentResolver().unregisterContentObserver(mInternalOB);
        }
        if (mExternalOB != null) {
            mContext.getContentResolver().unregisterContentObserver(mExternalOB);
        }
    }

    /**
     * Remembers which table it watches, so the query after a change targets that same table;
     * onChange runs on the handler's thread because the handler is passed to super.
     */
    private class MediaContentResolver extends ContentObserver {
        private final Uri mContentUri;

        public MediaContentResolver(Handler handler, Uri contentUri) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // The limit is appended to the sort order so that only the newest row by DATE_ADDED is
            // fetched.
            cursor = mContext.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null,
                    null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");

            if (cursor == null) {
                return;
            }

            if (!cursor.moveToFirst()) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

            String imagePath = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            long dateAdded = cursor.getLong(dateAddedIndex);

            // A missing column gives index -1, which makes the cursor read throw; that error and
            // any other is swallowed, and the cursor is still closed in finally.
            handleMediaRowData(imagePath, dateTaken, dateAdded);
        } catch (Exception e) {
            //ignore the error
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long dateTaken, long dateAdded) {
        Log.w("foox", "path:" + path);
        long now = System.currentTimeMillis();
        // DATE_ADDED is stored in seconds, hence the factor of 1000. A row added 3 s ago gives a
        // delta of 3000 and is checked; one added 6 s ago gives 6000 and is ignored.
        long delta = Math.abs(now - dateAdded * 1000L);
        // only images added within the last 5 seconds count; the path is rechecked for up to a second
        if (delta <= 5000) {
            long waitedMs = 0;
            // Runs five passes as waitedMs steps 0, 200, 400, 600 and 800. Each non-matching pass
            // sleeps 200 ms on the observer thread.
            while (waitedMs < 1000) {
                try {
                    if (checkImgPath(path)) {
                        Log.w("foox", "handleMediaRowData:onScreenShot");
                        if (!callbackStack.isEmpty()) {
                            // The callback runs on the observer thread, not the main thread, and
                            // only for the listener on top of the stack.
                            callbackStack.peek().onScreenShot(path);
                        }
                        return;
                    }
                    Thread.sleep(200L);
                } catch (Exception e) {
                    //ignore the error
                }
                waitedMs += 200L;
            }
        } else {
            Log.w("foox", "handleMediaRowData: file not handle");
        }

    }

    /**
     * A case-insensitive substring test: a path ending in Pictures/Screenshots/a.png contains
     * screenshot once lowercased. Null or empty paths return false.
     */
    private boolean checkImgPath(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        final String lowPath = path.toLowerCase();
        for (String keyWords : KEY_WORDS) {
            if (lowPath.contains(keyWords)) return true;
        }
        return false;
    }
}
