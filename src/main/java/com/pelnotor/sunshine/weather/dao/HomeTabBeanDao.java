/*
 * Maps HomeTabBean rows in HOME_TAB_BEAN: a city id, two stored strings and a ttl, keyed by a
 * rowid-backed id. Column order 0 to 4 is shared by Properties, the CREATE statement, readEntity's
 * cursor offsets and bindValues' 1-based positions, so a column change must be made in all of
 * them. After an insert, updateKeyAfterInsert writes the new rowid back into the entity.
 */
package com.pelnotor.sunshine.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelnotor.sunshine.weather.model.home.HomeTabBean;

/**
 * DAO for table "HOME_TAB_BEAN".
 * CITY_ID is UNIQUE, so insertOrReplace of a city's new weather replaces its old row.
 */
public class HomeTabBeanDao extends AbstractDao<HomeTabBean, Long> {

    public static final String TABLENAME = "HOME_TAB_BEAN";

    /**
     * Properties of entity HomeTabBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity; the true flag marks id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property HomeStr = new Property(2, String.class, "homeStr", false, "HOME_STR");
        public final static Property ListStr = new Property(3, String.class, "listStr", false, "LIST_STR");
        /**
         * A primitive long, matching the NOT NULL column, so ttl is always stored and never read
         * as null.
         */
        public final static Property Ttl = new Property(4, long.class, "ttl", false, "TTL");
    }


    public HomeTabBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so inserting with a null id
        // lets SQLite pick the value.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_TAB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_ID\" TEXT UNIQUE ," + // 1: cityId
                "\"HOME_STR\" TEXT," + // 2: homeStr
                "\"LIST_STR\" TEXT," + // 3: listStr
                "\"TTL\" INTEGER NOT NULL );"); // 4: ttl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_TAB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeTabBean entity) {
        // Clearing first stops a value bound for a previous entity from surviving when this
        // entity's field is null; unbound parameters become NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement positions are 1-based, one more than the Property ordinals.
            stmt.bindLong(1, id);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }

        String homeStr = entity.getHomeStr();
        if (homeStr != null) {
            stmt.bindString(3, homeStr);
        }

        String listStr = entity.getListStr();
        if (listStr != null) {
            stmt.bindString(4, listStr);
        }
        // ttl is bound unconditionally because it cannot be null.
        stmt.bindLong(5, entity.getTtl());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeTabBean entity) {
        // Must bind exactly as the DatabaseStatement version above, since either one may be used
        // depending on the statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }

        String homeStr = entity.getHomeStr();
        if (homeStr != null) {
            stmt.bindString(3, homeStr);
        }

        String listStr = entity.getListStr();
        if (listStr != null) {
            stmt.bindString(4, listStr);
        }
        stmt.bindLong(5, entity.getTtl());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose columns start later, such as a
        // joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeTabBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity; ttl is read without a null check because the column is NOT NULL.
        HomeTabBean entity = new HomeTabBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homeStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // listStr
            cursor.getLong(offset + 4) // ttl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeTabBean entity, int offset) {
        // Refills an existing entity from the cursor, for example to refresh a cached object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHomeStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setListStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTtl(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeTabBean entity, long rowId) {
        // For example, inserting with a null id where SQLite assigns rowid 7 sets the entity's id
        // to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeTabBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeTabBean entity) {
        // A null id means the entity has not been stored yet; unlike getKey, this expects a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
