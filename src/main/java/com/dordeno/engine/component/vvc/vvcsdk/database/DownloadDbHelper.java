/*
 * Opens the download SQLite database through a lazily built, process-wide helper. init stores the
 * application context once, and getInstance builds the helper from that context on its first call,
 * so init must come first or getInstance returns null. Table creation and rebuilds are delegated
 * to DownloadTableDao.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public static Context appContext;
    public static final String DATABASE_NAME = "vvc_download.db";
    public static final int DATABASE_VERSION = 1;

    public volatile static DownloadDbHelper instance;

    public DownloadDbHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking on the volatile instance; while appContext is still null nothing is
     * built and null is returned, and a call made after init builds the helper.
     */
    public static DownloadDbHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    if (appContext != null) {
                        instance = new DownloadDbHelper(appContext);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept, as its application context, so later calls cannot
     * replace it.
     */
    public static void init(Context context) {
        if (appContext == null) {
            synchronized (DownloadDbHelper.class) {
                if (appContext == null && context != null) {
                    appContext = context.getApplicationContext();
                }
            }
        }
    }

    public final void createTables(SQLiteDatabase db) {
        DownloadTableDao.createTable(db);
    }

    public final void dropTables(SQLiteDatabase db) {
        DownloadTableDao.dropTable(db);
    }

    /**
     * Empty, so an upgrade leaves the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A downgrade discards every download row by dropping and recreating the table.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }
}
