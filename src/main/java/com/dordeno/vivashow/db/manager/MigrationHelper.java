/*
 * Upgrades greenDAO tables while keeping their rows. Each listed table's surviving columns are
 * copied into a _TEMP table, all tables are dropped and recreated from the current schema, and the
 * saved rows are copied back. Columns present in both schemas keep their values. New INTEGER or
 * BOOLEAN columns get 0, and other new columns are left out of the copy. getColumnNames reports a
 * missing table as an empty list, which is how backup and restore skip tables with nothing to
 * carry over. DaoConfig supplies each table's name and property metadata.
 */
package com.dordeno.vivashow.db.manager;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dordeno.vivashow.db.greendao.gen.DaoMaster;
import com.selterel.mobile.log.AppLogger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {

    public static final String MIGRATION_ERROR_MESSAGE = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";

    public static MigrationHelper instance;

    /**
     * Created on first call and reused afterwards. The object holds no other state, so each call
     * works only on the Database passed in.
     */
    public static MigrationHelper getInstance() {
        if(instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }


    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // The order matters: the backup must exist before the drop, and the new tables must exist
        // before the restore inserts into them. dropAllTables removes every table DaoMaster
        // creates, so only tables whose DAO class is passed here keep their rows.
        backupTables(db, daoClasses);
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreTables(db, daoClasses);
    }

    @SafeVarargs
    public final void backupTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for(int i = 0; i < daoClasses.length; i++) {
            DaoConfig entityInfo = new DaoConfig(db, daoClasses[i]);
            String tableName = entityInfo.tablename;

            // A table X is backed up as X_TEMP; restoreTables rebuilds the same name, so both
            // suffixes must match.
            String tempTableName = tableName.concat("_TEMP");
            List<String> properties = new ArrayList<>();

            /** backup of entity current table **/
            StringBuilder backupTableStatement = new StringBuilder()
                    .append("CREATE TABLE ")
                    .append(tempTableName)
                    .append(" (");

            String separator = "";
            for(int j = 0; j < entityInfo.properties.length; j++) {
                String columnName = entityInfo.properties[j].columnName;

                // Only properties that already have a column in the old table are backed up;
                // columns added in the new schema are handled in restoreTables.
                if(getColumnNames(db, tableName).contains(columnName)) {
                    properties.add(columnName);

                    String type = null;

                    try {
                        type = getSqlType(entityInfo.properties[j].type);
                    } catch(Exception exception) {
                    }

                    // separator is empty before the first column and a comma after it, which
                    // gives, for example, "CREATE TABLE X_TEMP (ID INTEGER PRIMARY KEY,NAME TEXT".
                    // The type comes from the Java property, not from the old column's
                    // declaration.
                    backupTableStatement
                            .append(separator)
                            .append(columnName)
                            .append(" ")
                            .append(type);

                    if(entityInfo.properties[j].primaryKey) {
                        backupTableStatement.append(" PRIMARY KEY");
                    }

                    separator = ",";
                }
            }
            // If no property matched an existing column, the table is new in this version and
            // there is nothing to back up.
            if(properties.isEmpty()) {
                continue;
            }
            backupTableStatement.append(");");
            db.execSQL(backupTableStatement.toString());

            /** copy of all data to the backup entity table **/
            StringBuilder insertTableStatement = new StringBuilder()
                    .append("INSERT INTO ")
                    .append(tempTableName)
                    .append(" (")
                    .append(TextUtils.join(",", properties))
                    .append(") SELECT ")
                    .append(TextUtils.join(",", properties))
                    .append(" FROM ")
                    .append(tableName)
                    .append(";");
            // Both sides list the same columns in the same order, so every row's values land in
            // matching columns.
            db.execSQL(insertTableStatement.toString());
        }
    }

    public static List<String> getColumnNames(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 1 keeps the query small, and the cursor reports column names even when the
            // table has no rows.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1" , null);
            if(cursor != null) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch(Exception e) {
            // A missing table makes rawQuery throw. The error is logged and the empty list is
            // returned, which callers treat as nothing to copy.
            AppLogger.error(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return columns;
    }

    public final String getSqlType(Class<?> classType) throws Exception {
        // For example, Long or int gives INTEGER and boolean gives BOOLEAN. Any other type, such
        // as Double, throws an Exception that names the class.
        if (classType.equals(String.class)) return "TEXT";
        if (classType.equals(Long.class) ||
            classType.equals(Integer.class) ||
            classType.equals(long.class) ||
            classType.equals(int.class)) {
            return  "INTEGER";
        }
        if(classType.equals(Boolean.class) || classType.equals(boolean.class)) {
            return "BOOLEAN";
        }
        Exception exception = new Exception(MIGRATION_ERROR_MESSAGE.concat(" - Class: ").concat(classType.toString()));
        throw exception;
    }

    @SafeVarargs
    public final void restoreTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for(int i = 0; i < daoClasses.length; i++) {
            DaoConfig entityInfo = new DaoConfig(db, daoClasses[i]);
            String tableName = entityInfo.tablename;
            String tempTableName = tableName.concat("_TEMP");
            // No temp table means backupTables kept nothing for this entity, so the newly created
            // table stays empty.
            if(getColumnNames(db, tempTableName).isEmpty()) {
                continue;
            }
            List<String> properties = new ArrayList<>();
            List<String> propertiesQuery = new ArrayList<>();
            // properties holds the target columns and propertiesQuery the matching select
            // expressions. Each property adds to both lists or to neither, so the two keep the
            // same length and order.
            for(int j = 0; j < entityInfo.properties.length; j++) {
                String columnName = entityInfo.properties[j].columnName;

                if(getColumnNames(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                    propertiesQuery.add(columnName);
                    AppLogger.debug("1properties =", TextUtils.join(",", properties));
                    AppLogger.debug("1propertiesQuery =", TextUtils.join(",", propertiesQuery));
                }else {

                    // 处理升级没有的字段
                    // todo 目前假设新增的属性非空，如果有值，切记改统一默认值
                    try {
                        if(getSqlType(entityInfo.properties[j].type).equals("INTEGER")) {
                            // A new numeric column C becomes " 0 as C" in the SELECT, paired with
                            // C in the column list.
                            propertiesQuery.add(" 0 as " + columnName);
                            properties.add(columnName);
                            AppLogger.debug("2properties =", TextUtils.join(",", properties));
                            AppLogger.debug("2propertiesQuery =", TextUtils.join(",", propertiesQuery));
                        } else if(getSqlType(entityInfo.properties[j].type).equals("BOOLEAN")) {
                            // BOOLEAN also gets 0. A new TEXT column matches neither branch and is
                            // left out of both lists, as is any type getSqlType rejects.
                            propertiesQuery.add(" 0 as " + columnName);
                            properties.add(columnName);
                        }
                    } catch(Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }


            // Builds, for example, INSERT INTO X (ID,NAME,C) SELECT ID,NAME, 0 as C FROM X_TEMP;
            // to copy the saved rows into the recreated table.
            StringBuilder insertTableStatement = new StringBuilder()
                    .append("INSERT INTO ")
                    .append(tableName)
                    .append(" (")
                    .append(TextUtils.join(",", properties))
                    .append(") SELECT ")
                    .append(TextUtils.join(",", propertiesQuery))
                    .append(" FROM ")
                    .append(tempTableName)
                    .append(";");

            AppLogger.info("onUpgrade:", insertTableStatement.toString());
            db.execSQL(insertTableStatement.toString());

            // Runs only after the copy succeeds; if the execSQL above throws, the temp table
            // remains.
            db.execSQL("DROP TABLE " + tempTableName);
        }
    }
}
