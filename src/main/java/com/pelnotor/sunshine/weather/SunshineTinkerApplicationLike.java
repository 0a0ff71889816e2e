package com.pelnotor.sunshine.weather;

import android.app.Application;

/**
 * 应用入口：mApp 供 SharePreUtil、ScreenUtil、各 Helper 与 GreenDao 使用
 */
public class SunshineTinkerApplicationLike extends Application {

    public static SunshineTinkerApplicationLike mApp;

    @Override
    public void onCreate() {
        mApp = this;
        super.onCreate();
    }
}
