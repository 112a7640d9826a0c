/*
 * Gives SQLite data-access objects a shared implementation over one table, whose name each
 * subclass returns from getTableName. Each instance takes the writable database from the
 * UploadDbHelper singleton. Writes go through the subclass's itemToContentValues, and reads go
 * through cursorToList, which builds each item with cursorToItem. The transaction wrappers must be
 * called as begin, then setTransactionSuccessful, then end in a finally block, so a batch commits
 * only if it was marked successful.
 */
package com.dordeno.mobile.component.oss.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemDao<T> implements ItemDao<T> {
    public SQLiteDatabase db;

    /**
     * UploadDbHelper.initAppContext must have been called first; otherwise getInstance returns
     * null and this line throws NullPointerException.
     */
    public BaseItemDao() {
        this.db = UploadDbHelper.getInstance().getWritableDatabase();
    }

    public void beginTransaction() {
        this.db.beginTransaction();
    }

    public abstract String getTableName();

    @Override
    public long addItem( T item ) {
        // replace inserts the row, first deleting any row that conflicts on a unique or primary
        // key, and returns the new row id, or -1 on error.
        return this.db.replace( this.getTableName(), null, this.itemToContentValues( item ) );
    }

    @Override
    public void addItems( List<T> list ) {
        for ( T item : list ) {
            this.addItem( item );
        }

    }

    public void endTransaction() {
        this.db.endTransaction();
    }

    // Reads every remaining row into an item and closes the cursor.
    public List<T> cursorToList( Cursor cursor ) {
        List<T> list = new ArrayList<>();

        while ( cursor.moveToNext() ) {
            T item = this.cursorToItem( cursor );
            list.add( item );
        }

        cursor.close();
        return list;
    }

    public void setTransactionSuccessful() {
        this.db.setTransactionSuccessful();
    }

    public void updateItemsByField( String field, String fieldValue, ContentValues values ) {
        // Only the value is bound as an argument; field is pasted into the SQL text, so it must be
        // a column name.
        String whereClause = field + "=?";
        String[] whereArgs = new String[] { fieldValue };
        this.db.update( this.getTableName(), values, whereClause, whereArgs );
    }

    @Override
    public List<T> getAllItem() {
        Cursor cursor = this.db.query( this.getTableName(), null, null, null, null, null, null );
        return this.cursorToList( cursor );
    }

    @Override
    public List<T> getItemsByField( String field, String fieldValue ) {
        String whereClause = field + "=?";
        String[] whereArgs = new String[] { fieldValue };
        Cursor cursor = this.db.query( this.getTableName(), null, whereClause, whereArgs, null, null, null );
        return this.cursorToList( cursor );
    }

    @Override
    public void removeItemsByField( String field, String fieldValue ) {
        String whereClause = field + "=?";
        String[] whereArgs = new String[] { fieldValue };
        this.db.delete( this.getTableName(), whereClause, whereArgs );
    }

    @Override
    public void updateMultipleItems( List<T> list ) {
        for ( T item : list ) {
            this.updateItem( item );
        }

    }

    @Override
    public void removeItemsByField( String field, List<String> fieldValueList ) {
        // All deletes share one transaction: if any delete throws, the exception is printed and
        // endTransaction rolls back every delete in the batch.
        this.db.beginTransaction();

        try {
            for ( String fieldValue : fieldValueList ) {
                this.removeItemsByField( field, fieldValue );
            }

            this.db.setTransactionSuccessful();
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }

    }
}
