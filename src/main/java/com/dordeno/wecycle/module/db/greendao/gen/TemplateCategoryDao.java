/*
 * Maps TemplateCategory objects to the TEMPLATE_CATEGORY table for greenDAO's AbstractDao; the
 * table's only column is the nullable Long key "_id". Unlike a primitive key, null here marks an
 * entity that has no row yet. updateKeyAfterInsert fills the key in after an insert, and hasKey
 * reads it.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_CATEGORY": a template category.
 */
public class TemplateCategoryDao extends AbstractDao<TemplateCategory, Long> {

    public static final String TABLENAME = "TEMPLATE_CATEGORY";

    /**
     * Properties of entity TemplateCategory, mapping its fields to column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TemplateCategoryDao(DaoConfig config) {
        super(config);
    }

    public TemplateCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, a repeated table creation does nothing; when false, an existing table causes
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_CATEGORY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the key only when it is set. Because clearBindings runs first, a null id leaves
     * parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT value instead of
     * reusing an id from a previous binding.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateCategory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateCategory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Reads the key at offset, checking isNull first so that a NULL column yields a null Long
     * rather than a numeric value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TemplateCategory readEntity(Cursor cursor, int offset) {
        TemplateCategory entity = new TemplateCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Stores the rowid SQLite generated into the entity; for example, with a rowid of 7, a null id
     * becomes 7 and hasKey returns true afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateCategory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateCategory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
