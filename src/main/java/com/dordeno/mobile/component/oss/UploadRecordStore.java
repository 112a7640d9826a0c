/*
 * Reads and writes one row per file key and provider type through UploadDbHelper's writable
 * database. Every public method is synchronized on the store instance, and each one does nothing,
 * or returns 0, while the helper or the key is null. saveTransferId first makes the row with
 * addRecord and then updates it, so the update always has a row to change. markPending flags every
 * row of a provider, and clearPending later deletes only the flagged rows.
 */
package com.dordeno.mobile.component.oss;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.mobile.component.oss.db.UploadDbHelper;
import com.dordeno.mobile.component.oss.db.UploadRecordTable;

/**
 * The uploads in flight, kept in qv_oss_upload.db (UploadRecordTable), so that an upload that
 * stopped can be resumed with its transfer id.
 */
public class UploadRecordStore {
    private SQLiteDatabase db() {
        UploadDbHelper helper = UploadDbHelper.getInstance();
        // Null until UploadDbHelper has an instance, which OssUploader.clearCache sets up from a
        // context.
        return helper == null ? null : helper.getWritableDatabase();
    }

    /** Makes the record of key (type) when there is none, noting now as its start. */
    public synchronized void addRecord(String key, int type) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UploadRecordTable.COLUMN_KEY, key);
        values.put(UploadRecordTable.COLUMN_TYPE, type);
        values.put(UploadRecordTable.COLUMN_CREATE_TIME, System.currentTimeMillis());
        // CONFLICT_IGNORE leaves an existing (key, type) row alone, so its first create time and
        // its transfer id survive a repeat call.
        db.insertWithOnConflict(UploadRecordTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized void removeRecord(String key) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return;
        }
        db.delete(UploadRecordTable.TABLE_NAME, UploadRecordTable.COLUMN_KEY + " = ?", new String[]{key});
    }

    private long readLong(String key, int type, String column) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return 0;
        }
        // The values are bound as text, but the integer columns give them numeric affinity, so "3"
        // still matches type 3. The (key, type) primary key allows at most one row.
        try (Cursor cursor = db.query(UploadRecordTable.TABLE_NAME, new String[]{column},
                UploadRecordTable.COLUMN_KEY + " = ? and " + UploadRecordTable.COLUMN_TYPE + " = ?",
                new String[]{key, String.valueOf(type)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** When the upload of key began (ms); 0 without a record. */
    public synchronized long getCreateTime(String key, int type) {
        return readLong(key, type, UploadRecordTable.COLUMN_CREATE_TIME);
    }

    /** The provider's transfer id of key; 0 without one. */
    public synchronized int getTransferId(String key, int type) {
        // The column is read as a long and cast down to int.
        return (int) readLong(key, type, UploadRecordTable.COLUMN_TRANSFER_ID);
    }

    public synchronized void saveTransferId(String key, int id, int type) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return;
        }
        // Makes the row if it is missing, so the update below has a target. A new row takes now as
        // its create time. The call re-enters the same lock.
        addRecord(key, type);
        ContentValues values = new ContentValues();
        values.put(UploadRecordTable.COLUMN_TRANSFER_ID, id);
        db.update(UploadRecordTable.TABLE_NAME, values,
                UploadRecordTable.COLUMN_KEY + " = ? and " + UploadRecordTable.COLUMN_TYPE + " = ?",
                new String[]{key, String.valueOf(type)});
    }

    private void setPending(int type, boolean pending) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UploadRecordTable.COLUMN_PENDING, pending ? 1 : 0);
        // Matches on type alone, so every key of that provider is flagged.
        db.update(UploadRecordTable.TABLE_NAME, values, UploadRecordTable.COLUMN_TYPE + " = ?",
                new String[]{String.valueOf(type)});
    }

    /** Marks every record of the provider type as waiting to be resumed. */
    public synchronized void markPending(int type) {
        setPending(type, true);
    }

    /** The provider has nothing left to resume: its records are dropped. */
    public synchronized void clearPending(int type) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // Rows of the type that were never marked pending are kept.
        db.delete(UploadRecordTable.TABLE_NAME, UploadRecordTable.COLUMN_TYPE + " = ? and "
                + UploadRecordTable.COLUMN_PENDING + " = 1", new String[]{String.valueOf(type)});
    }

    /** Drops every record older than maxAgeMs. */
    public synchronized void removeOlderThan(long maxAgeMs) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // The cutoff is now minus the age, and only rows strictly before it go. With a 7-day age
        // and now = T, a row created at T − 604,800,001 is dropped and one at T − 604,800,000 is
        // kept.
        db.delete(UploadRecordTable.TABLE_NAME, UploadRecordTable.COLUMN_CREATE_TIME + " < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - maxAgeMs)});
    }
}
