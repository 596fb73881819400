/*
 * Maps UserEntity objects to rows of USER_ENTITY for greenDAO's AbstractDao, keyed by a Long in
 * the _id column. createTable and dropTable run the schema SQL. bindValues writes an entity's
 * fields into a prepared statement, and readKey and the two readEntity methods turn a cursor row
 * back into fields. The ordinals 0..14 in Properties, the column order in CREATE TABLE, the bind
 * indices 1..15 and the cursor offsets 0..14 must stay in step, so adding or moving a field means
 * changing all four together.
 */
package com.mt.yikao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mt.yikao.bean.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Written in the form of a greenDAO-generated DAO.
/**
 * DAO for table "USER_ENTITY".
*/
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * The base DAO builds its SQL with this name, so it must match the name written into
     * createTable and dropTable.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position, and Id is the only one flagged as the key,
         * mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "UserId", false, "USER_ID");
        public final static Property Mobile = new Property(2, String.class, "Mobile", false, "MOBILE");
        public final static Property IsTeacher = new Property(3, String.class, "IsTeacher", false, "IS_TEACHER");
        public final static Property AccessToken = new Property(4, String.class, "AccessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(5, String.class, "RefreshToken", false, "REFRESH_TOKEN");
        public final static Property HeadImg = new Property(6, String.class, "HeadImg", false, "HEAD_IMG");
        public final static Property NickName = new Property(7, String.class, "NickName", false, "NICK_NAME");
        public final static Property RegDate = new Property(8, String.class, "RegDate", false, "REG_DATE");
        public final static Property IsVisitor = new Property(9, String.class, "IsVisitor", false, "IS_VISITOR");
        public final static Property IsMember = new Property(10, String.class, "IsMember", false, "IS_MEMBER");
        public final static Property IsEnable = new Property(11, String.class, "IsEnable", false, "IS_ENABLE");
        public final static Property IsSign = new Property(12, String.class, "IsSign", false, "IS_SIGN");
        public final static Property IsAuth = new Property(13, String.class, "IsAuth", false, "IS_AUTH");
        /**
         * Ceshi is the last column at ordinal 14, so a column added after it would take ordinal
         * 15, bind index 16 and cursor offset 15.
         */
        public final static Property Ceshi = new Property(14, String.class, "ceshi", false, "CESHI");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also hands the owning DaoSession to the base class.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // a row inserted with no id gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: UserId
                "\"MOBILE\" TEXT," + // 2: Mobile
                "\"IS_TEACHER\" TEXT," + // 3: IsTeacher
                "\"ACCESS_TOKEN\" TEXT," + // 4: AccessToken
                "\"REFRESH_TOKEN\" TEXT," + // 5: RefreshToken
                "\"HEAD_IMG\" TEXT," + // 6: HeadImg
                "\"NICK_NAME\" TEXT," + // 7: NickName
                "\"REG_DATE\" TEXT," + // 8: RegDate
                "\"IS_VISITOR\" TEXT," + // 9: IsVisitor
                "\"IS_MEMBER\" TEXT," + // 10: IsMember
                "\"IS_ENABLE\" TEXT," + // 11: IsEnable
                "\"IS_SIGN\" TEXT," + // 12: IsSign
                "\"IS_AUTH\" TEXT," + // 13: IsAuth
                "\"CESHI\" TEXT);"); // 14: ceshi
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects dropping a table that is not there, so execSQL
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // The statement can be reused from one entity to the next. A null field skips its bind
        // below, so without this clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Statement parameters are 1-based, so column ordinal n binds at index n + 1: id at 1,
        // UserId at 2, and so on up to ceshi at 15. A null id stays unbound, which lets SQLite
        // assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String isTeacher = entity.getIsTeacher();
        if (isTeacher != null) {
            stmt.bindString(4, isTeacher);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(7, headImg);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }

        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(9, regDate);
        }

        String isVisitor = entity.getIsVisitor();
        if (isVisitor != null) {
            stmt.bindString(10, isVisitor);
        }

        String isMember = entity.getIsMember();
        if (isMember != null) {
            stmt.bindString(11, isMember);
        }

        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(12, isEnable);
        }

        String isSign = entity.getIsSign();
        if (isSign != null) {
            stmt.bindString(13, isSign);
        }

        String isAuth = entity.getIsAuth();
        if (isAuth != null) {
            stmt.bindString(14, isAuth);
        }

        String ceshi = entity.getCeshi();
        if (ceshi != null) {
            stmt.bindString(15, ceshi);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Wraps the raw statement and delegates, so the null and index rules above are kept in one
        // place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, with _id at offset + 0. A
        // NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // The all-fields constructor takes its arguments in column order. Each column is tested
        // for NULL first, so a NULL yields null instead of going through getLong or getString.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // IsTeacher
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AccessToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // RefreshToken
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // HeadImg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // NickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RegDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // IsVisitor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // IsMember
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // IsEnable
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // IsSign
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // IsAuth
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // ceshi
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form. Every
        // field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsTeacher(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccessToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsVisitor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsMember(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsEnable(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSign(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsAuth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCeshi(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The new rowid is written back into the entity, so an entity inserted with a null id
        // carries its assigned key afterwards. For example, the first row in an empty table gets
        // rowid 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. An entity whose id
        // is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows that are already stored.
        return true;
    }

}
