/*
 * Schema of the app's database (version 1): creates the VIDEO and CLOUD_NOTIFICATION tables and
 * opens sessions on them. DevOpenHelper drops and recreates the tables on an upgrade.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to the open helper. Raising it sends an existing database through
     * DevOpenHelper.onUpgrade, which erases both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoDao.createTable(db, ifNotExists);
        CloudNotificationDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        VideoDao.dropTable(db, ifExists);
        CloudNotificationDao.dropTable(db, ifExists);
    }

    /**
     * Registering both DAO classes fills daoConfigMap, which DaoSession reads by class. A DAO left
     * out here would have no config for the session to clone.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(VideoDao.class);
        registerDaoClass(CloudNotificationDao.class);
    }

    public DaoSession newSession() {
        // With IdentityScopeType.None, every query builds fresh entity objects rather than reusing
        // ones already loaded in this session.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The tables are dropped with IF EXISTS so a missing one does not stop the upgrade,
            // then an empty schema is rebuilt. Stored videos and notifications are therefore lost
            // on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
