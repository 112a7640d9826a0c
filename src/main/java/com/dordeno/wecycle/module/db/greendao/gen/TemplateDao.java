/*
 * Maps Template entities to rows of the SQLite table TEMPLATE through greenDAO's AbstractDao,
 * keyed by a nullable Long id. Properties fixes each field's ordinal and column name.
 * createTable's column list, bindValues (parameter index = ordinal + 1) and readEntity (cursor
 * column = offset + ordinal) all follow that same order, so adding or moving a column means
 * changing all four together. Writes go through bindValues, reads through readEntity and readKey,
 * and after an insert updateKeyAfterInsert copies the new row id back into the entity. String
 * fields may be null and are stored as NULL; numeric and boolean fields live in NOT NULL columns,
 * with needDownload stored as 1 or 0.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE".
 */
public class TemplateDao extends AbstractDao<Template, Long> {

    /**
     * Same table name as the quoted literal in createTable and dropTable; those SQL strings repeat
     * it rather than using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity Template, mapping its fields to column names.
     */
    public static class Properties {

        /**
         * id is the only property flagged as primary key (the fourth argument is true), and its
         * column is "_id" rather than ID; ordinal 0 means bind parameter 1 and cursor column
         * offset + 0.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");

        /**
         * Each ordinal n maps to bind parameter n + 1 and cursor column offset + n; for title,
         * ordinal 1 gives bindString(2, ...) and getString(offset + 1).
         */
        public static final Property title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property ver = new Property(2, int.class, "ver", false, "VER");
        public static final Property orderno = new Property(3, int.class, "orderno", false, "ORDERNO");
        public static final Property tcid = new Property(4, int.class, "tcid", false, "TCID");
        public static final Property icon = new Property(5, String.class, "icon", false, "ICON");
        public static final Property intro = new Property(6, String.class, "intro", false, "INTRO");
        public static final Property lang = new Property(7, String.class, "lang", false, "LANG");
        public static final Property country = new Property(8, String.class, "country", false, "COUNTRY");
        public static final Property previewurl = new Property(9, String.class, "previewurl", false, "PREVIEWURL");
        public static final Property previewtype = new Property(10, int.class, "previewtype", false, "PREVIEWTYPE");
        public static final Property publishtime = new Property(11, String.class, "publishtime", false, "PUBLISHTIME");
        public static final Property expiretime = new Property(12, String.class, "expiretime", false, "EXPIRETIME");
        public static final Property filesize = new Property(13, int.class, "filesize", false, "FILESIZE");
        public static final Property appminver = new Property(14, String.class, "appminver", false, "APPMINVER");
        public static final Property downurl = new Property(15, String.class, "downurl", false, "DOWNURL");
        public static final Property scene = new Property(16, String.class, "scene", false, "SCENE");
        public static final Property scenecode = new Property(17, int.class, "scenecode", false, "SCENECODE");
        public static final Property author = new Property(18, String.class, "author", false, "AUTHOR");


        /**
         * From here the camelCase field names become underscored column names, e.g. infoMark
         * becomes INFO_MARK, so raw SQL must use the column name, not the field name.
         */
        public static final Property infoMark = new Property(19, int.class, "infoMark", false, "INFO_MARK");

        public static final Property downFlag = new Property(20, int.class, "downFlag", false, "DOWN_FLAG");
        public static final Property delFlag = new Property(21, int.class, "delFlag", false, "DEL_FLAG");
        public static final Property appFlag = new Property(22, int.class, "appFlag", false, "APP_FLAG");
        /**
         * updatetime is the only long field besides id; it is bound with bindLong and read with
         * getLong, so values outside the int range round-trip intact.
         */
        public static final Property updatetime = new Property(23, long.class, "updatetime", false, "UPDATETIME");
        public static final Property filePath = new Property(24, String.class, "filePath", false, "FILE_PATH");

        public static final Property fromType = new Property(25, int.class, "fromType", false, "FROM_TYPE");
        public static final Property layoutFlag = new Property(26, int.class, "layoutFlag", false, "LAYOUT_FLAG");

        public static final Property extInfo = new Property(27, String.class, "extInfo", false, "EXT_INFO");

        public static final Property configureCount = new Property(28, int.class, "configureCount", false, "CONFIGURE_COUNT");

        /**
         * The boolean is kept in an INTEGER column: bindValues writes 1 or 0 and readEntity treats
         * any nonzero value as true.
         */
        public static final Property needDownload = new Property(29, boolean.class, "needDownload", false, "NEED_DOWNLOAD");

        public static final Property catagoryID = new Property(30, int.class, "catagoryID", false, "CATAGORY_ID");

