/*
 * Opens the app database through the greenDAO open helper and upgrades older schemas step by step.
 * onUpgrade first runs the base upgrade, then walks oldVersion forward: each block applies the
 * changes for one or more versions and sets oldVersion to the next, so a single call can pass
 * through every later block. Table creation and data moves are handed to the DAO classes'
 * createTable and to MigrationHelper.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.wecycle.module.db.greendao.gen.DaoMaster;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateLocalDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DatabaseOpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Worked example, oldVersion 2: the first block creates the TopMusic table and migrates
     * Project, setting 4; then the blocks for 4 through 17 each run in turn, ending at 18. From 11
     * the run creates three tables, passes 12 with no schema work, then repeats the net cache
     * migration before the combined step. An oldVersion outside 1 to 17 matches no block, so only
     * the base upgrade runs.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion == newVersion) {
            return;
        }
        // 按版本号逐级升级
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
            // true asks greenDAO to create the table only if it does not exist yet, so running
            // this step on a database that already has the table does not fail.
            TopMusicDao.createTable(db, true);
            MigrationHelper.getInstance().migrateProject(db);
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            MigrationHelper.getInstance().migrateProject(db);
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            UserMusicDao.createTable(db, true);
            oldVersion = 6;
        }
        if (oldVersion == 6) {
            MigrationHelper.getInstance().migrateProject(db);
            oldVersion = 7;
        }
        if (oldVersion == 7) {
            MigrationHelper.getInstance().migrateProject(db);
            oldVersion = 8;
        }
        if (oldVersion == 8) {
            MigrationHelper.getInstance().migrateTopMusic(db);
            oldVersion = 9;
        }
        if (oldVersion == 9) {
            MigrationHelper.getInstance().migrateTemplate(db);
            MigrationHelper.getInstance().migrateTemplateCard(db);
            oldVersion = 10;
        }
        if (oldVersion == 10) {
            MigrationHelper.getInstance().migrateTemplate(db);
            MigrationHelper.getInstance().migrateTemplateCard(db);
            oldVersion = 11;
        }
        if (oldVersion == 11) {
            TemplateNetCacheDao.createTable(db, true);
            TemplateLocalDao.createTable(db, true);
            TemplateInnerDao.createTable(db, true);
            oldVersion = 12;
        }
        // Version 12 needs no schema change, but the step must still advance oldVersion so the
        // later blocks run.
        if (oldVersion == 12) {
            oldVersion = 13;
        }
        if (oldVersion == 13) {
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
            oldVersion = 14;
        }
        if (oldVersion == 14) {
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
            oldVersion = 15;
        }
        if (oldVersion == 15) {
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
            oldVersion = 16;
        }
        // Versions 16 and 17 share one step that migrates the net cache, template, template card
        // and template inner tables and lands on 18.
        if (oldVersion == 16 || oldVersion == 17) {
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
            MigrationHelper.getInstance().migrateTemplate(db);
            MigrationHelper.getInstance().migrateTemplateCard(db);
            MigrationHelper.getInstance().migrateTemplateInner(db);
            oldVersion = 18;
        }
        if (oldVersion == 16 || oldVersion == 17) {
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
            MigrationHelper.getInstance().migrateTemplate(db);
            MigrationHelper.getInstance().migrateTemplateCard(db);
            MigrationHelper.getInstance().migrateTemplateNetCache(db);
        }
    }

    /**
     * Constructor used by createOpenHelper; a null factory leaves cursor creation to the platform
     * default.
     */
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

}
