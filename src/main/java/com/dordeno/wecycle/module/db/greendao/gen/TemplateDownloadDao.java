/*
 * Maps TemplateDownload entities to the TEMPLATE_DOWNLOAD table through greenDAO's AbstractDao,
 * keyed by the string ttid instead of a row id. All three fields are strings stored as TEXT, in
 * the Properties ordinal order that createTable, bindValues and readEntity share. Because the key
 * is text, the database never generates it: the caller must set ttid before inserting.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateDownload;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_DOWNLOAD".
 */
public class TemplateDownloadDao extends AbstractDao<TemplateDownload, String> {

    public static final String TABLENAME = "TEMPLATE_DOWNLOAD";

    /**
     * Properties of entity TemplateDownload, mapping its fields to column names.
     */
    public static class Properties {

        /**
         * ttid is the only primary-key property; as a String key its column is TEXT, not a rowid
         * alias.
         */
        public static final Property ttid = new Property(0, String.class, "ttid", true, "TTID");
        public static final Property tcid = new Property(1, String.class, "tcid", false, "TCID");
        public static final Property downtime = new Property(2, String.class, "downtime", false, "DOWNTIME");
    }

    public TemplateDownloadDao(DaoConfig config) {
        super(config);
    }

    public TemplateDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT PRIMARY KEY does not alias the SQLite rowid, so no key is generated, and NOT NULL
        // rejects any row inserted without a ttid.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_DOWNLOAD\" (" + //
                "\"TTID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ttid
                "\"TCID\" TEXT," + // 1: tcid
                "\"DOWNTIME\" TEXT);"); // 2: downtime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateDownload entity) {
        // Clearing stops a reused statement from keeping the previous entity's strings when a
        // field here is null.
        stmt.clearBindings();

        String ttid = entity.getTtid();
        if (ttid != null) {
            // If ttid is null, parameter 1 stays NULL and the insert fails on the NOT NULL
            // primary-key constraint.
            stmt.bindString(1, ttid);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }

        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateDownload entity) {
        // Same steps as the SQLiteStatement overload; both must change together.
        stmt.clearBindings();

        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(1, ttid);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }

        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    @Override
    public String getKey(TemplateDownload entity) {
        if (entity != null) {
            return entity.getTtid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateDownload entity) {
        // Needs a non-null entity, since it dereferences it; true when ttid has been set.
        return entity.getTtid() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public TemplateDownload readEntity(Cursor cursor, int offset) {
        // All three columns are nullable TEXT, so each one is checked with isNull before being
        // read, at offsets 0, 1 and 2 from offset.
        TemplateDownload entity = new TemplateDownload( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ttid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tcid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // downtime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateDownload entity, int offset) {
        entity.setTtid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDowntime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the text key from column offset + 0, or null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public final String updateKeyAfterInsert(TemplateDownload entity, long rowId) {
        // rowId is ignored because the key is not the rowid; the entity is left unchanged and its
        // existing ttid is returned as the key.
        return entity.getTtid();
    }
}