        public static final Property state = new Property(31, int.class, "state", false, "STATE");

        public static final Property event = new Property(32, String.class, "event", false, "EVENT");

        /**
         * businessType has the last ordinal, 33, so an appended column would take ordinal 34, bind
         * parameter 35 and cursor column offset + 34.
         */
        public static final Property businessType = new Property(33, int.class, "businessType", false, "BUSINESS_TYPE");
    }

    public TemplateDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to AbstractDao together with the config; the single-argument
     * constructor above leaves it out.
     */
    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "TEMPLATE" (", so
        // a second call is a no-op instead of a SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserting NULL for _id
        // makes SQLite assign the next row id. The NOT NULL columns hold the primitive fields,
        // which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"VER\" INTEGER NOT NULL ," + // 2: ver
                "\"ORDERNO\" INTEGER NOT NULL ," + // 3: orderno
                "\"TCID\" INTEGER NOT NULL ," + // 4: tcid
                "\"ICON\" TEXT," + // 5: icon
                "\"INTRO\" TEXT," + // 6: intro
                "\"LANG\" TEXT," + // 7: lang
                "\"COUNTRY\" TEXT," + // 8: country
                "\"PREVIEWURL\" TEXT," + // 9: previewurl
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 10: previewtype
                "\"PUBLISHTIME\" TEXT," + // 11: publishtime
                "\"EXPIRETIME\" TEXT," + // 12: expiretime
                "\"FILESIZE\" INTEGER NOT NULL ," + // 13: filesize
                "\"APPMINVER\" TEXT," + // 14: appminver
                "\"DOWNURL\" TEXT," + // 15: downurl
                "\"SCENE\" TEXT," + // 16: scene
                "\"SCENECODE\" INTEGER NOT NULL ," + // 17: scenecode
                "\"AUTHOR\" TEXT," + // 18: author
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 19: infoMark
                "\"DOWN_FLAG\" INTEGER NOT NULL ," + // 20: downFlag
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 21: delFlag
                "\"APP_FLAG\" INTEGER NOT NULL ," + // 22: appFlag
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 23: updatetime
                "\"FILE_PATH\" TEXT," + // 24: filePath
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 25: fromType
                "\"LAYOUT_FLAG\" INTEGER NOT NULL ," + // 26: layoutFlag
                "\"EXT_INFO\" TEXT," + // 27: extInfo
                "\"CONFIGURE_COUNT\" INTEGER NOT NULL ," + // 28: configureCount
                "\"NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 29: needDownload
                "\"CATAGORY_ID\" INTEGER NOT NULL ," + // 30: catagoryID
                "\"STATE\" INTEGER NOT NULL ," + // 31: state
                "\"EVENT\" TEXT," + // 32: event
                "\"BUSINESS_TYPE\" INTEGER NOT NULL );"); // 33: businessType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw a SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Template entity) {
        // Clearing first matters because the statement can be reused across entities: null strings
        // are skipped below, so without this a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, i.e. NULL, which lets SQLite generate the key as
        // described in createTable.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Every nullable string follows this pattern: bind when non-null, otherwise leave the
        // cleared parameter as NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Primitive int fields are always bound, widened to long; they match the NOT NULL INTEGER
        // columns.
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }

        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }

        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());

        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        // The boolean becomes 1L or 0L, since SQLite has no separate boolean type.
        stmt.bindLong(30, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(33, event);
        }
        // Parameter 34 is the last one; the count of bound positions has to equal the 34
        // properties, or values land in the wrong columns.
        stmt.bindLong(34, entity.getBusinessType());
    }

    /**
     * Same mapping as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * abstraction; the two bodies have to stay identical when columns change.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Template entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }

        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }

        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());

        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        // Same 1L or 0L encoding as the other overload, so either path stores needDownload the
        // same way.
        stmt.bindLong(30, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(33, event);
        }
        stmt.bindLong(34, entity.getBusinessType());
    }

    @Override
    public Long getKey(Template entity) {
        // Null-safe: returns null both for a null entity and for an entity whose id has not been
        // assigned yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Template entity) {
        // Unlike getKey this dereferences the entity, so it needs a non-null argument; it returns
        // false only when id is null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that it may write values back into Template objects,
        // such as the key set in updateKeyAfterInsert.
        return true;
    }

    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // offsetA to offsetO hold the cursor positions of nullable columns, each used twice below
        // (isNull check, then read): A = id (0), B = title (1), C = icon (5) through O = extInfo
        // (27). offset shifts every column, so with offset 10 title is read from column 11.
        int offsetA = offset + 0;
        int offsetB = offset + 1;
        int offsetC = offset + 5;
        int offsetD = offset + 6;
        int offsetE = offset + 7;
        int offsetF = offset + 8;
        int offsetG = offset + 9;
        int offsetH = offset + 11;
        int offsetI = offset + 12;
        int offsetJ = offset + 14;
        int offsetK = offset + 15;
        int offsetL = offset + 16;
        int offsetM = offset + 18;
        int offsetN = offset + 24;
        int offsetO = offset + 27;

        // The arguments follow the Template constructor's parameter order, which here equals
        // ordinal order. Nullable columns become null when the cursor holds NULL, while primitive
        // columns are read directly.
        Template entity = new Template( //
                cursor.isNull(offsetA) ? null : cursor.getLong(offsetA), // id
                cursor.isNull(offsetB) ? null : cursor.getString(offsetB), // title
                cursor.getInt(offset + 2), // ver
                cursor.getInt(offset + 3), // orderno
                cursor.getInt(offset + 4), // tcid
                cursor.isNull(offsetC) ? null : cursor.getString(offsetC), // icon
                cursor.isNull(offsetD) ? null : cursor.getString(offsetD), // intro
                cursor.isNull(offsetE) ? null : cursor.getString(offsetE), // lang
                cursor.isNull(offsetF) ? null : cursor.getString(offsetF), // country
                cursor.isNull(offsetG) ? null : cursor.getString(offsetG), // previewurl
                cursor.getInt(offset + 10), // previewtype
                cursor.isNull(offsetH) ? null : cursor.getString(offsetH), // publishtime
                cursor.isNull(offsetI) ? null : cursor.getString(offsetI), // expiretime
                cursor.getInt(offset + 13), // filesize
                cursor.isNull(offsetJ) ? null : cursor.getString(offsetJ), // appminver
                cursor.isNull(offsetK) ? null : cursor.getString(offsetK), // downurl
                cursor.isNull(offsetL) ? null : cursor.getString(offsetL), // scene
                cursor.getInt(offset + 17), // scenecode
                cursor.isNull(offsetM) ? null : cursor.getString(offsetM), // author
                cursor.getInt(offset + 19), // infoMark
                cursor.getInt(offset + 20), // downFlag
                cursor.getInt(offset + 21), // delFlag
                cursor.getInt(offset + 22), // appFlag
                cursor.getLong(offset + 23), // updatetime
                cursor.isNull(offsetN) ? null : cursor.getString(offsetN), // filePath
                cursor.getInt(offset + 25), // fromType
                cursor.getInt(offset + 26), // layoutFlag
                cursor.isNull(offsetO) ? null : cursor.getString(offsetO), // extInfo
                cursor.getInt(offset + 28), // configureCount
                cursor.getShort(offset + 29) != 0, // needDownload
                cursor.getInt(offset + 30), // catagoryID
                cursor.getInt(offset + 31), // state
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // event
                cursor.getInt(offset + 33) // businessType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        // Fills an existing Template in place instead of allocating one, using the same column
        // positions and null handling as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.getInt(offset + 2));
        entity.setOrderno(cursor.getInt(offset + 3));
        entity.setTcid(cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreviewtype(cursor.getInt(offset + 10));
        entity.setPublishtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpiretime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilesize(cursor.getInt(offset + 13));
        entity.setAppminver(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setScene(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScenecode(cursor.getInt(offset + 17));
        entity.setAuthor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoMark(cursor.getInt(offset + 19));
        entity.setDownFlag(cursor.getInt(offset + 20));
        entity.setDelFlag(cursor.getInt(offset + 21));
        entity.setAppFlag(cursor.getInt(offset + 22));
        entity.setUpdatetime(cursor.getLong(offset + 23));
        entity.setFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFromType(cursor.getInt(offset + 25));
        entity.setLayoutFlag(cursor.getInt(offset + 26));
        entity.setExtInfo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setConfigureCount(cursor.getInt(offset + 28));
        // getShort(...) != 0 decodes the 1 or 0 written by bindValues; any other nonzero value
        // also reads as true.
        entity.setNeedDownload(cursor.getShort(offset + 29) != 0);
        entity.setCatagoryID(cursor.getInt(offset + 30));
        entity.setState(cursor.getInt(offset + 31));
        entity.setEvent(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setBusinessType(cursor.getInt(offset + 33));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(Template entity, long rowId) {
        // Because _id aliases the SQLite rowid, the rowId returned by the insert is the new key;
        // the entity is updated in place and the same value is returned.
        entity.setId(rowId);
        return rowId;
    }
}
