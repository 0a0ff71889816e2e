package com.pelnotor.icecream.callback;

/**
 * Events of a rewarded video (DaVideoLoad.play).
 */
public interface DaVideoPlayCallBack {
    void isDaVideoReady();

    void onDaVideoError(String errorMsg);

    void onDaVideoError();

    void onDaVideoShow();

    void onDaPlayComplete();

    void onDaVideoClose();
}
