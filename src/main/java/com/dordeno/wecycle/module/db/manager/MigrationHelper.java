/*
 * Carries a greenDAO table across a schema change while keeping the data of columns that survive.
 * Each migrate method runs four steps in a fixed order. First, recreateTableKeepingColumns copies
 * the shared columns into a <table>_TEMP table. Next, the DAO drops the real table and recreates
 * it with the current schema. Last, copyNewColumns copies the rows back and drops the temp table.
 * Changing this order loses data, because dropping the table before the copy leaves nothing to
 * restore.
 */
package com.dordeno.wecycle.module.db.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;
import com.selterel.mobile.log.AppLogger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个帮助类,将当前数据库中的数据进行备份，并在更新版本后保留之前版本的数据。
 */
public class MigrationHelper {

    public static MigrationHelper instance;

    public final static String ERROR_MESSAGE = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";

    /**
     * 获取数据库迁移对象
     *
     * @return MigrationHelper
     */
    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }

        return instance;
    }

    /**
     * Runs SELECT * with LIMIT 1 and reads the cursor's column names, which are available even
     * when the table has no rows. On any error, such as a missing table, it logs and returns an
     * empty list, so callers treat every column as absent. The cursor is closed in finally either
     * way.
     */
    public static List<String> getColumnNames(Database db, String tableName) {//通过cursor获取字段
        List<String> columnNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));

            }
        } catch (Exception e) {
            AppLogger.error(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columnNames;
    }

    //将原表中仍存在的字段及数据拷贝到临时表中
    public final void recreateTableKeepingColumns(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename + "_TEMP";
            //拿到当前表中的所有字段
            List<String> columns = new ArrayList<>();
            StringBuilder insertTableStringBuilder = new StringBuilder();
            insertTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String delimiter = "";
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                if (getColumnNames(db, tableName).contains(columnName)) {
                    columns.add(columnName);
                    String type = null;
                    try {
                        type = getSqlType(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                    }
                    insertTableStringBuilder.append(delimiter).append(columnName).append(" ").append(type);
                    if (daoConfig.properties[j].primaryKey) {
                        insertTableStringBuilder.append(" PRIMARY KEY");
                    }
                    delimiter = ",";
                }
            }
            insertTableStringBuilder.append(");");
            db.execSQL(insertTableStringBuilder.toString());
            StringBuilder insertTableStringBuilder1 = new StringBuilder();
            insertTableStringBuilder1.append("INSERT INTO ").append(tempTableName).append(" (");
            insertTableStringBuilder1.append(TextUtils.join(",", columns));
            insertTableStringBuilder1.append(") SELECT ");
            insertTableStringBuilder1.append(TextUtils.join(",", columns));
            insertTableStringBuilder1.append(" FROM ").append(tableName).append(";");
            db.execSQL(insertTableStringBuilder1.toString());
        }

    }

    /**
     * Maps String to TEXT, Long, Integer and their primitives to INTEGER, and Boolean or boolean
     * to BOOLEAN. It throws for any other class, such as Double or Date, and callers catch that
     * exception.
     */
    public final String getSqlType(Class<?> aClass) throws Exception {

        if (aClass.equals(String.class)) {
            return "TEXT";
        } else if (aClass.equals(Long.class) || aClass.equals(Integer.class)
                || aClass.equals(long.class) || aClass.equals(int.class)) {
            return "INTEGER";
        } else if (aClass.equals(Boolean.class) || aClass.equals(boolean.class)) {
            return "BOOLEAN";
        } else {
            throw new Exception(ERROR_MESSAGE + " - Class: " + aClass.toString());
        }
    }

    /**
     * 将之前的column字段，拷贝到新的字段中去
     *
     * @param db         sqlite 数据库
     * @param daoClasses 库中表所对应的dao类
     */
    public final void copyNewColumns(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // For each entity property: a column the temp table has is copied as is. A missing column
        // whose type maps to INTEGER or BOOLEAN is filled with the literal 0. Any other missing
        // column (TEXT or an unmapped type) is left out of both lists and gets the new table's
        // default. The two lists always grow together, so their positions line up in the INSERT.
        // Continuing the example: INSERT INTO T (ID,NAME,COUNT) SELECT ID,NAME, 0 as COUNT FROM
        // T_TEMP.
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename + "_TEMP";
            List<String> properties = new ArrayList<>();
            List<String> propertiesQuery = new ArrayList<>();
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                if (getColumnNames(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                    propertiesQuery.add(columnName);
                    AppLogger.log("1properties =", TextUtils.join(",", properties));
                    AppLogger.log("1propertiesQuery =", TextUtils.join(",", propertiesQuery));
                } else {
                    try {
                        if ("INTEGER".equals(getSqlType(daoConfig.properties[j].type))) {
                            propertiesQuery.add(" 0 as " + columnName);
                            properties.add(columnName);
                            AppLogger.log("2properties =", TextUtils.join(",", properties));
                            AppLogger.log("2propertiesQuery =", TextUtils.join(",", propertiesQuery));

                        } else if ("BOOLEAN".equals(getSqlType(daoConfig.properties[j].type))) {
                            propertiesQuery.add(" 0 as " + columnName);
                            properties.add(columnName);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            StringBuilder replaceTableStringBuilder = new StringBuilder();
            replaceTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            replaceTableStringBuilder.append(TextUtils.join(",", properties));
            replaceTableStringBuilder.append(") SELECT ");
            replaceTableStringBuilder.append(TextUtils.join(",", propertiesQuery));
            replaceTableStringBuilder.append(" FROM ").append(tempTableName).append(";");
            AppLogger.log("onUpgrade:", replaceTableStringBuilder.toString());
            // The temp table is dropped only after the INSERT succeeds; if execSQL throws,
            // <table>_TEMP stays in the database.
            db.execSQL(replaceTableStringBuilder.toString());
            db.execSQL("DROP TABLE " + tempTableName);
        }

    }

    /**
     * Each migrate method below uses the same order. createTable must run between the drop and the
     * copy so that the INSERT has a target with the current columns.
     */
    public void migrateProject(Database db) {

        recreateTableKeepingColumns(db, ProjectDao.class);
        ProjectDao.dropTable(db, true);
        ProjectDao.createTable(db, true);
        copyNewColumns(db, ProjectDao.class);
    }

    public void migrateTemplateCard(Database db) {
        recreateTableKeepingColumns(db, TemplateCardDao.class);
        TemplateCardDao.dropTable(db, true);
        TemplateCardDao.createTable(db, true);
        copyNewColumns(db, TemplateCardDao.class);
    }

    public void migrateTemplate(Database db) {
        recreateTableKeepingColumns(db, TemplateDao.class);
        TemplateDao.dropTable(db, true);
        TemplateDao.createTable(db, true);
        copyNewColumns(db, TemplateDao.class);
    }

    public void migrateTemplateInner(Database db) {
        recreateTableKeepingColumns(db, TemplateInnerDao.class);
        TemplateInnerDao.dropTable(db, true);
        TemplateInnerDao.createTable(db, true);
        copyNewColumns(db, TemplateInnerDao.class);
    }

    public void migrateTemplateNetCache(Database db) {
        recreateTableKeepingColumns(db, TemplateNetCacheDao.class);
        TemplateNetCacheDao.dropTable(db, true);
        TemplateNetCacheDao.createTable(db, true);
        copyNewColumns(db, TemplateNetCacheDao.class);
    }

    public void migrateTopMusic(Database db) {
        recreateTableKeepingColumns(db, TopMusicDao.class);
        TopMusicDao.dropTable(db, true);
        TopMusicDao.createTable(db, true);
        copyNewColumns(db, TopMusicDao.class);
    }
}
