/*
 * Keeps events in a single SQLite table until they are uploaded, through the inner Dao. insert
 * stores a batch and records each row id, and queryEvents reads a batch back in time order. delete
 * removes uploaded rows by id, and deleteOverflow trims the table by age and by count. The helper
 * is a singleton tied to AppInfo.appContext, which must be set before getInstance is called.
 */
package com.garrato.analysis.mobile.ub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrato.analysis.mobile.ub.db.dao.Order;
import com.garrato.analysis.mobile.ub.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting for upload, in a SQLite table (id, create_time, data).
 */
public class EventDatabase extends SQLiteOpenHelper {
    public static final String NAME = "kaka_events.db";
    static final String TABLE = "events";
    private static EventDatabase instance;
    private final Dao dao = new Dao();
    private final Context context;

    private EventDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    /** The database of the running app (AppInfo.appContext). */
    public static synchronized EventDatabase getInstance() {
        // A changed application context replaces the helper, so it always opens the database
        // through the current context.
        if (instance == null || instance.context != AppInfo.appContext) {
            instance = new EventDatabase(AppInfo.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, create_time INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Dao getDao() {
        return dao;
    }

    public class Dao {
        public void insert(List<KakaLogEntity> entities) {
            SQLiteDatabase db = getWritableDatabase();
            // If anything throws inside the loop, endTransaction rolls back the whole batch.
            db.beginTransaction();
            try {
                for (KakaLogEntity entity : entities) {
                    ContentValues values = new ContentValues();
                    values.put("create_time", entity.createTime);
                    values.put("data", entity.data);
                    // insert returns the new row id, or -1 when the row could not be written;
                    // delete later matches on this id.
                    entity.id = db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** At most limit rows, oldest (ASC) or newest (DESC) first. */
        public List<KakaLogEntity> queryEvents(Order order, int limit) {
            List<KakaLogEntity> rows = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"id", "create_time", "data"}, null, null,
                    null, null, "create_time " + (order == Order.DESC ? "DESC" : "ASC") + ", id", String.valueOf(limit))) {
                while (cursor.moveToNext()) {
                    KakaLogEntity entity = new KakaLogEntity();
                    entity.id = cursor.getLong(0);
                    entity.createTime = cursor.getLong(1);
                    entity.data = cursor.getString(2);
                    rows.add(entity);
                }
            }
            return rows;
        }

        public void delete(List<KakaLogEntity> entities) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (KakaLogEntity entity : entities) {
                    // Rows are matched by id only, so entities read by queryEvents must keep the
                    // id it set.
                    db.delete(TABLE, "id = ?", new String[] {String.valueOf(entity.id)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** Deletes rows older than retention ms and all but the newest max rows; the number deleted. */
        public int deleteOverflow(int max, long retention) {
            SQLiteDatabase db = getWritableDatabase();
            // Example: a retention of 7 days (604800000 ms) removes every row created before now
            // minus 7 days.
            int deleted = db.delete(TABLE, "create_time < ?", new String[] {String.valueOf(System.currentTimeMillis() - retention)});
            // The second pass keeps the max newest rows left after the age pass: with 1200 left
            // and max 1000, the 200 oldest by create_time and then id are deleted. max 0 deletes
            // all rows.
            deleted += db.delete(TABLE, "id NOT IN (SELECT id FROM " + TABLE + " ORDER BY create_time DESC, id DESC LIMIT ?)",
                    new String[] {String.valueOf(max)});
            return deleted;
        }
    }
}
