/*
 * Opens the WEATHER_COMMON database once per process through greenDAO's DevOpenHelper, using the
 * context in SunshineTinkerApplicationLike.mApp. It keeps that database's DaoMaster and one shared
 * DaoSession, which callers reach through getInstance and getDaoSession.
 */
package com.pelnotor.sunshine.weather.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.dao.DaoMaster;
import com.pelnotor.sunshine.weather.dao.DaoSession;

public class CommonGreenDaoHelper {
    /**
     * The JVM builds INSTANCE, and so opens the database, only when getInstance first loads this
     * holder class.
     */
    private static class SingleInstanceHolder {
        private static final CommonGreenDaoHelper INSTANCE = new CommonGreenDaoHelper();
    }

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private CommonGreenDaoHelper() {
        init();

    }

    private void init() {
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(SunshineTinkerApplicationLike.mApp, "WEATHER_COMMON");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static CommonGreenDaoHelper getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Replaces the shared session, so every later getDaoSession call returns this new one.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

}
