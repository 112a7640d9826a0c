/*
 * Names the columns of upload_record for UploadRecordStore and gives the SQL that creates the
 * table.
 */
package com.dordeno.mobile.component.oss.db;

/**
 * The table of uploads in flight: per file key and provider type, the transfer id, when the
 * upload began and whether it waits to be resumed.
 */
public class UploadRecordTable {
    public static final String TABLE_NAME = "upload_record";
    public static final String COLUMN_KEY = "unique_key";
    public static final String COLUMN_TYPE = "provider_type";
    public static final String COLUMN_TRANSFER_ID = "transfer_id";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_PENDING = "pending";

    public static String getCreateTableSql() {
        // The composite primary key allows one row per key and provider type, so the same file can
        // hold a separate record for each type. A default of 0 means no transfer id, no start time
        // and not pending.
        return "create table if not exists " + TABLE_NAME + " (" + COLUMN_KEY + " varchar not null, "
                + COLUMN_TYPE + " integer not null, " + COLUMN_TRANSFER_ID + " integer default 0, "
                + COLUMN_CREATE_TIME + " integer default 0, " + COLUMN_PENDING + " integer default 0, "
                + "primary key (" + COLUMN_KEY + ", " + COLUMN_TYPE + "));";
    }
}
