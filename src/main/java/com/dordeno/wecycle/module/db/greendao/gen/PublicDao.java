/*
 * Maps the Public entity to the SQLite table PUBLIC for greenDAO, the object mapper the code
 * extends. The Properties ordinals, the column order in createTable, the 1-based parameter numbers
 * in the two bindValues methods and the 0-based cursor offsets in both readEntity methods must all
 * describe the same 19 columns in the same order. The base class fills statements through
 * bindValues when writing, and builds or refreshes entities through readEntity when reading. After
 * an insert it hands the new row id back through updateKeyAfterInsert.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Public;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC".
 */
public class PublicDao extends AbstractDao<Public, Long> {

    /**
     * Table name used by the base class when it builds its statements; it must match the quoted
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "PUBLIC";

    /**
     * Properties of entity Public.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records, in order, its ordinal, Java type, property name, whether it is
         * the primary key, and column name; the ordinal equals the column's position, so it must
         * stay in step with createTable and the bind and read code.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property projectUrl = new Property(1, String.class, "project_url", false, "PROJECT_URL");
        public final static Property projectTitle = new Property(2, String.class, "project_title", false, "PROJECT_TITLE");
        public final static Property videoDesc = new Property(3, String.class, "video_desc", false, "VIDEO_DESC");
        /**
         * Primitive types such as long, int and double here pair with NOT NULL columns, while
         * object types such as String, Long and Date pair with nullable ones.
         */
        public final static Property videoDuration = new Property(4, long.class, "video_duration", false, "VIDEO_DURATION");
        public final static Property videoGpsAccuracy = new Property(5, int.class, "video_gps_accuracy", false, "VIDEO_GPS_ACCURACY");
        public final static Property videoLatitude = new Property(6, double.class, "video_latitude", false, "VIDEO_LATITUDE");
        public final static Property videoLongitude = new Property(7, double.class, "video_longitude", false, "VIDEO_LONGITUDE");
        public final static Property videoAddress = new Property(8, String.class, "video_address", false, "VIDEO_ADDRESS");
        public final static Property videoAddressDetail = new Property(9, String.class, "video_address_detail", false, "VIDEO_ADDRESS_DETAIL");
        public final static Property videoThumbnailUrl = new Property(10, String.class, "video_thumbnail_url", false, "VIDEO_THUMBNAIL_URL");
        public final static Property videoLocalUrl = new Property(11, String.class, "video_local_url", false, "VIDEO_LOCAL_URL");
        public final static Property friends = new Property(12, String.class, "friends", false, "FRIENDS");
        public final static Property permission = new Property(13, int.class, "permission", false, "PERMISSION");
        public final static Property shareFlag = new Property(14, long.class, "share_flag", false, "SHARE_FLAG");
        public final static Property shareTypeMask = new Property(15, long.class, "share_type_mask", false, "SHARE_TYPE_MASK");
        /**
         * Dates are kept as an INTEGER column of epoch milliseconds; bindValues writes getTime()
         * and readEntity rebuilds the Date from it.
         */
        public final static Property modifyTime = new Property(16, Date.class, "modify_time", false, "MODIFY_TIME");
        public final static Property uploadNodes = new Property(17, String.class, "upload_nodes", false, "UPLOAD_NODES");
        public final static Property localNodes = new Property(18, String.class, "local_nodes", false, "LOCAL_NODES");
    }


    /**
     * Builds the DAO with no session, so it works only from its DaoConfig.
     */
    public PublicDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO tied to a DaoSession, which the base class keeps alongside the config.
     */
    public PublicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PUBLIC", so
        // calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets the cursor positions read by readEntity; _id is an INTEGER
        // PRIMARY KEY, which SQLite treats as the row id, and the NOT NULL columns are exactly
        // those backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_URL\" TEXT," + // 1: project_url
                "\"PROJECT_TITLE\" TEXT," + // 2: project_title
                "\"VIDEO_DESC\" TEXT," + // 3: video_desc
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 4: video_duration
                "\"VIDEO_GPS_ACCURACY\" INTEGER NOT NULL ," + // 5: video_gps_accuracy
                "\"VIDEO_LATITUDE\" REAL NOT NULL ," + // 6: video_latitude
                "\"VIDEO_LONGITUDE\" REAL NOT NULL ," + // 7: video_longitude
                "\"VIDEO_ADDRESS\" TEXT," + // 8: video_address
                "\"VIDEO_ADDRESS_DETAIL\" TEXT," + // 9: video_address_detail
                "\"VIDEO_THUMBNAIL_URL\" TEXT," + // 10: video_thumbnail_url
                "\"VIDEO_LOCAL_URL\" TEXT," + // 11: video_local_url
                "\"FRIENDS\" TEXT," + // 12: friends
                "\"PERMISSION\" INTEGER NOT NULL ," + // 13: permission
                "\"SHARE_FLAG\" INTEGER NOT NULL ," + // 14: share_flag
                "\"SHARE_TYPE_MASK\" INTEGER NOT NULL ," + // 15: share_type_mask
                "\"MODIFY_TIME\" INTEGER," + // 16: modify_time
                "\"UPLOAD_NODES\" TEXT," + // 17: upload_nodes
                "\"LOCAL_NODES\" TEXT);"); // 18: local_nodes
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error;
        // with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Public entity) {
        // Clearing first resets every parameter to NULL, so each nullable field that is skipped
        // below is written as NULL rather than keeping the value bound for the previous entity.
        stmt.clearBindings();

        // Parameter numbers are the column ordinal plus one, because SQLite statement parameters
        // start at 1; for example id, ordinal 0, binds parameter 1.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks the row id itself on insert.
            stmt.bindLong(1, id);
        }

        String project_url = entity.getProject_url();
        if (project_url != null) {
            stmt.bindString(2, project_url);
        }

        String project_title = entity.getProject_title();
        if (project_title != null) {
            stmt.bindString(3, project_title);
        }

        String video_desc = entity.getVideo_desc();
        if (video_desc != null) {
            stmt.bindString(4, video_desc);
        }
        // Primitive fields are bound without a null check since they cannot be null, matching
        // their NOT NULL columns.
        stmt.bindLong(5, entity.getVideo_duration());
        stmt.bindLong(6, entity.getVideo_gps_accuracy());
        stmt.bindDouble(7, entity.getVideo_latitude());
        stmt.bindDouble(8, entity.getVideo_longitude());

        String video_address = entity.getVideo_address();
        if (video_address != null) {
            stmt.bindString(9, video_address);
        }

        String video_address_detail = entity.getVideo_address_detail();
        if (video_address_detail != null) {
            stmt.bindString(10, video_address_detail);
        }

        String video_thumbnail_url = entity.getVideo_thumbnail_url();
        if (video_thumbnail_url != null) {
            stmt.bindString(11, video_thumbnail_url);
        }

        String video_local_url = entity.getVideo_local_url();
        if (video_local_url != null) {
            stmt.bindString(12, video_local_url);
        }

        String friends = entity.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        // Permission has ordinal 13, so it binds parameter 14; the same plus-one rule gives
        // share_flag 15 and share_type_mask 16.
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getShare_flag());
        stmt.bindLong(16, entity.getShare_type_mask());

        Date modify_time = entity.getModify_time();
        if (modify_time != null) {
            // A date is stored as its millisecond count, so a Date holding 1500 ms binds the
            // integer 1500.
            stmt.bindLong(17, modify_time.getTime());
        }

        String upload_nodes = entity.getUpload_nodes();
        if (upload_nodes != null) {
            stmt.bindString(18, upload_nodes);
        }

        String local_nodes = entity.getLocal_nodes();
        if (local_nodes != null) {
            // Local_nodes is the last column, ordinal 18, and so binds the highest parameter, 19.
            stmt.bindString(19, local_nodes);
        }
    }

    /**
     * Binds the same values at the same positions as the SQLiteStatement overload, but through
     * greenDAO's Database statement wrapper; the two must be changed together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Public modelItem) {
        // Resets all parameters to NULL so skipped nullable fields are stored as NULL.
        stmt.clearBindings();
        Long id = modelItem.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String project_url = modelItem.getProject_url();
        if (project_url != null) {
            stmt.bindString(2, project_url);
        }

        String project_title = modelItem.getProject_title();
        if (project_title != null) {
            stmt.bindString(3, project_title);
        }

        String video_desc = modelItem.getVideo_desc();
        if (video_desc != null) {
            stmt.bindString(4, video_desc);
        }
        // These primitive values are always bound, as their columns reject NULL.
        stmt.bindLong(5, modelItem.getVideo_duration());
        stmt.bindLong(6, modelItem.getVideo_gps_accuracy());
        stmt.bindDouble(7, modelItem.getVideo_latitude());
        stmt.bindDouble(8, modelItem.getVideo_longitude());

        String video_address = modelItem.getVideo_address();
        if (video_address != null) {
            stmt.bindString(9, video_address);
        }

        String video_address_detail = modelItem.getVideo_address_detail();
        if (video_address_detail != null) {
            stmt.bindString(10, video_address_detail);
        }

        String video_thumbnail_url = modelItem.getVideo_thumbnail_url();
        if (video_thumbnail_url != null) {
            stmt.bindString(11, video_thumbnail_url);
        }

        String video_local_url = modelItem.getVideo_local_url();
        if (video_local_url != null) {
            stmt.bindString(12, video_local_url);
        }

        String friends = modelItem.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        stmt.bindLong(14, modelItem.getPermission());
        stmt.bindLong(15, modelItem.getShare_flag());
        stmt.bindLong(16, modelItem.getShare_type_mask());

        Date modify_time = modelItem.getModify_time();
        if (modify_time != null) {
            // Stores the date as epoch milliseconds, the form readEntity turns back into a Date.
            stmt.bindLong(17, modify_time.getTime());
        }

        String upload_nodes = modelItem.getUpload_nodes();
        if (upload_nodes != null) {
            stmt.bindString(18, upload_nodes);
        }

        String local_nodes = modelItem.getLocal_nodes();
        if (local_nodes != null) {
            stmt.bindString(19, local_nodes);
        }

    }

    /**
     * The key sits in the first of this entity's columns, so it is read at offset + 0; a NULL
     * column gives a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Public readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, which lets the entity's columns start part way
        // into a wider row; with offset 3, id comes from column 3 and local_nodes from column 21.
        // Nullable columns are tested with isNull so they become null, while primitive columns are
        // read directly, relying on their NOT NULL constraint.
        Public entity = new Public( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project_url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // project_title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video_desc
                cursor.getLong(offset + 4), // video_duration
                cursor.getInt(offset + 5), // video_gps_accuracy
                cursor.getDouble(offset + 6), // video_latitude
                cursor.getDouble(offset + 7), // video_longitude
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // video_address
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // video_address_detail
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video_thumbnail_url
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // video_local_url
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // friends
                cursor.getInt(offset + 13), // permission
                cursor.getLong(offset + 14), // share_flag
                cursor.getLong(offset + 15), // share_type_mask
                cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // modify_time
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // upload_nodes
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // local_nodes
        );
        // Returns a new instance filled from the current cursor row; the cursor's position is left
        // unchanged.
        return entity;
    }

    /**
     * Writes the current row into an existing instance through its setters, using the same offsets
     * and null handling as the constructor form, so a loaded object can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, Public entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideo_duration(cursor.getLong(offset + 4));
        entity.setVideo_gps_accuracy(cursor.getInt(offset + 5));
        entity.setVideo_latitude(cursor.getDouble(offset + 6));
        entity.setVideo_longitude(cursor.getDouble(offset + 7));
        entity.setVideo_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_address_detail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo_thumbnail_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideo_local_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFriends(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPermission(cursor.getInt(offset + 13));
        entity.setShare_flag(cursor.getLong(offset + 14));
        entity.setShare_type_mask(cursor.getLong(offset + 15));
        // Turns the stored millisecond count back into a Date, or null when the column is NULL.
        entity.setModify_time(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpload_nodes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocal_nodes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * After an insert the base class passes the row id SQLite assigned; because _id aliases the
     * row id, storing it as the entity's id keeps the object and its row linked for later updates
     * and deletes.
     */
    @Override
    public final Long updateKeyAfterInsert(Public entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns the entity's id, or null for a null entity or for one not yet given an id.
     */
    @Override
    public Long getKey(Public entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity with a null id counts as having no key, which is the case before its first insert.
     */
    @Override
    public boolean hasKey(Public entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that instances may be updated in place, as the
     * readEntity overload that takes an existing entity does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
