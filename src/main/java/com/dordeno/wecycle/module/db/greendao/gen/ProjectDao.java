/*
 * Maps Project objects to rows of the SQLite table PROJECT and back through greenDAO's
 * AbstractDao, which calls the overrides here while inserting, updating, loading and refreshing
 * entities. Rows are keyed by the url string, not by the numeric id column. Properties, the DDL in
 * createTable, the bind indices in both bindValues methods and the cursor offsets in both
 * readEntity methods share one order of 24 columns, so adding, removing or moving a column means
 * changing each of them in step. Nullable strings map to TEXT columns that may hold NULL, while
 * int and long fields map to INTEGER NOT NULL columns.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, String> {

    /**
     * Table name for this DAO; createTable and dropTable quote the name literally rather than
     * reading this constant, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.
     */
    public static class Properties {
        /**
         * Each Property carries its 0-based ordinal, Java type, property name, primary-key flag
         * and column name. The ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index in bindValues: exportUrl, ordinal 3, is read at offset+3 and bound
         * at 4. id is not flagged as key even though its column is NOT NULL.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * The only property flagged as primary key, matching the String key type of AbstractDao
         * and the url returned by getKey.
         */
        public final static Property url = new Property(2, String.class, "url", true, "URL");
        public final static Property exportUrl = new Property(3, String.class, "exportUrl", false, "EXPORT_URL");
        public final static Property clipCount = new Property(4, int.class, "clipCount", false, "CLIP_COUNT");
        public final static Property duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property thumbnail = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property modifyTime = new Property(9, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property isDeleted = new Property(10, int.class, "isDeleted", false, "IS_DELETED");
        /**
         * The field is streamWidth, but the property name is streamWitth and the column is
         * STREAM_WITTH, so raw SQL and the entity accessors use that spelling.
         */
        public final static Property streamWidth = new Property(11, int.class, "streamWitth", false, "STREAM_WITTH");
        public final static Property streamHeight = new Property(12, int.class, "streamHeight", false, "STREAM_HEIGHT");
        public final static Property editCode = new Property(13, int.class, "editCode", false, "EDIT_CODE");
        public final static Property videoDesc = new Property(14, String.class, "videoDesc", false, "VIDEO_DESC");
        public final static Property extras = new Property(15, String.class, "extras", false, "EXTRAS");
        public final static Property isModified = new Property(16, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property musicInfo = new Property(17, String.class, "musicInfo", false, "MUSIC_INFO");
        public final static Property coverTime = new Property(18, int.class, "coverTime", false, "COVER_TIME");
        public final static Property musicPath = new Property(19, String.class, "musicPath", false, "MUSIC_PATH");
        public final static Property templates = new Property(20, String.class, "templates", false, "TEMPLATES");
        public final static Property cameraTemplates = new Property(21, String.class, "cameraTemplates", false, "CAMERA_TEMPLATES");
        public final static Property functions = new Property(22, String.class, "functions", false, "FUNCTIONS");
        public final static Property cameraFunctions = new Property(23, String.class, "cameraFunctions", false, "CAMERA_FUNCTIONS");
    }


    public ProjectDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant taking a DaoSession, which is handed to the base class so the DAO belongs to that
     * session.
     */
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // URL is the TEXT primary key, while ID is a plain NOT NULL integer, so two rows may share
        // an id but never a url.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 2: url
                "\"EXPORT_URL\" TEXT," + // 3: exportUrl
                "\"CLIP_COUNT\" INTEGER NOT NULL ," + // 4: clipCount
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"THUMBNAIL\" TEXT," + // 6: thumbnail
                "\"VERSION\" TEXT," + // 7: version
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"MODIFY_TIME\" TEXT," + // 9: modifyTime
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 10: isDeleted
                "\"STREAM_WITTH\" INTEGER NOT NULL ," + // 11: streamWitth
                "\"STREAM_HEIGHT\" INTEGER NOT NULL ," + // 12: streamHeight
                "\"EDIT_CODE\" INTEGER NOT NULL ," + // 13: editCode
                "\"VIDEO_DESC\" TEXT," + // 14: videoDesc
                "\"EXTRAS\" TEXT," + // 15: extras
                "\"IS_MODIFIED\" INTEGER NOT NULL ," + // 16: isModified
                "\"MUSIC_INFO\" TEXT," + // 17: musicInfo
                "\"COVER_TIME\" INTEGER NOT NULL ," + // 18: coverTime
                "\"MUSIC_PATH\" TEXT," + // 19: musicPath
                "\"TEMPLATES\" TEXT," + // 20: templates
                "\"CAMERA_TEMPLATES\" TEXT," + // 21: cameraTemplates
                "\"FUNCTIONS\" TEXT," + // 22: functions
                "\"CAMERA_FUNCTIONS\" TEXT);"); // 23: cameraFunctions
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error; with
        // true the statement is DROP TABLE IF EXISTS "PROJECT".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared INSERT or UPDATE statement with the entity's fields. Bind indices are
     * 1-based, so each column binds at its ordinal plus one: title, ordinal 1, binds at 2.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Project entity) {
        // The statement is reused across rows, so old bindings are cleared first; a null string
        // then stays unbound and is written as SQL NULL instead of the previous row's value at
        // that index.
        stmt.clearBindings();

        // Primitive fields are bound unconditionally because their columns are declared NOT NULL.
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        // url is the primary key; if it is null, index 3 stays NULL and the NOT NULL constraint on
        // URL rejects the row.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        stmt.bindLong(11, entity.getIsDeleted());
        // The accessor keeps the streamWitth spelling; index 12 is column STREAM_WITTH.
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());

        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());

        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());

        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }

        // templates, cameraTemplates, functions and cameraFunctions close the row at indices 21 to
        // 24; a column appended after them takes index 25 here and in the other bindValues,
        // offset+24 in both readEntity methods and ordinal 24 in Properties.
        String templates = entity.getTemplates();
        if (templates != null) {
            stmt.bindString(21, templates);
        }

        String cameraTemplates = entity.getCameraTemplates();
        if (cameraTemplates != null) {
            stmt.bindString(22, cameraTemplates);
        }

        String functions = entity.getFunctions();
        if (functions != null) {
            stmt.bindString(23, functions);
        }

        String cameraFunctions = entity.getCameraFunctions();
        if (cameraFunctions != null) {
            stmt.bindString(24, cameraFunctions);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database statement wrapper; the
     * two must list identical indices, or rows written through one path differ from the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Project entity) {
        // Clearing here likewise keeps a null field from inheriting whatever was bound at its
        // index for the previous entity.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        // isDeleted, streamWitth, streamHeight and editCode bind at 11 to 14, one past their
        // ordinals 10 to 13.
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());

        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());

        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());

        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }

        String templates = entity.getTemplates();
        if (templates != null) {
            stmt.bindString(21, templates);
        }

        String cameraTemplates = entity.getCameraTemplates();
        if (cameraTemplates != null) {
            stmt.bindString(22, cameraTemplates);
        }

        String functions = entity.getFunctions();
        if (functions != null) {
            stmt.bindString(23, functions);
        }

        String cameraFunctions = entity.getCameraFunctions();
        if (cameraFunctions != null) {
            stmt.bindString(24, cameraFunctions);
        }
    }

    /**
     * offset is the cursor index where this entity's columns begin (non-zero when the row comes
     * from a join), and URL sits two past it: offset 0 reads column 2, offset 24 reads column 26.
     * A NULL URL yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    /**
     * Builds a new Project from one row; string columns are checked with isNull so NULL becomes
     * null, while the NOT NULL integer columns are read directly with getLong or getInt.
     */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in column order, so each cursor offset must line up
        // with the matching constructor parameter; swapping two same-typed entries would silently
        // swap fields.
        Project entity = new Project(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exportUrl
                cursor.getInt(offset + 4), // clipCount
                cursor.getInt(offset + 5), // duration
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modifyTime
                cursor.getInt(offset + 10), // isDeleted
                cursor.getInt(offset + 11), // streamWitth
                cursor.getInt(offset + 12), // streamHeight
                cursor.getInt(offset + 13), // editCode
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoDesc
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extras
                cursor.getInt(offset + 16), // isModified
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // musicInfo
                cursor.getInt(offset + 18), // coverTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // musicPath
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // templates
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cameraTemplates
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // functions
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // cameraFunctions
        );
        return entity;
    }

    /**
     * Refills an existing instance in place with every column of the row, including the url key,
     * rather than allocating a new Project.
     */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Read without an isNull check because ID is NOT NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExportUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClipCount(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModifyTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDeleted(cursor.getInt(offset + 10));
        entity.setStreamWitth(cursor.getInt(offset + 11));
        entity.setStreamHeight(cursor.getInt(offset + 12));
        entity.setEditCode(cursor.getInt(offset + 13));
        entity.setVideoDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtras(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsModified(cursor.getInt(offset + 16));
        entity.setMusicInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverTime(cursor.getInt(offset + 18));
        entity.setMusicPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTemplates(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCameraTemplates(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFunctions(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCameraFunctions(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    /**
     * The key is the url the entity already holds, so the SQLite rowId produced by the insert is
     * ignored; the returned value is what the base class takes as this entity's key.
     */
    @Override
    public final String updateKeyAfterInsert(Project entity, long rowId) {
        return entity.getUrl();
    }

    /**
     * Tolerates a null entity by returning null instead of throwing.
     */
    @Override
    public String getKey(Project entity) {
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /**
     * A Project counts as keyed once its url is set; unlike getKey, this dereferences entity, so
     * it must be non-null.
     */
    @Override
    public boolean hasKey(Project entity) {
        return entity.getUrl() != null;
    }

    /**
     * Returning true tells AbstractDao that existing Project instances may be refilled through
     * readEntity(cursor, entity, offset), for example on refresh.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
