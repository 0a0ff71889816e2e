/*
 * Maps UserInfo rows in USER_INFO, keyed by a text UID instead of a rowid. bindValues, readEntity
 * and Properties follow the order uid, nick, headimg, customer, passport, with customer as the
 * only NOT NULL value besides the key. Because the key comes from the entity itself,
 * updateKeyAfterInsert ignores the rowid SQLite returns.
 */
package com.pelnotor.sunshine.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelnotor.sunshine.weather.model.user.UserInfo;

/**
 * DAO for table "USER_INFO".
 * UID is the key, so insertOrReplace keeps one row per user.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String property, matching the String key type of this DAO.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Nick = new Property(1, String.class, "nick", false, "NICK");
        public final static Property Headimg = new Property(2, String.class, "headimg", false, "HEADIMG");
        /**
         * A primitive int stored in a NOT NULL column, so it always has a value.
         */
        public final static Property Customer = new Property(3, int.class, "customer", false, "CUSTOMER");
        public final static Property Passport = new Property(4, String.class, "passport", false, "PASSPORT");
    }


    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null uid leaves position
        // 1 unbound (NULL) and fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICK\" TEXT," + // 1: nick
                "\"HEADIMG\" TEXT," + // 2: headimg
                "\"CUSTOMER\" INTEGER NOT NULL ," + // 3: customer
                "\"PASSPORT\" TEXT);"); // 4: passport
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clears previous bindings so null nick, headimg or passport values are stored as NULL.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(3, headimg);
        }
        // customer is bound unconditionally at position 4, between headimg and passport, to follow
        // the column order.
        stmt.bindLong(4, entity.getCustomer());

        String passport = entity.getPassport();
        if (passport != null) {
            stmt.bindString(5, passport);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Must bind exactly as the DatabaseStatement version above.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(3, headimg);
        }
        stmt.bindLong(4, entity.getCustomer());

        String passport = entity.getPassport();
        if (passport != null) {
            stmt.bindString(5, passport);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text, since UID is a TEXT column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // customer is read with getInt and no null check because the column is NOT NULL.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headimg
            cursor.getInt(offset + 3), // customer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // passport
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of the given entity, including the key.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadimg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomer(cursor.getInt(offset + 3));
        entity.setPassport(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The rowid is not used; the key stays the uid already set on the entity.
        return entity.getUid();
    }

    @Override
    public String getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // A null uid means the entity has no key yet, and it cannot be inserted until one is set.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
