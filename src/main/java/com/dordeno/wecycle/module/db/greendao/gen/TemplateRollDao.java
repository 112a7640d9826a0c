/*
 * Maps TemplateRoll objects, an id plus a save path, to the two-column TEMPLATE_ROLL table for
 * greenDAO's AbstractDao. The id is a nullable Long, and null means the object has no row. In that
 * case bindValues leaves "_id" unbound so SQLite assigns one, and updateKeyAfterInsert writes that
 * value back. savePath is optional, and a null value round-trips as SQL NULL.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateRoll;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_ROLL": a camera sticker template and where it is saved.
 */
public class TemplateRollDao extends AbstractDao<TemplateRoll, Long> {

    public static final String TABLENAME = "TEMPLATE_ROLL";

    /**
     * Properties of entity TemplateRoll, mapping its fields to column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1: SAVE_PATH is bound at index 2 and read at offset+1.
         */
        public static final Property SavePath = new Property(1, String.class, "savePath", false, "SAVE_PATH");
    }

    public TemplateRollDao(DaoConfig config) {
        super(config);
    }

    public TemplateRollDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between failing and doing nothing when TEMPLATE_ROLL is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ROLL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SAVE_PATH\" TEXT);"); // 1: savePath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ROLL\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings first, since both fields are optional. A null id or savePath is
     * skipped, and without the clear a reused statement would write the values bound for the last
     * TemplateRoll.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateRoll entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateRoll entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads id and savePath at offset and offset+1, each through isNull so that NULL columns give
     * null fields; with offset 0, these are columns 0 and 1.
     */
    @Override
    public TemplateRoll readEntity(Cursor cursor, int offset) {
        TemplateRoll entity = new TemplateRoll( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // savePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateRoll entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSavePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Assigns the rowid SQLite returned, so a new TemplateRoll with a null id afterwards holds a
     * value such as 4 and can be found by its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateRoll entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateRoll entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Null is the only value treated as missing; 0 is a valid key here.
     */
    @Override
    public boolean hasKey(TemplateRoll entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
