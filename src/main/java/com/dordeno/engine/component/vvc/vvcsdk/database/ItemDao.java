/*
 * Generic DAO contract keyed by a string: lookups, removals and inserts by item, list or field
 * value, plus conversion between items, cursors and ContentValues.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface ItemDao<T> {

    T getItemByKey(String key);

    void removeItem(T item);

    void removeItems(List<T> items);

    void removeItemsByField(String fieldname, String fieldvalue);

    long addItem(T item);

    void addItems(List<T> items);

    void deleteAll();

    T cursorToItem(Cursor cursor);

    ContentValues itemToContentValues(T item);

    List<T> getAll();

    List<T> getItemsByField(String fieldname, String fieldvalue);

}
