/*
 * Maps TemplateEntity objects to rows of the TEMPLATE_ENTITY SQLite table for greenDAO.
 * createTable and dropTable issue the table statements that DaoMaster runs on creation and on
 * upgrade. The Properties ordinals fix the column order that the table definition, both bindValues
 * overloads and both readEntity methods rely on. On write, each field goes to the 1-based
 * statement slot equal to its ordinal plus one; on read, each column is fetched at cursor offset
 * plus ordinal. After an insert, updateKeyAfterInsert copies the SQLite row id back into the
 * entity, so an id left null before the insert is filled afterwards.
 */
package com.dordeno.vivashow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.vivashow.db.entity.TemplateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the primary key type; it matches the nullable id getter, so a null id
 * means the row has not been inserted yet.
 */
public class TemplateEntityDao extends AbstractDao<TemplateEntity, Long> {

    /**
     * Same name as the quoted identifier in createTable and dropTable; those strings repeat it
     * literally, so a rename must change all three.
     */
    public static final String TABLENAME = "TEMPLATE_ENTITY";

    /**
     * Properties of entity TemplateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes both the cursor column and the bind slot;
         * id is the only property flagged as primary key, and it is stored in column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long type here, unlike id, so this column is declared NOT NULL and is always
         * bound and read without a null check.
         */
        public final static Property templateLongId = new Property(1, long.class, "templateLongId", false, "TEMPLATE_LONG_ID");
        /**
         * String properties map to nullable TEXT columns; a null field is left unbound on write
         * and read back as null.
         */
        public final static Property templateId = new Property(2, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property templateTitle = new Property(3, String.class, "templateTitle", false, "TEMPLATE_TITLE");
        public final static Property templateIcon = new Property(4, String.class, "templateIcon", false, "TEMPLATE_ICON");
        public final static Property projectUrl = new Property(5, String.class, "projectUrl", false, "PROJECT_URL");
        public final static Property subtype = new Property(6, String.class, "subtype", false, "SUBTYPE");
        public final static Property tcid = new Property(7, String.class, "tcid", false, "TCID");
        public final static Property thumbPath = new Property(8, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property videoPath = new Property(9, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property videoNoWaterMarkPath = new Property(10, String.class, "videoNoWaterMarkPath", false, "VIDEO_NO_WATER_MARK_PATH");
        public final static Property videoType = new Property(11, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property categoryId = new Property(12, String.class, "categoryId", false, "CATEGORY_ID");
        /**
         * Ordinal 13 maps to bind slot 14 and to cursor column offset plus 13, as used in both
         * bindValues and readEntity.
         */
        public final static Property duration = new Property(13, long.class, "duration", false, "DURATION");
        public final static Property musicId = new Property(14, String.class, "musicId", false, "MUSIC_ID");
        /**
         * int properties are stored in INTEGER columns; width and height are bound with bindLong
         * and read back with getInt.
         */
        public final static Property width = new Property(15, int.class, "width", false, "WIDTH");
        public final static Property height = new Property(16, int.class, "height", false, "HEIGHT");
        public final static Property makeTime = new Property(17, long.class, "makeTime", false, "MAKE_TIME");
        public final static Property makeFlag = new Property(18, int.class, "makeFlag", false, "MAKE_FLAG");
        public final static Property fileId = new Property(19, String.class, "fileId", false, "FILE_ID");
        public final static Property taskId = new Property(20, String.class, "taskId", false, "TASK_ID");
        public final static Property businessId = new Property(21, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property failMsg = new Property(22, String.class, "failMsg", false, "FAIL_MSG");
        /**
         * The last ordinal is 23, so a full row has 24 columns and failType goes to bind slot 24.
         */
        public final static Property failType = new Property(23, int.class, "failType", false, "FAIL_TYPE");
    }


    /**
     * Constructor without a session; DaoSession uses the two-argument form below.
     */
    public TemplateEntityDao(DaoConfig config) {
        super(config);
    }

    public TemplateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, so a plain CREATE TABLE runs and fails if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals, because reads index the cursor by
        // ordinal. Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign the key
        // when id is null on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_LONG_ID\" INTEGER NOT NULL ," + // 1: templateLongId
                "\"TEMPLATE_ID\" TEXT," + // 2: templateId
                "\"TEMPLATE_TITLE\" TEXT," + // 3: templateTitle
                "\"TEMPLATE_ICON\" TEXT," + // 4: templateIcon
                "\"PROJECT_URL\" TEXT," + // 5: projectUrl
                "\"SUBTYPE\" TEXT," + // 6: subtype
                "\"TCID\" TEXT," + // 7: tcid
                "\"THUMB_PATH\" TEXT," + // 8: thumbPath
                "\"VIDEO_PATH\" TEXT," + // 9: videoPath
                "\"VIDEO_NO_WATER_MARK_PATH\" TEXT," + // 10: videoNoWaterMarkPath
                "\"VIDEO_TYPE\" TEXT," + // 11: videoType
                "\"CATEGORY_ID\" TEXT," + // 12: categoryId
                "\"DURATION\" INTEGER NOT NULL ," + // 13: duration
                "\"MUSIC_ID\" TEXT," + // 14: musicId
                "\"WIDTH\" INTEGER NOT NULL ," + // 15: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 16: height
                "\"MAKE_TIME\" INTEGER NOT NULL ," + // 17: makeTime
                "\"MAKE_FLAG\" INTEGER NOT NULL ," + // 18: makeFlag
                "\"FILE_ID\" TEXT," + // 19: fileId
                "\"TASK_ID\" TEXT," + // 20: taskId
                "\"BUSINESS_ID\" TEXT," + // 21: businessId
                "\"FAIL_MSG\" TEXT," + // 22: failMsg
                "\"FAIL_TYPE\" INTEGER NOT NULL );"); // 23: failType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes true, so the drop succeeds even when the table does not
        // exist; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into an Android SQLiteStatement; it must stay in step with the
     * DatabaseStatement overload below, which binds the same fields to the same slots.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateEntity entity) {
        // Clearing first resets every slot to NULL, so a null field skipped below stays NULL
        // instead of keeping the value bound for an earlier entity.
        stmt.clearBindings();

        // A null id is left unbound, so slot 1 is NULL and SQLite chooses the AUTOINCREMENT key; a
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive-backed columns are bound without a check, matching their NOT NULL
        // declarations.
        stmt.bindLong(2, entity.getTemplateLongId());

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }

        String templateTitle = entity.getTemplateTitle();
        if (templateTitle != null) {
            stmt.bindString(4, templateTitle);
        }

        String templateIcon = entity.getTemplateIcon();
        if (templateIcon != null) {
            stmt.bindString(5, templateIcon);
        }

        String projectUrl = entity.getProjectUrl();
        if (projectUrl != null) {
            stmt.bindString(6, projectUrl);
        }

        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(7, subtype);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(8, tcid);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(10, videoPath);
        }

        String videoNoWaterMarkPath = entity.getVideoNoWaterMarkPath();
        if (videoNoWaterMarkPath != null) {
            stmt.bindString(11, videoNoWaterMarkPath);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(12, videoType);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(13, categoryId);
        }
        // Slot 14 holds duration, ordinal 13, because slot numbers are 1-based and ordinals are
        // 0-based.
        stmt.bindLong(14, entity.getDuration());

        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(15, musicId);
        }
        // width and height are ints widened to long for binding.
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
        stmt.bindLong(18, entity.getMakeTime());
        stmt.bindLong(19, entity.getMakeFlag());

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(20, fileId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(21, taskId);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(22, businessId);
        }

