/*
 * Works like the common helper but is bound to the WEATHER_DATA database file: one process-wide
 * DaoMaster over a writable connection and one shared DaoSession, both created on the first
 * getInstance call.
 */
package com.pelnotor.sunshine.weather.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.dao.DaoMaster;
import com.pelnotor.sunshine.weather.dao.DaoSession;

public class GreenDaoHelper {

    private static class SingleInstanceHolder {
        private static final GreenDaoHelper INSTANCE = new GreenDaoHelper();
    }

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private GreenDaoHelper() {
        init();
    }

    private void init() {
        // mApp must already hold the application context when getInstance is first called, because
        // the constructor opens the database at that moment.
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(SunshineTinkerApplicationLike.mApp, "WEATHER_DATA");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static GreenDaoHelper getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

}
