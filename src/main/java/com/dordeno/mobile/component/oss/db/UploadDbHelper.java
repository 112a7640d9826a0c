/*
 * Opens and versions the local SQLite upload database through a lazily created singleton.
 * initAppContext stores an application context once, and getInstance builds the helper from it on
 * first use. closeInstance closes the database and clears the singleton, so the next getInstance
 * builds a new one. onCreate makes all three tables for a fresh install, while onUpgrade adds only
 * the tables that later versions introduced.
 */
package com.dordeno.mobile.component.oss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "qv_oss_upload.db";
    public static final int DB_VERSION = 3;
    public static UploadDbHelper instance;
    public static Context appContext;

    /**
     * Only the first non-null context is kept, and it is reduced to the application context so a
     * short-lived context is not retained; later calls do nothing.
     */
    public static void initAppContext( Context context ) {
        if ( appContext == null ) {
            synchronized ( UploadDbHelper.class ) {
                if ( appContext == null && context != null ) {
                    appContext = context.getApplicationContext();
                }
            }

        }
    }

    // Returns null until initAppContext has been called with a context.
    public static UploadDbHelper getInstance() {
        if ( instance == null ) {
            synchronized ( UploadDbHelper.class ) {
                if ( instance == null && appContext != null ) {
                    instance = new UploadDbHelper( appContext );
                }
            }
        }

        return instance;
    }

    public UploadDbHelper( Context context ) {
        super( context, "qv_oss_upload.db", null, 3 );
    }

    public synchronized static void closeInstance() {
        if ( instance != null ) {
            try {
                // getWritableDatabase opens the database if it is not already open, and then it is
                // closed; a failure is only printed, and the singleton is cleared either way.
                instance.getWritableDatabase().close();
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            instance = null;
        }
    }

    public static void deleteDatabase( Context context ) {
        try {
            context.deleteDatabase( "qv_oss_upload.db" );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( ModelItem.getCreateTableSql() );
        db.execSQL( UploadRecordTable.getCreateTableSql() );
        db.execSQL( UploadInfoDao.getCreateTableSql() );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // Upgrades are cumulative: from version 1 both tables are created, and from version 2 only
        // upload_info is created.
        if ( oldVersion < 2 ) {
            db.execSQL( UploadRecordTable.getCreateTableSql() );
        }
        if ( oldVersion < 3 ) {
            db.execSQL( UploadInfoDao.getCreateTableSql() );
        }
    }

    public final void createTables( SQLiteDatabase db ) {
        try {
            db.execSQL( ModelItem.getCreateIndexSql() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }
}
