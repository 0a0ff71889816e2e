/*
 * Keeps a DaoMaster and DaoSession for a database file named after the current user id, and
 * switches files when setUserId gets a different id. Both stay null until setUserId is first
 * called, so the user must be set before getDaoSession or getNewSession.
 */
package com.pelnotor.sunshine.weather.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.dao.DaoMaster;
import com.pelnotor.sunshine.weather.dao.DaoSession;

public class UserGreenDaoHelper {

    private static UserGreenDaoHelper helper;


    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private String userID;

    public void setUserId(String id) {
        // id must be non-null. Passing the same id again keeps the open session, and a new id
        // clears the old session's cache before the user's own database is opened.
        if (!id.equals(userID)) {
            userID = id;
            mDaoMaster = null;
            if (mDaoSession != null) {
                mDaoSession.clear();
            }
            DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(SunshineTinkerApplicationLike.mApp, userID);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
        }
    }

    public static synchronized UserGreenDaoHelper getInstance() {
        if(helper==null){
            helper = new UserGreenDaoHelper();
        }
        return helper;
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
