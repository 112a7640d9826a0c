/*
 * Maps ClipRef objects to the three-column CLIP_REF table in the same positional way that ClipDao
 * maps Clip. The project and clip ids are plain long columns, so the schema itself does not tie
 * them to rows in other tables.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.ClipRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLIP_REF": links a clip to a project.
 */
public class ClipRefDao extends AbstractDao<ClipRef, Long> {

    public static final String TABLENAME = "CLIP_REF";

    /**
     * Properties of entity ClipRef, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are column positions, and bind indexes are ordinal + 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PrjId = new Property(1, long.class, "prjId", false, "PRJ_ID");
        public static final Property ClipId = new Property(2, long.class, "clipId", false, "CLIP_ID");
    }

    public ClipRefDao(DaoConfig config) {
        super(config);
    }

    public ClipRefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRJ_ID and CLIP_ID are NOT NULL INTEGER columns with no foreign key or uniqueness
        // constraint, so the same pair can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIP_REF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PRJ_ID\" INTEGER NOT NULL," + // 1: prjId
                "\"CLIP_ID\" INTEGER NOT NULL);"); // 2: clipId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIP_REF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClipRef entity) {
        // Clearing is needed because a null id is skipped, and a reused statement would otherwise
        // keep the previous row's id at index 1.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // prjId and clipId come from long getters and are always bound, filling the NOT NULL
        // columns.
        stmt.bindLong(2, entity.getPrjId());
        stmt.bindLong(3, entity.getClipId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClipRef entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPrjId());
        stmt.bindLong(3, entity.getClipId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClipRef readEntity(Cursor cursor, int offset) {
        // The two reference columns are NOT NULL and are read without an isNull check. Only the id
        // can come back as null.
        ClipRef entity = new ClipRef( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // prjId
                cursor.getLong(offset + 2) // clipId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClipRef entity, int offset) {
        // Overwrites all three fields of an existing instance from the row at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrjId(cursor.getLong(offset + 1));
        entity.setClipId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClipRef entity, long rowId) {
        // Stores the id that SQLite assigned on the entity, so that later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClipRef entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClipRef entity) {
        // The entity is dereferenced, so it must not be null. getKey is the null-tolerant form.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
