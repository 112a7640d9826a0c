/*
 * Maps TemplateScene objects to TEMPLATE_SCENE for greenDAO's AbstractDao. The row has no column
 * besides the nullable Long key "_id", so binding, reading and key handling all revolve around it.
 * A null key marks an object not yet inserted, and the insert fills it with the rowid SQLite
 * assigns.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateScene;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_SCENE": a template scene.
 */
public class TemplateSceneDao extends AbstractDao<TemplateScene, Long> {

    public static final String TABLENAME = "TEMPLATE_SCENE";

    /**
     * Properties of entity TemplateScene, mapping its fields to column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TemplateSceneDao(DaoConfig config) {
        super(config);
    }

    public TemplateSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so the CREATE leaves an existing TEMPLATE_SCENE untouched
        // instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_SCENE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_SCENE\"";
        db.execSQL(sql);
    }

    /**
     * Leaves parameter 1 unbound for a null id. Calling clearBindings beforehand guarantees that
     * parameter is NULL, which makes SQLite generate the key rather than reuse one from the
     * statement's previous use.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateScene entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateScene entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Returns null for a NULL key column instead of calling getLong on it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TemplateScene readEntity(Cursor cursor, int offset) {
        TemplateScene entity = new TemplateScene( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /**
     * Refreshes an existing TemplateScene in place; the id becomes null if the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateScene entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * After an insert with a null id, stores the new rowid (for example 9) so that later updates
     * find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateScene entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateScene entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateScene entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
