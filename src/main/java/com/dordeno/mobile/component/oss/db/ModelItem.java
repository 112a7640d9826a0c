/*
 * Holds the SQL that builds the upload-task table and its task_id index, as strings for the
 * database helper to run. Because of "if not exists", both statements can run on every open
 * without failing. The table must exist before the index is made.
 */
package com.dordeno.mobile.component.oss.db;

/**
 * The table of upload tasks (OssUploadTaskEntity rows), looked up by task id.
 */
public class ModelItem {
    public static final String TABLE_NAME = "oss_upload_task";

    public static String getCreateTableSql() {
        // "id integer primary key" makes id the SQLite rowid, and task_id is required.
        return "create table if not exists " + TABLE_NAME + " (id integer primary key, task_id varchar not null, "
                + "file_path varchar, file_md5 varchar, file_size integer, is_multipart integer, is_async integer, "
                + "is_retry integer, content_type varchar, bucket_name varchar, part_size integer, "
                + "checkpoint_path varchar, upload_url varchar);";
    }

    public static String getCreateIndexSql() {
        // Lets lookups by task_id avoid a full table scan.
        return "create index if not exists idx_oss_upload_task_id on " + TABLE_NAME + " (task_id);";
    }
}
