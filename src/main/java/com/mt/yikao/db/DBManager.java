/*
 * Stores and reads user records in a local SQLite database named mt_user through greenDAO's
 * DaoMaster, DaoSession and UserEntityDao. One shared instance comes from getInstance; each public
 * method opens a readable or writable database from the helper, builds a fresh DaoMaster and
 * session, and makes a single DAO call. Login state is derived only from whether any user row
 * exists.
 */
package com.mt.yikao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mt.yikao.bean.UserEntity;

import java.util.List;

public class DBManager {
    private final static String dbName = "mt_user";
    private static DBManager mInstance;
    private DaoMaster.DevOpenHelper openHelper;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
        this.openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * Double-checked locking lets only the first call construct the instance, so the Context
     * passed then is the one kept; contexts passed on later calls are ignored.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);

                }
            }
        }
        return mInstance;
    }

    /**
     * Recreates the helper when the field is null, then lets the helper open or return its
     * database.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    public void insertUser(UserEntity user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserEntityDao userDao = daoSession.getUserEntityDao();
        userDao.insert(user);
    }

    /**
     * A null or empty list returns before any database is opened; otherwise insertInTx writes all
     * rows in one transaction.
     */
    public void insertUserList(List<UserEntity> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserEntityDao userDao = daoSession.getUserEntityDao();
        userDao.insertInTx(users);
    }

    public void deleteUser(UserEntity user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserEntityDao userDao = daoSession.getUserEntityDao();
        userDao.delete(user);
    }

    public void updateUser(UserEntity user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserEntityDao userDao = daoSession.getUserEntityDao();
        userDao.update(user);
    }

    /**
     * The query builder has no conditions, so this returns every stored user row.
     */
    public List<UserEntity> queryUserList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserEntityDao userDao = daoSession.getUserEntityDao();
        return userDao.queryBuilder().list();
    }

    /**
     * Loads every user row just to test the count: one or more rows means logged in, zero means
     * not.
     */
    public boolean isLogin() {
        if (queryUserList().size() > 0)
            return true;
        else
            return false;
    }

}
