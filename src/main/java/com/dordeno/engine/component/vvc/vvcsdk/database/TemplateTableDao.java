/*
 * Maps VVCTemplateInfo objects to rows of the vvc_template_v2 table, with the template code as the
 * lookup key, a rule string and a timestamp. Reads go through cursorToItem by fixed column index
 * and writes through itemToContentValues. Key lookups and removals use the inherited field queries
 * on the template code column.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCTemplateInfo;

import java.util.List;

public class TemplateTableDao extends TemplateDaoBase<VVCTemplateInfo> {


    public static final String TABLE_NAME = "vvc_template_v2";

    public final static Column TEMPLATE_CODE = new Column(0, String.class, true,
            "templateCode");

    public final static Column RULE = new Column(1, String.class, false, "rule");

    public final static Column TIME_STAMP = new Column(2, Long.class, false,
            "timeStamp");

    /**
     * Columns are created in the order of the index fields, which cursorToItem reads by position.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "\"" + TABLE_NAME + "\" (" +
                "\"" + TEMPLATE_CODE.name + "\" TEXT," + // 0: templateCode
                "\"" + RULE.name + "\" INTEGER NOT NULL ," + // 1: rule
                "\"" + TIME_STAMP.name + "\" TEXT );"); // 2: timeStamp
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "\"" + TABLE_NAME + "\"");
    }

    @Override
    public VVCTemplateInfo cursorToItem(Cursor cursor) {
        VVCTemplateInfo item = new VVCTemplateInfo();

        item.setTemplateCode(cursor.isNull(TEMPLATE_CODE.index) ? null : cursor.getString(TEMPLATE_CODE.index));
        item.setRule(cursor.isNull(RULE.index) ? null : cursor.getString(RULE.index));
        // The timestamp is read as a long, and a null column leaves it null.
        item.setTimeStamp(cursor.isNull(TIME_STAMP.index) ? null : cursor.getLong(TIME_STAMP.index));

        return item;
    }

    @Override
    public VVCTemplateInfo getItemByKey(String key) {
        // When several rows share a code, the first one returned is used; no match gives null.
        List<VVCTemplateInfo> allItems = getItemsByField(TEMPLATE_CODE.name, key);
        if (allItems != null && allItems.size() > 0) {
            return allItems.get(0);
        }
        return null;
    }

    @Override
    public ContentValues itemToContentValues(VVCTemplateInfo item) {
        ContentValues contentValues = new ContentValues();
        if (item.getTemplateCode() != null) {
            contentValues.put(TEMPLATE_CODE.name, item.getTemplateCode());
        }
        if (item.getRule() != null) {
            contentValues.put(RULE.name, item.getRule());
        }
        // A timestamp of 0 is treated like null and left out: 0 writes no timeStamp, while 42
        // writes 42.
        if (item.getTimeStamp() != null && item.getTimeStamp() != 0) {
            contentValues.put(TIME_STAMP.name, item.getTimeStamp());
        }
        return contentValues;
    }

    @Override
    public void removeItem(VVCTemplateInfo item) {
        // Removes every row with this template code.
        removeItemsByField(TEMPLATE_CODE.name, item.getTemplateCode());
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
