/*
 * Maps UserCityInfo rows in USER_CITY_INFO: a rowid-backed id plus a city code and a city name,
 * both nullable text. Properties, the CREATE statement, readEntity offsets and bindValues
 * positions all follow the order id, citycode, cityname. The rowid from an insert is copied back
 * into the entity as its id.
 */
package com.pelnotor.sunshine.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelnotor.sunshine.weather.model.user.UserCityInfo;

/**
 * DAO for table "USER_CITY_INFO".
*/
public class UserCityInfoDao extends AbstractDao<UserCityInfo, Long> {

    public static final String TABLENAME = "USER_CITY_INFO";

    /**
     * Properties of entity UserCityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CITYCODE has no UNIQUE constraint, so the same city can be stored more than once;
         * replacing only matches on _id.
         */
        public final static Property Citycode = new Property(1, String.class, "citycode", false, "CITYCODE");
        public final static Property Cityname = new Property(2, String.class, "cityname", false, "CITYNAME");
    }


    public UserCityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so a null id gets a value assigned by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CITY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITYCODE\" TEXT," + // 1: citycode
                "\"CITYNAME\" TEXT);"); // 2: cityname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CITY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCityInfo entity) {
        // Clears earlier bindings so a null code or name is stored as NULL rather than a leftover
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Position 1 is _id; when the id is null SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }

        String citycode = entity.getCitycode();
        if (citycode != null) {
            stmt.bindString(2, citycode);
        }

        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(3, cityname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCityInfo entity) {
        // Must mirror the DatabaseStatement version above field for field.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String citycode = entity.getCitycode();
        if (citycode != null) {
            stmt.bindString(2, citycode);
        }

        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(3, cityname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows reading from cursors where this table's columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserCityInfo readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read is guarded with isNull.
        UserCityInfo entity = new UserCityInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // citycode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cityname
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserCityInfo entity, int offset) {
        // Overwrites all three fields of an existing entity, including setting them to null when
        // the columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCitycode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserCityInfo entity, long rowId) {
        // The rowid returned by the insert becomes the id, e.g. rowid 3 sets id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserCityInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCityInfo entity) {
        // A null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
