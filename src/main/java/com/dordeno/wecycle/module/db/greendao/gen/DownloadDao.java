/*
 * Maps Download objects to and from rows of the DOWNLOAD table through greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and refreshes entities. The Property
 * ordinals, the column order in createTable, the 1-based bind indexes and the 0-based cursor
 * offsets all describe the same eight columns: a column with ordinal n is bound at index n+1 and
 * read at offset+n. The key is a primitive long, so id 0 is what marks an entity without a row.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Download;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD": a file download and its state.
 */
public class DownloadDao extends AbstractDao<Download, Long> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag ties the id field to "_id", which is read at
         * offset+0 and bound at index 1.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "_id");
        public static final Property remoteProperty = new Property(1, String.class, "remote", false, "REMOTE");
        public static final Property Local = new Property(2, String.class, "local", false, "LOCAL");
        public static final Property MainType = new Property(3, int.class, "mainType", false, "MAIN_TYPE");
        public static final Property SubType = new Property(4, int.class, "subType", false, "SUB_TYPE");
        public static final Property TotalSize = new Property(5, long.class, "totalSize", false, "TOTAL_SIZE");
        public static final Property State = new Property(6, long.class, "state", false, "STATE");
        public static final Property Time = new Property(7, long.class, "time", false, "TIME");
    }

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails when DOWNLOAD already exists; with true, the
        // existing table and its rows are left as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + // 0: id
                "\"REMOTE\" TEXT," + // 1: remote
                "\"LOCAL\" TEXT," + // 2: local
                "\"MAIN_TYPE\" INTEGER NOT NULL," + // 3: mainType
                "\"SUB_TYPE\" INTEGER NOT NULL," + // 4: subType
                "\"TOTAL_SIZE\" INTEGER NOT NULL," + // 5: totalSize
                "\"STATE\" INTEGER NOT NULL," + // 6: state
                "\"TIME\" INTEGER NOT NULL);"); // 7: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from a Download in column order. clearBindings runs
     * first so that a null remote or local, which is skipped rather than bound, reaches the table
     * as NULL instead of keeping a value bound for an earlier row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String remote = entity.getRemote();
        if (remote != null) {
            stmt.bindString(2, remote);
        }
        String local = entity.getLocal();
        if (local != null) {
            stmt.bindString(3, local);
        }
        stmt.bindLong(4, entity.getMainType());
        stmt.bindLong(5, entity.getSubType());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getTime());
    }

    /**
     * Same binding for a raw SQLiteStatement; keep both overloads identical, or rows written
     * through the two statement types will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String remote = entity.getRemote();
        if (remote != null) {
            stmt.bindString(2, remote);
        }
        String local = entity.getLocal();
        if (local != null) {
            stmt.bindString(3, local);
        }
        stmt.bindLong(4, entity.getMainType());
        stmt.bindLong(5, entity.getSubType());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Download from the row, reading each column at offset plus its ordinal; with
     * offset 0, state comes from column 6. Only the two TEXT columns are checked with isNull,
     * because the schema declares every numeric column NOT NULL.
     */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        Download entity = new Download( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remote
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local
                cursor.getInt(offset + 3), // mainType
                cursor.getInt(offset + 4), // subType
                cursor.getLong(offset + 5), // totalSize
                cursor.getLong(offset + 6), // state
                cursor.getLong(offset + 7) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setRemote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMainType(cursor.getInt(offset + 3));
        entity.setSubType(cursor.getInt(offset + 4));
        entity.setTotalSize(cursor.getLong(offset + 5));
        entity.setState(cursor.getLong(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
    }

    /**
     * Writes the rowid SQLite assigned into the entity, so a Download inserted with id 0 comes
     * back holding its new key and hasKey turns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(Download entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Download entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Only id 0 counts as missing; any other value, negatives included, is a key.
     */
    @Override
    public boolean hasKey(Download entity) {
        return entity.getId() != 0;
    }

    /**
     * Always true; updateKeyAfterInsert and the three-argument readEntity both change an existing
     * Download in place through its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
