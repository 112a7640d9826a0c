/*
 * Implements the shared DAO logic over one writable SQLite handle, taken from the singleton helper
 * at construction; subclasses supply the table name and the row conversions. Batch methods wrap
 * the single-item methods in one transaction, so a batch commits together or, if a step throws,
 * ends unmarked and is rolled back. Reads hand their cursor to getResultFromCursor, which maps and
 * closes it.
 */
package com.dordeno.engine.component.template.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAbstractDB<T> implements ItemDao<T> {
    public SQLiteDatabase sdb;

    public SuperAbstractDB() {
        // XytManagerDBHelper.setAppContext must run before any DAO is built, because getInstance
        // returns null until a context is set.
        sdb = XytManagerDBHelper.getInstance().getWritableDatabase();
    }

    @Override
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        ContentValues cv = itemToContentValues(item);
        if (cv != null) {
            // replace inserts the row, or deletes and reinserts one whose primary key already
            // exists, so an item carrying an existing id overwrites that row.
            sdb.replace(getTableName(), null, cv);
        }
    }

    @Override
    public void addItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // A throw skips setTransactionSuccessful, so endTransaction rolls back every row of this
        // batch; the exception itself is dropped.
        try {
            beginTransaction();
            for (T item : items) {
                addItem(item);
            }
            setTransactionSuccessful();
        } catch (Throwable tr) {
        }
        endTransaction();
    }

    public void beginTransaction() {
        sdb.beginTransaction();
    }

    public void endTransaction() {
        sdb.endTransaction();
    }

    public abstract String getTableName();

    @Override
    public List<T> getAllItem() {
        Cursor c = sdb.query(getTableName(), null, null, null, null, null, null);
        return getResultFromCursor(c);
    }

    @Override
    public List<T> getItemsByField(String field, String value) {
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
            // Returns null, not an empty list, when field or value is null or empty.
            return null;
        }
        // Only the value is bound; the column name is concatenated into the SQL, so field
        // "fileName" gives the clause fileName=?.
        String where = field + "=?";
        String[] whereValue = {value};
        Cursor c = sdb.query(getTableName(), null,
                where, whereValue, null, null, null);
        return getResultFromCursor(c);
    }

    /**
     * Reads every row, skips rows the subclass maps to null, then closes the cursor; a null cursor
     * yields null rather than an empty list.
     */
    public List<T> getResultFromCursor(Cursor c) {
        if (c == null) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        while (c.moveToNext()) {
            T item = cursorToItem(c);
            if (item != null) {
                result.add(item);
            }
        }
        c.close();
        return result;
    }

    @Override
    public void removeItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        try {
            beginTransaction();
            for (T item : items) {
                removeItem(item);
            }
            setTransactionSuccessful();
        } catch (Throwable tr) {
        }
        endTransaction();
    }

    @Override
    public void removeItemsByField(String field, String value) {
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
            return;
        }
        String where = field + "=?";
        String[] whereValue = {value};
        sdb.delete(getTableName(), where, whereValue);
    }

    @Override
    public void removeItemsByField(String field, List<String> values) {
        // Runs one delete per value inside a single transaction; here the exception is logged and
        // the transaction is ended in finally.
        if (TextUtils.isEmpty(field) || values == null || values.size() == 0) {
            return;
        }
        try {
            beginTransaction();
            for (String value : values) {
                removeItemsByField(field, value);
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    public void setTransactionSuccessful() {
        sdb.setTransactionSuccessful();
    }

    @Override
    public void updateMultipleItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        try {
            beginTransaction();
            for (T item : items) {
                updateItem(item);
            }
            setTransactionSuccessful();
        } catch (Throwable tr) {
        }
        endTransaction();
    }

    /**
     * Describes one column: ordinal is its index in a full-table cursor, which subclasses read by
     * position, and columnName keys the SQL and ContentValues.
     */
    public static class ItemProperty {
        public final int ordinal;
        public final Class<?> type;
        public final boolean primaryKey;
        public final String columnName;

        public ItemProperty(int ordinal, Class<?> type, boolean primaryKey, String columnName) {
            this.ordinal = ordinal;
            this.type = type;
            this.primaryKey = primaryKey;
            this.columnName = columnName;
        }
    }
}
