/*
 * Declares the table-agnostic read, write and delete contract for one entity type T, including
 * cursorToItem and itemToContentValues, which map an item from and to a database row.
 */
package com.dordeno.mobile.component.oss.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface ItemDao<T> {
    List<T> getAllItem();

    List<T> getItemsByField( String field, String fieldValue );

    long addItem( T item );

    void addItems( List<T> list );

    void removeItem( T item );

    void removeItemsByField( String field, String fieldValue );

    void removeItemsByField( String field, List<String> fieldValueList );

    void updateItem( T item );

    void updateMultipleItems( List<T> list );

    T cursorToItem( Cursor cursor );

    ContentValues itemToContentValues( T item );
}
