/*
 * Declares the generic persistence contract for one row type. It covers adding, reading, removing
 * and updating by item, by list or by column value, plus the two conversions between a Cursor row
 * and ContentValues.
 */
package com.dordeno.engine.component.template.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface ItemDao<T> {

    void addItem(T item);

    void addItems(List<T> items);

    List<T> getAllItem();

    /* 获取一个特定字段等于某个值的所有列 */
    List<T> getItemsByField(String field, String value);

    void removeItem(T item);

    void removeItems(List<T> items);

    void removeItemsByField(String field, String value);

    void removeItemsByField(String field, List<String> values);

    void updateItem(T item);

    void updateMultipleItems(List<T> items);

    T cursorToItem(Cursor cursor);

    ContentValues itemToContentValues(T item);
}
