/*
 * Schema version 1 entry point for the three greenDAO tables. The constructor wraps a platform
 * SQLiteDatabase and registers each DAO class, which fills the config map that newSession hands to
 * every DaoSession. createAllTables and dropAllTables run the three DAO table statements in the
 * same order. DevOpenHelper creates the tables on first open, and on any version change it drops
 * them and builds them again, so every stored row is lost.
 */
package com.pelnotor.sunshine.weather.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DevOpenHelper, so raising it makes the next open run onUpgrade and wipe all three
     * tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        HomeTabBeanDao.createTable(db, ifNotExists);
        UserCityInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        HomeTabBeanDao.dropTable(db, ifExists);
        UserCityInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(HomeTabBeanDao.class);
        registerDaoClass(UserCityInfoDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities for the life of the session, so loading the
        // same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets this run even when a table is missing; the tables are then recreated
            // empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
