/*
 * Gives a subclass the usual reads and writes on one table. The subclass supplies the table name,
 * the item-to-ContentValues mapping and the row-to-item mapping. Every method uses the public
 * database field, so it must be set before the first call. Bulk writes run in a single
 * transaction. Reads go through fromCursor, which always closes the cursor.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-table DAO on a SQLite database: the subclass names the table and maps rows and items.
 */
public abstract class BaseDao<T> implements ItemDao<T> {
    public SQLiteDatabase database;

    public abstract String getTableName();

    /**
     * Returns the row id, or -1 for a null item, for null ContentValues or when the engine reports
     * an error. Because replace is used, an item whose key already exists overwrites that row
     * instead of failing.
     */
    @Override
    public long addItem(T item) {
        if (item == null) {
            return -1;
        }
        ContentValues cv = itemToContentValues(item);
        return cv == null ? -1 : database.replace(getTableName(), null, cv);
    }

    @Override
    public void addItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // All the inserts share one transaction. A -1 from addItem does not stop the loop, so the
        // transaction still commits. An exception skips setTransactionSuccessful, and
        // endTransaction then rolls back every row written so far.
        database.beginTransaction();
        try {
            for (T item : items) {
                addItem(item);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void removeItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (T item : items) {
                removeItem(item);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void removeItemsByField(String field, String value) {
        // An empty field or an empty value makes this a no-op, so rows whose value is the empty
        // string can't be deleted this way. The value is bound as an argument, but the field name
        // is placed into the SQL text.
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
            return;
        }
        database.delete(getTableName(), field + "=?", new String[]{value});
    }

    @Override
    public void deleteAll() {
        database.delete(getTableName(), null, null);
    }

    @Override
    public List<T> getAll() {
        return fromCursor(database.query(getTableName(), null, null, null, null, null, null));
    }

    @Override
    public List<T> getItemsByField(String field, String value) {
        // Returns null on empty input, but an empty list when nothing matches.
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
            return null;
        }
        return fromCursor(database.query(getTableName(), null, field + "=?", new String[]{value}, null, null, null));
    }

    /**
     * Returns null for a null cursor. Rows that cursorToItem maps to null are left out. The
     * finally block closes the cursor even when mapping throws.
     */
    public List<T> fromCursor(Cursor c) {
        if (c == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                T item = cursorToItem(c);
                if (item != null) {
                    result.add(item);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }
}
