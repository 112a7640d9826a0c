/*
 * Ties the database schema together. SCHEMA_VERSION is handed to both the master and the open
 * helper, and createAllTables and dropAllTables run every DAO's schema step. The constructor
 * registers each DAO class, which fills daoConfigMap; newSession hands that map to a DaoSession,
 * so a DAO that is missing from the registrations here cannot be used through a session.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18) of the app database GarvoTia.db: knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster and to the open helper. When an existing database has a lower
     * version, Android calls the helper's upgrade path, which subclasses must provide.
     */
    public static final int SCHEMA_VERSION = 18;

    /**
     * Creates underlying database tables using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE. With ifNotExists false, the first table that already
        // exists raises an SQLite error, and the remaining tables are not created.
        ProjectDao.createTable(db, ifNotExists);
        PublicDao.createTable(db, ifNotExists);
        ClipDao.createTable(db, ifNotExists);
        ClipRefDao.createTable(db, ifNotExists);
        TemplateCategoryDao.createTable(db, ifNotExists);
        TemplateNetCacheDao.createTable(db, ifNotExists);
        TemplateInfoDao.createTable(db, ifNotExists);
        TemplateCardDao.createTable(db, ifNotExists);
        TemplateInnerDao.createTable(db, ifNotExists);
        TemplateLocalDao.createTable(db, ifNotExists);
        TemplateRollDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        UserAccountDao.createTable(db, ifNotExists);
        TopMusicDao.createTable(db, ifNotExists);
        TemplateDownloadDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        TemplateSceneDao.createTable(db, ifNotExists);
        UserMusicDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database tables using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Dropping every table deletes all stored data. With ifExists false, the first missing
        // table aborts the rest of the drops.
        ProjectDao.dropTable(db, ifExists);
        PublicDao.dropTable(db, ifExists);
        ClipDao.dropTable(db, ifExists);
        ClipRefDao.dropTable(db, ifExists);
        TemplateCategoryDao.dropTable(db, ifExists);
        TemplateNetCacheDao.dropTable(db, ifExists);
        TemplateInfoDao.dropTable(db, ifExists);
        TemplateCardDao.dropTable(db, ifExists);
        TemplateInnerDao.dropTable(db, ifExists);
        TemplateLocalDao.dropTable(db, ifExists);
        TemplateRollDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        UserAccountDao.dropTable(db, ifExists);
        TopMusicDao.dropTable(db, ifExists);
        TemplateDownloadDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        TemplateSceneDao.dropTable(db, ifExists);
        UserMusicDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase, so both constructors end
        // up in the same Database-based setup.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Records the database and the schema version before any DAO is registered.
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class in daoConfigMap, and new
        // sessions draw their DAOs from that map.
        registerDaoClass(ProjectDao.class);
        registerDaoClass(PublicDao.class);
        registerDaoClass(ClipDao.class);
        registerDaoClass(ClipRefDao.class);
        registerDaoClass(TemplateCategoryDao.class);
        registerDaoClass(TemplateNetCacheDao.class);
        registerDaoClass(TemplateInfoDao.class);
        registerDaoClass(TemplateCardDao.class);
        registerDaoClass(TemplateInnerDao.class);
        registerDaoClass(TemplateLocalDao.class);
        registerDaoClass(TemplateRollDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(UserAccountDao.class);
        registerDaoClass(TopMusicDao.class);
        registerDaoClass(TemplateDownloadDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(TemplateSceneDao.class);
        registerDaoClass(UserMusicDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A Session identity scope makes repeated loads of the same key within one session return
        // the same object, rather than a fresh copy each time.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Callers choose the identity scope here, for example to have every load build a new
        // object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; upgrades are left to the subclass (step by step).
     */
    public abstract static class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DatabaseOpenHelper(Context context, String name) {
            // Opens the named database at SCHEMA_VERSION, so version changes follow the constant
            // above.
            super(context, name, SCHEMA_VERSION);
        }

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a brand-new database, so a clash
            // with an existing table would surface as an error rather than be skipped.
            createAllTables(db, false);
        }
    }
}
