/*
 * Maps TemplateLocal objects to TEMPLATE_LOCAL rows for greenDAO's AbstractDao, which binds them
 * on insert and update and reads them back on load and refresh. Each of the seven fields has one
 * position used everywhere: Property ordinal n, the nth column in createTable, bind index n+1 and
 * cursor offset+n. The key is the nullable Long dbId, separate from ttidLong and ttid, and a null
 * dbId marks an unsaved object. The boolean is kept as an INTEGER 0 or 1.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_LOCAL": a template file installed on this device.
 */
public class TemplateLocalDao extends AbstractDao<TemplateLocal, Long> {

    public static final String TABLENAME = "TEMPLATE_LOCAL";

    /**
     * Properties of entity TemplateLocal, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * The key field is dbId, not id, so getKey, hasKey and updateKeyAfterInsert use getDbId
         * and setDbId, and primary-key queries go through this Property.
         */
        public static final Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public static final Property TtidLong = new Property(1, long.class, "ttidLong", false, "TTID_LONG");
        /**
         * Stored as INTEGER: bindValues writes true as 1 and false as 0, and readEntity treats any
         * non-zero value as true.
         */
        public static final Property HasThumbnailInXyt = new Property(2, boolean.class, "hasThumbnailInXyt", false, "HAS_THUMBNAIL_IN_XYT");
        public static final Property DirPath = new Property(3, String.class, "dirPath", false, "DIR_PATH");
        public static final Property filePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public static final Property ExtraInfo = new Property(5, String.class, "extraInfo", false, "EXTRA_INFO");
        public static final Property Ttid = new Property(6, String.class, "ttid", false, "TTID");
    }

    public TemplateLocalDao(DaoConfig config) {
        super(config);
    }

    public TemplateLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When false and TEMPLATE_LOCAL exists, execSQL fails; when true, the existing table is
        // kept with its rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_LOCAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"TTID_LONG\" INTEGER NOT NULL," + // 1: ttidLong
                "\"HAS_THUMBNAIL_IN_XYT\" INTEGER NOT NULL," + // 2: hasThumbnailInXyt
                "\"DIR_PATH\" TEXT," + // 3: dirPath
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"EXTRA_INFO\" TEXT," + // 5: extraInfo
                "\"TTID\" TEXT);"); // 6: ttid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_LOCAL\"";
        db.execSQL(sql);
    }

    /**
     * Binds all seven parameters after clearBindings, which lets each null check simply skip a
     * field. A null dbId leaves the key NULL so SQLite assigns one. A null dirPath, filePath,
     * extraInfo or ttid is stored as NULL rather than a string left over from an earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateLocal entity) {
        stmt.clearBindings();
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getTtidLong());
        stmt.bindLong(3, entity.getHasThumbnailInXyt() ? 1L : 0L);
        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(4, dirPath);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(6, extraInfo);
        }
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(7, ttid);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does; the two serve different statement
     * types for the same table.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateLocal entity) {
        stmt.clearBindings();
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getTtidLong());
        stmt.bindLong(3, entity.getHasThumbnailInXyt() ? 1L : 0L);
        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(4, dirPath);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(6, extraInfo);
        }
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(7, ttid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a TemplateLocal from the row starting at offset, which is 0 for a plain query and
     * larger when this table's columns follow another table's. With offset 0, dbId comes from
     * column 0 and ttid from column 6. Each TEXT column and the nullable key go through isNull, so
     * NULL stays null.
     */
    @Override
    public TemplateLocal readEntity(Cursor cursor, int offset) {
        TemplateLocal entity = new TemplateLocal( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
                cursor.getLong(offset + 1), // ttidLong
                cursor.getShort(offset + 2) != 0, // hasThumbnailInXyt
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dirPath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extraInfo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // ttid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateLocal entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtidLong(cursor.getLong(offset + 1));
        // getShort(...) != 0 reverses the 1L/0L encoding; a stored 2 would also read as true.
        entity.setHasThumbnailInXyt(cursor.getShort(offset + 2) != 0);
        entity.setDirPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtraInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTtid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Puts the new rowid into dbId, so a TemplateLocal inserted with a null dbId ends up with a
     * value such as 12 and hasKey turns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateLocal entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateLocal entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateLocal entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
