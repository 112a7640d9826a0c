/*
 * Stores scan records in one SQLite table with a unique path column and an index on directory,
 * which the count and page queries filter on. insertRecord, getRecord and deleteRecord each act on
 * a single row. queryPage builds a parameterised IN clause and reads one row beyond the page to
 * learn whether more rows follow.
 */
package com.dordeno.mobile.component.facecache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: the face cache's records (one row per scanned file: its folder, path, time and
 * type), newest first.
 */
public class FaceCacheDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "qv_face_cache.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "file_record";

    public FaceCacheDatabase(Context context) {
        // Holding the application context keeps the helper from pinning an Activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path UNIQUE is what makes a second insert of the same file fail with -1 instead of
        // adding a duplicate row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, directory TEXT,"
                + " path TEXT UNIQUE, timestamp INTEGER, type INTEGER)");
        db.execSQL("CREATE INDEX idx_" + TABLE + "_directory ON " + TABLE + " (directory)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards all records instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The new row id, or -1 when it could not be written (e.g. the path is already there). */
    public long insertRecord(String directory, String path, long timestamp, int type) {
        ContentValues values = new ContentValues();
        values.put("directory", directory);
        values.put("path", path);
        values.put("timestamp", timestamp);
        values.put("type", type);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteRecord(long id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public FileRecord getRecord(String path) {
        // try-with-resources closes the cursor on every path, including when toRecord throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "path = ?", new String[]{path},
                null, null, null)) {
            return cursor.moveToFirst() ? toRecord(cursor) : null;
        }
    }

    public int countRecords(String parent, int type) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
                + " WHERE directory = ? AND type = ?", new String[]{parent, String.valueOf(type)})) {
            // COUNT(*) always yields one row; the 0 fallback only guards an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Page offset (a page index, as the memory cache counts) of limit records of the given folders
     * (all folders when paths is null), newest first; hasMore when a record follows the page.
     */
    public ScanResult queryPage(String[] paths, int offset, int limit) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (paths != null) {
            where.append("directory IN (");
            // One placeholder per path: {"a", "b"} gives directory IN (?, ?) with the arguments a
            // and b.
            for (int i = 0; i < paths.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(paths[i]);
            }
            where.append(")");
        }
        ScanResult result = new ScanResult();
        // The offset is a page index. Offset 2 with limit 20 gives "40, 21": skip 40 rows, then
        // read 21. The long cast keeps offset*limit from overflowing int.
        String limitClause = ((long) offset * limit) + ", " + (limit + 1);
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, paths == null ? null : where.toString(),
                args.toArray(new String[0]), null, null, "timestamp DESC, _id DESC", limitClause)) {
            while (cursor.moveToNext()) {
                // With limit 20, the 21st row is never added; it only sets hasMore.
                if (result.getItemCount() >= limit) {
                    result.setHasMore(true);
                    break;
                }
                result.addItem(toRecord(cursor));
            }
        }
        return result;
    }

    /**
     * Looking up columns by name throws when a column is absent, instead of reading the wrong one.
     */
    private static FileRecord toRecord(Cursor cursor) {
        return new FileRecord(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("directory")),
                cursor.getString(cursor.getColumnIndexOrThrow("path")),
                cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                cursor.getInt(cursor.getColumnIndexOrThrow("type")));
    }
}
