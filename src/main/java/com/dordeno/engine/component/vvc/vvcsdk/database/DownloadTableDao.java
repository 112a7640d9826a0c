/*
 * Maps StringTriple values to rows of the vvc_download table: first is the vvc id key, second the
 * vvc path, third the project path. cursorToItem and itemToContentValues convert in each
 * direction, and key lookups and removals go through the inherited field queries on the id column.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.model.StringTriple;

import java.util.List;

public class DownloadTableDao extends DownloadDaoBase<StringTriple> {

    public static final String TABLE_NAME = "vvc_download";

    /**
     * vvc id
     */
    public final static Column VVC_ID = new Column(0, String.class, true, "vvcId");
    /**
     * vvc 下载本地路径
     */
    public final static Column VVC_PATH = new Column(1, String.class, false, "vvcPath");
    /**
     * 本地路径
     */
    public final static Column PRJ_PATH = new Column(2, String.class, false, "prjPath");

    /**
     * The column order here matches the index fields, which cursorToItem reads by position.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "\"" + TABLE_NAME + "\" (" +
                "\"" + VVC_ID.name + "\" TEXT," + // 0: vvcId
                "\"" + VVC_PATH.name + "\" TEXT," + // 1: vvcPath
                "\"" + PRJ_PATH.name + "\" INTEGER NOT NULL );"); // 2: prjPath
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "\"" + TABLE_NAME + "\"");
    }

    @Override
    public StringTriple cursorToItem(Cursor cursor) {
        StringTriple item = new StringTriple();
        // Reads by the fixed indexes 0 to 2, so the cursor must return all columns in table order.
        item.setFirst(cursor.isNull(VVC_ID.index) ? null : cursor.getString(VVC_ID.index));
        item.setSecond(cursor.isNull(VVC_PATH.index) ? null : cursor.getString(VVC_PATH.index));
        item.setThird(cursor.isNull(PRJ_PATH.index) ? null : cursor.getString(PRJ_PATH.index));
        return item;
    }

    @Override
    public StringTriple getItemByKey(String key) {
        // When several rows share an id, the first one returned is used; a null or empty list
        // gives null.
        List<StringTriple> allItems = getItemsByField(VVC_ID.name, key);
        if (allItems != null && allItems.size() > 0) {
            return allItems.get(0);
        }
        return null;
    }

    @Override
    public ContentValues itemToContentValues(StringTriple item) {
        ContentValues contentValues = new ContentValues();
        // A null or empty id leaves the id column unset rather than writing an empty string, while
        // the paths are left out only when null, so empty paths are still written.
        if (!TextUtils.isEmpty(item.getFirst())) {
            contentValues.put(VVC_ID.name, item.getFirst());
        }
        if (item.getSecond() != null) {
            contentValues.put(VVC_PATH.name, item.getSecond());
        }
        if (item.getThird() != null) {
            contentValues.put(PRJ_PATH.name, item.getThird());
        }
        return contentValues;
    }

    @Override
    public void removeItem(StringTriple item) {
        // Deletes every row with this id, not just one.
        removeItemsByField(VVC_ID.name, item.getFirst());
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
