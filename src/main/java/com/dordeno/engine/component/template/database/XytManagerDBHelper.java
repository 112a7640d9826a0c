/*
 * Owns the single SQLiteOpenHelper for the template database and moves its schema across versions.
 * setAppContext must run before getInstance, which returns null until a context exists and
 * otherwise creates the helper once; DAOs take their writable handle from it. closeDB closes that
 * handle and clears the instance, so the next getInstance builds a new helper.
 */
package com.dordeno.engine.component.template.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class XytManagerDBHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 6;
    private static volatile XytManagerDBHelper instance;
    public static Context appContext;
    private static final String DATABASE_NAME = "qv_xyt.db";

    private XytManagerDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates at most one helper; with no context set
     * it stays null and null is returned.
     */
    public static XytManagerDBHelper getInstance() {
        if (instance == null) {
            synchronized (XytManagerDBHelper.class) {
                if (instance == null) {
                    if (appContext != null) {
                        instance = new XytManagerDBHelper(appContext);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept, stored as its application context; later calls
     * change nothing.
     */
    public static void setAppContext(Context context) {
        if (appContext == null) {
            synchronized (XytManagerDBHelper.class) {
                if (appContext == null && context != null) {
                    appContext = context.getApplicationContext();
                }
            }
        }
    }

    /**
     * Clearing instance even if close throws makes the next getInstance build a new helper.
     */
    public static synchronized void closeDB() {
        if (instance != null) {
            try {
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    public static void createAllTables(SQLiteDatabase db) {
        XytInfoDao.createTable(db);
    }

    public static void dropAllTables(SQLiteDatabase db) {
        XytInfoDao.dropTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks fall through: a database at version 2 drops the old tables and recreates the
        // current one, then tries the ALTER, which fails on the existing column and is caught,
        // then drops xyt_zip; a database at version 5 runs none.
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS \"xyt_info\"");
            dropAllTables(db);
            createAllTables(db);
        }
        // The column gets DEFAULT 0 so existing rows satisfy the boolean read in cursorToItem;
        // errors are caught because the column may already exist.
        if (oldVersion < 4) {
            try {
                String alterSql = "ALTER TABLE " + XytInfoDao.TABLENAME
                        + " ADD " + XytInfoDao.TemplateDefault.columnName + " INTEGER DEFAULT 0;";
                db.execSQL(alterSql);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (oldVersion < 5) {
            String sql = "DROP TABLE IF EXISTS " + "\"" + "xyt_zip" + "\"";
            db.execSQL(sql);
        }
    }

    /**
     * Any downgrade discards all rows and rebuilds the current schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        createAllTables(db);
    }

    public static void deleteDB(Context context) {
        try {
            context.deleteDatabase(DATABASE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
