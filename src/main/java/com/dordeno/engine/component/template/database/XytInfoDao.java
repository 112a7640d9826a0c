/*
 * Maps XytInfo objects to rows of one SQLite table and back. Each column is described by an
 * ItemProperty whose ordinal matches its position in the CREATE TABLE statement. cursorToItem can
 * therefore read a full-table query by index, while itemToContentValues keys values by column
 * name. Single-row delete and update match on the id column; inserts, reads and batches come from
 * SuperAbstractDB.
 */
package com.dordeno.engine.component.template.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.engine.component.template.model.XytInfo;

public class XytInfoDao extends SuperAbstractDB<XytInfo> {

    public static final String TABLENAME = "xyt_info_v2";

    /**
     * Ordinals must follow the column order of createTable, since a query with a null projection
     * returns columns in table order and cursorToItem reads by these indexes; reordering one side
     * shifts every field.
     */
    public static final SuperAbstractDB.ItemProperty Id = new SuperAbstractDB.ItemProperty(0, Long.class, true, "id");
    public static final SuperAbstractDB.ItemProperty XytZipttId = new SuperAbstractDB.ItemProperty(1, String.class, false, "xytZipId");
    public static final SuperAbstractDB.ItemProperty TtidLong = new SuperAbstractDB.ItemProperty(2, long.class, false, "ttidLong");
    public static final SuperAbstractDB.ItemProperty TtidHexStr = new SuperAbstractDB.ItemProperty(3, String.class, false, "ttidHexStr");
    public static final SuperAbstractDB.ItemProperty TemplateType = new SuperAbstractDB.ItemProperty(4, int.class, false, "templateType");
    public static final SuperAbstractDB.ItemProperty FilePath = new SuperAbstractDB.ItemProperty(5, String.class, false, "filePath");
    public static final SuperAbstractDB.ItemProperty FileName = new SuperAbstractDB.ItemProperty(6, String.class, false, "fileName");
    public static final SuperAbstractDB.ItemProperty ExtraInfo = new SuperAbstractDB.ItemProperty(7, String.class, false, "extraInfo");
    public static final SuperAbstractDB.ItemProperty Title = new SuperAbstractDB.ItemProperty(8, String.class, false, "title");
    public static final SuperAbstractDB.ItemProperty FromType = new SuperAbstractDB.ItemProperty(9, int.class, false, "fromType");
    public static final SuperAbstractDB.ItemProperty CatagoryID = new SuperAbstractDB.ItemProperty(10, int.class, false, "catagoryID");
    public static final SuperAbstractDB.ItemProperty Version = new SuperAbstractDB.ItemProperty(11, int.class, false, "version");
    public static final SuperAbstractDB.ItemProperty LayoutFlag = new SuperAbstractDB.ItemProperty(12, int.class, false, "layoutFlag");
    public static final SuperAbstractDB.ItemProperty StreamWidth = new SuperAbstractDB.ItemProperty(13, int.class, false, "streamWidth");
    public static final SuperAbstractDB.ItemProperty StreamHeight = new SuperAbstractDB.ItemProperty(14, int.class, false, "streamHeight");
    public static final SuperAbstractDB.ItemProperty CreateTime = new SuperAbstractDB.ItemProperty(15, long.class, false, "createTime");
    public static final SuperAbstractDB.ItemProperty SubPasterId = new SuperAbstractDB.ItemProperty(16, String.class, false, "subPasterId");
    public static final SuperAbstractDB.ItemProperty NeedDownload = new SuperAbstractDB.ItemProperty(17, boolean.class, false, "needDownload");
    public static final SuperAbstractDB.ItemProperty ConfigureCount = new SuperAbstractDB.ItemProperty(18, int.class, false, "configureCount");
    /**
     * This column stays last because upgrading from below version 4 appends it with ALTER TABLE
     * ADD, and appended columns go to the end, which keeps ordinal 19 valid on upgraded databases.
     */
    public static final SuperAbstractDB.ItemProperty TemplateDefault = new SuperAbstractDB.ItemProperty(19, boolean.class, false, "templateDefault");

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        // Columns backed by primitive model fields are NOT NULL, while String columns may hold
        // NULL; IF NOT EXISTS makes a repeated call do nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" (" +
                "\"" + Id.columnName + "\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"" + XytZipttId.columnName + "\" TEXT," + // 1: xytZipId
                "\"" + TtidLong.columnName + "\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"" + TtidHexStr.columnName + "\" TEXT," + // 3: ttidHexStr
                "\"" + TemplateType.columnName + "\" INTEGER NOT NULL ," + // 4: templateType
                "\"" + FilePath.columnName + "\" TEXT," + // 5: filePath
                "\"" + FileName.columnName + "\" TEXT," + // 6: fileName
                "\"" + ExtraInfo.columnName + "\" TEXT," + // 7: extraInfo
                "\"" + Title.columnName + "\" TEXT," + // 8: title
                "\"" + FromType.columnName + "\" INTEGER NOT NULL ," + // 9: fromType
                "\"" + CatagoryID.columnName + "\" INTEGER NOT NULL ," + // 10: catagoryID
                "\"" + Version.columnName + "\" INTEGER NOT NULL ," + // 11: version
                "\"" + LayoutFlag.columnName + "\" INTEGER NOT NULL ," + // 12: layoutFlag
                "\"" + StreamWidth.columnName + "\" INTEGER NOT NULL ," + // 13: streamWidth
                "\"" + StreamHeight.columnName + "\" INTEGER NOT NULL ," + // 14: streamHeight
                "\"" + CreateTime.columnName + "\" INTEGER NOT NULL ," + // 15: createTime
                "\"" + SubPasterId.columnName + "\" TEXT," + // 16: subPasterId
                "\"" + NeedDownload.columnName + "\" INTEGER NOT NULL ," + // 17: needDownload
                "\"" + ConfigureCount.columnName + "\" INTEGER NOT NULL ," + // 18: configureCount
                "\"" + TemplateDefault.columnName + "\" INTEGER NOT NULL " + // 19: templateDefault
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets this run on a database that never had the table, as onUpgrade and
        // onDowngrade do before recreating it.
        String sql = "DROP TABLE IF EXISTS \"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public XytInfo cursorToItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        XytInfo output = new XytInfo();
        // Nullable columns are tested with isNull first so a NULL maps to a null Long or String
        // instead of whatever the typed getter returns for NULL.
        output.setId(cursor.isNull(Id.ordinal) ? null : cursor.getLong(Id.ordinal));
        output.setXytZipttId(cursor.isNull(XytZipttId.ordinal) ? null : cursor.getString(XytZipttId.ordinal));
        // NOT NULL columns are read directly without an isNull test.
        output.setTtidLong(cursor.getLong(TtidLong.ordinal));
        output.setTtidHexStr(cursor.isNull(TtidHexStr.ordinal) ? null : cursor.getString(TtidHexStr.ordinal));
        output.setTemplateType(cursor.getInt(TemplateType.ordinal));
        output.setFilePath(cursor.isNull(FilePath.ordinal) ? null : cursor.getString(FilePath.ordinal));
        output.setFileName(cursor.isNull(FileName.ordinal) ? null : cursor.getString(FileName.ordinal));
        output.setExtraInfo(cursor.isNull(ExtraInfo.ordinal) ? null : cursor.getString(ExtraInfo.ordinal));
        output.setTitle(cursor.isNull(Title.ordinal) ? null : cursor.getString(Title.ordinal));
        output.setFromType(cursor.getInt(FromType.ordinal));
        output.setCatagoryID(cursor.getInt(CatagoryID.ordinal));
        output.setVersion(cursor.getInt(Version.ordinal));
        output.setLayoutFlag(cursor.getInt(LayoutFlag.ordinal));
        output.setStreamWidth(cursor.getInt(StreamWidth.ordinal));
        output.setStreamHeight(cursor.getInt(StreamHeight.ordinal));
        output.setCreateTime(cursor.getLong(CreateTime.ordinal));
        output.setSubPasterId(cursor.isNull(SubPasterId.ordinal) ? null : cursor.getString(SubPasterId.ordinal));
        // Booleans are stored as integers and read back as true for any non-zero value.
        output.setNeedDownload(cursor.getShort(NeedDownload.ordinal) != 0);
        output.setConfigureCount(cursor.getInt(ConfigureCount.ordinal));
        output.setTemplateDefault(cursor.getShort(TemplateDefault.ordinal) != 0);
        return output;
    }

    @Override
    public ContentValues itemToContentValues(XytInfo item) {
        if (item == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        // An id of null or 0 is left out so SQLite assigns a new autoincrement id; any other id is
        // written, and replace then overwrites the row with that id.
        if (item.getId() != null && item.getId() != 0) {
            cv.put(Id.columnName, item.getId());
        }
        // Null strings are left out instead of put as null: on insert or replace the column
        // becomes NULL, but on update it keeps its old value.
        if (item.getXytZipttId() != null) {
            cv.put(XytZipttId.columnName, item.getXytZipttId());
        }
        // Primitive fields are always written, so an update overwrites them even when they are
        // still at their default of 0.
        cv.put(TtidLong.columnName, item.getTtidLong());
        if (item.getTtidHexStr() != null) {
            cv.put(TtidHexStr.columnName, item.getTtidHexStr());
        }
        cv.put(TemplateType.columnName, item.getTemplateType());
        if (item.getFilePath() != null) {
            cv.put(FilePath.columnName, item.getFilePath());
        }
        if (item.getFileName() != null) {
            cv.put(FileName.columnName, item.getFileName());
        }
        if (item.getExtraInfo() != null) {
            cv.put(ExtraInfo.columnName, item.getExtraInfo());
        }
        if (item.getTitle() != null) {
            cv.put(Title.columnName, item.getTitle());
        }
        cv.put(FromType.columnName, item.getFromType());
        cv.put(CatagoryID.columnName, item.getCatagoryID());
        cv.put(Version.columnName, item.getVersion());
        cv.put(LayoutFlag.columnName, item.getLayoutFlag());
        cv.put(StreamWidth.columnName, item.getStreamWidth());
        cv.put(StreamHeight.columnName, item.getStreamHeight());
        cv.put(CreateTime.columnName, item.getCreateTime());
        if (item.getSubPasterId() != null) {
            cv.put(SubPasterId.columnName, item.getSubPasterId());
        }
        // Booleans become 1 or 0, the form cursorToItem decodes.
        cv.put(NeedDownload.columnName, item.getNeedDownload() ? 1 : 0);
        cv.put(ConfigureCount.columnName, item.getConfigureCount());
        cv.put(TemplateDefault.columnName, item.isTemplateDefault() ? 1 : 0);

        return cv;
    }

    @Override
    public void removeItem(XytInfo item) {
        if (item == null) {
            return;
        }
        String where = Id.columnName + "=?";
        // String concatenation turns a null id into the text "null", which matches no integer id,
        // so nothing is deleted.
        String[] whereValue = {item.getId() + ""};
        sdb.delete(TABLENAME, where, whereValue);
    }

    @Override
    public void updateItem(XytInfo item) {
        // itemToContentValues returns null only for a null item, so this early return also guards
        // the getId call below.
        ContentValues values = itemToContentValues(item);
        if (values == null) {
            return;
        }
        String where = Id.columnName + "=?";
        // The row is matched by id; a non-zero id is also in values, so the row keeps the same id
        // after the update.
        String[] whereValue = {item.getId() + ""};
        sdb.update(TABLENAME, values, where, whereValue);
    }

    @Override
    public String getTableName() {
        return TABLENAME;
    }
}
