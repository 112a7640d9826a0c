/*
 * Open helper for the greenDAO schema; after the superclass's onUpgrade runs, it applies stepwise
 * upgrades to the template table.
 */
package com.dordeno.vivashow.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.vivashow.db.greendao.gen.DaoMaster;
import com.dordeno.vivashow.db.greendao.gen.TemplateEntityDao;
import com.selterel.mobile.log.AppLogger;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // The counter is raised after each block, so an old install passes through every later
        // block in turn. For example, oldVersion 13 creates the table and steps to 14, then
        // repeats the IF NOT EXISTS create with no effect and steps to 15. It then migrates, so
        // any oldVersion up to 15 ends in the migration.
        int version = oldVersion;
        // 为个旧版本修改逻辑
        AppLogger.info("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
        if (version <= 13) {
            TemplateEntityDao.createTable(db, true);
            version++;
        }
        if (version <= 14) {
            TemplateEntityDao.createTable(db, true);
            version++;
        }
        if (version <= 15) {
            // 使用公共升级类处理
            MigrationHelper.getInstance().migrate(db,
                    TemplateEntityDao.class);
        }
    }

}
