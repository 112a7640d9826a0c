package com.dordeno.vivashow.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes existing databases go through onUpgrade on open. With DevOpenHelper, that
     * drops TEMPLATE_ENTITY and all its rows.
     */
    public static final int SCHEMA_VERSION = 16;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TemplateEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        TemplateEntityDao.dropTable(db, ifExists);
    }

    /**
     * Every call builds a new helper, master and session. The helper is DevOpenHelper, so a schema
     * version change wipes the stored templates.
     */
    public static DaoSession openSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Creates a new DAO master.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here. Otherwise DaoSession finds no config for it in
        // daoConfigMap and fails on clone.
        registerDaoClass(TemplateEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope makes loads of the same key within one session return the same cached
        // instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} to create the tables.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // v creates the tables with ifNotExists false, so it fails if they already exist.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade.
     * Upgrade policy: All tables will be dropped
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The message is built but never written anywhere
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // The drop must come before onCreate. Otherwise CREATE TABLE hits the existing table.
            // ifExists true keeps the drop from failing when the table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
