/*
 * Stores file upload records in the upload_info table and maps each FileUploadRecord to a row and
 * back. Generic writes come from BaseItemDao, and this class adds lookups and deletes by
 * unique_key and by id. cursorToItem reads each column back into the same record field that
 * itemToContentValues wrote it from, so a saved record reads back unchanged apart from the id the
 * database assigns.
 */
package com.dordeno.mobile.component.oss.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordeno.mobile.component.oss.db.entity.FileUploadRecord;

public class UploadInfoDao extends BaseItemDao<FileUploadRecord> {
    public static final String TABLE_NAME = "upload_info";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_KEY = "unique_key";
    public static final String COLUMN_UPLOAD_NET_URL = "upload_net_url";
    public static final String COLUMN_BUCKET = "bucket";
    public static final String COLUMN_FILE_PATH = "file_path";
    // Column indexes, refreshed on every cursorToItem call.
    public static int idIndex = 0;
    public static int uniqueKeyIndex = 0;
    public static int uploadNetUrlIndex = 0;
    public static int bucketIndex = 0;
    public static int filePathIndex = 0;

    @Override
    public String getTableName() {
        return "upload_info";
    }

    public static String getCreateTableSql() {
        return "create table if not exists upload_info (id integer primary key, unique_key varchar not null, upload_net_url varchar not null, bucket varchar not null, file_path varchar not null);";
    }

    public static String getDropTableSql() {
        return "drop table if exists upload_info;";
    }

    @Override
    public FileUploadRecord cursorToItem( Cursor cursor ) {
        FileUploadRecord record = new FileUploadRecord();
        // getColumnIndex returns -1 for a missing column; these indexes are static, so every
        // instance shares the values from the most recent lookup.
        idIndex = cursor.getColumnIndex( "id" );
        uniqueKeyIndex = cursor.getColumnIndex( "unique_key" );
        uploadNetUrlIndex = cursor.getColumnIndex( "upload_net_url" );
        bucketIndex = cursor.getColumnIndex( "bucket" );
        filePathIndex = cursor.getColumnIndex( "file_path" );
        record.recordId = cursor.getInt( idIndex );
        record.ossKey = cursor.getString( uniqueKeyIndex );
        record.localPath = cursor.getString( uploadNetUrlIndex );
        record.fileKey = cursor.getString( bucketIndex );
        record.bucketName = cursor.getString( filePathIndex );
        return record;
    }

    public void deleteByUniqueKey( String uniqueKey ) {
        try {
            // endTransaction commits the delete only if setTransactionSuccessful was reached; if
            // an exception occurs, it is printed and the delete is rolled back.
            this.beginTransaction();
            this.db.delete( "upload_info", "unique_key = ?", new String[] { uniqueKey } );
            this.setTransactionSuccessful();
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            this.endTransaction();
        }

    }

    @Override
    public ContentValues itemToContentValues( FileUploadRecord record ) {
        // id is left out, and the other columns have no unique constraint, so addItem's replace
        // always inserts a new row with a fresh id.
        ContentValues values = new ContentValues();
        values.put( "unique_key", record.ossKey );
        values.put( "upload_net_url", record.localPath );
        values.put( "bucket", record.fileKey );
        values.put( "file_path", record.bucketName );
        return values;
    }

    public FileUploadRecord queryByUniqueKey( String uniqueKey ) {
        FileUploadRecord record = null;

        try {
            Cursor cursor = this.db.rawQuery( "select * from upload_info where unique_key = ?", new String[] { uniqueKey } );
            // Only the first matching row is returned; the result is null when nothing matches or
            // when the query throws.
            boolean found = cursor.moveToFirst();
            if ( !found ) {
                cursor.close();
                return null;
            }

            record = this.cursorToItem( cursor );
            cursor.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return record;
    }

    @Override
    public void removeItem( FileUploadRecord record ) {
        // Appending an empty string turns the numeric id into its decimal string for the bound
        // argument; for example, 42 becomes "42".
        this.db.delete( "upload_info", "id=?", new String[] { record.recordId + "" } );
    }

    @Override
    public void updateItem( FileUploadRecord record ) {
        ContentValues values = this.itemToContentValues( record );
        this.db.update( "upload_info", values, "id=?", new String[] { record.recordId + "" } );
    }
}