        String failMsg = entity.getFailMsg();
        if (failMsg != null) {
            stmt.bindString(23, failMsg);
        }
        // Slot 24 is the last one and matches failType, the 24th column of the CREATE TABLE.
        stmt.bindLong(24, entity.getFailType());
    }

    /**
     * Same binding as the SQLiteStatement overload, written for greenDAO's DatabaseStatement
     * wrapper; both must change together when a column is added or moved.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateEntity entity) {
        stmt.clearBindings();

        // A null id leaves slot 1 NULL here too, so an insert through this path also lets SQLite
        // pick the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTemplateLongId());

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }

        String templateTitle = entity.getTemplateTitle();
        if (templateTitle != null) {
            stmt.bindString(4, templateTitle);
        }

        String templateIcon = entity.getTemplateIcon();
        if (templateIcon != null) {
            stmt.bindString(5, templateIcon);
        }

        String projectUrl = entity.getProjectUrl();
        if (projectUrl != null) {
            stmt.bindString(6, projectUrl);
        }

        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(7, subtype);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(8, tcid);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(10, videoPath);
        }

        String videoNoWaterMarkPath = entity.getVideoNoWaterMarkPath();
        if (videoNoWaterMarkPath != null) {
            stmt.bindString(11, videoNoWaterMarkPath);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(12, videoType);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(13, categoryId);
        }
        stmt.bindLong(14, entity.getDuration());

        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(15, musicId);
        }
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
        stmt.bindLong(18, entity.getMakeTime());
        stmt.bindLong(19, entity.getMakeFlag());

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(20, fileId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(21, taskId);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(22, businessId);
        }

        String failMsg = entity.getFailMsg();
        if (failMsg != null) {
            stmt.bindString(23, failMsg);
        }
        // Slot 24 again closes the row; every bind slot equals the property ordinal plus one.
        stmt.bindLong(24, entity.getFailType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0. It is checked with isNull first, so SQL NULL yields
        // a null Long instead of whatever getLong returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TemplateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 24 consecutive columns starting at offset; with offset 5, id is
        // read from column 5 and failType from column 28. Arguments are passed in ordinal order,
        // so the TemplateEntity constructor's parameter order must be the same.
        TemplateEntity entity = new TemplateEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // templateLongId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // templateId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // templateTitle
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // templateIcon
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subtype
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tcid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbPath
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoPath
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoNoWaterMarkPath
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // categoryId
                cursor.getLong(offset + 13), // duration
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // musicId
                cursor.getInt(offset + 15), // width
                cursor.getInt(offset + 16), // height
                cursor.getLong(offset + 17), // makeTime
                cursor.getInt(offset + 18), // makeFlag
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fileId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // taskId
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // businessId
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // failMsg
                cursor.getInt(offset + 23) // failType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateEntity entity, int offset) {
        // Refills an existing entity instead of allocating one, reading the same columns as the
        // constructor-based overload; nullable columns keep the isNull check, and primitive ones
        // are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateLongId(cursor.getLong(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTcid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoNoWaterMarkPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategoryId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // NOT NULL columns such as duration skip the isNull check, since the schema forbids NULL
        // there.
        entity.setDuration(cursor.getLong(offset + 13));
        entity.setMusicId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWidth(cursor.getInt(offset + 15));
        entity.setHeight(cursor.getInt(offset + 16));
        entity.setMakeTime(cursor.getLong(offset + 17));
        entity.setMakeFlag(cursor.getInt(offset + 18));
        entity.setFileId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTaskId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBusinessId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFailMsg(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Ends at offset + 23, the same last column as in the constructor-based overload.
        entity.setFailType(cursor.getInt(offset + 23));
    }

    /**
     * Receives the row id SQLite produced for the insert. It is written into the entity and also
     * returned as the key, so after the insert getKey and hasKey see the new id.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Whether the entity already has a primary key.
     */
    @Override
    public boolean hasKey(TemplateEntity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. It is true once an id has been set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Always true, so the base DAO treats stored entities of this type as updatable.
        return true;
    }

}
