/*
 * Holds one lazily created instance per table manager in static fields and hands them out through
 * getters, so the app has a single shared access point to the greenDAO-backed tables. init passes
 * the Context to AbstractDatabaseManager.initOpenHelper. The manager constructors read the
 * inherited daoSession, so whatever sets it must have run before the first getter call. Each
 * getter builds its manager on first use and returns that same object until release clears the
 * field; the next call after that builds a fresh one.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;

/**
 * Database manager
 * 1. Initialization
 * 2. Get manager
 * 3. Release manager
 */
public class DbManager {
    /**
     * These fields are public, so code that reads them directly sees null before the matching
     * getter has run or after release; call the getters to be sure of getting an instance.
     */
    public static DownloadManager downloadManager;
    public static ProjectManager projectManager;
    public static TemplateManager templateManager;
    public static ClipManager cardManager;
    public static TemplateCardManager templateCardManager;
    public static ThemeManager themeManager;
    public static ClipRefManager syncManager;
    public static Context context;
    public static CacheManager cacheManager;
    public static NetCacheManager netCacheManager;
    public static TrashManager trashManager;
    public static TemplateLocalManager templateLocalManager;
    public static TemplateInnerManager templateInnerManager;

    /**
     * Every getter below follows the same pattern: check the static field, construct the manager
     * if it is null, and return the cached object on every later call.
     */
    public static ClipManager getCardManager() {
        if (cardManager == null) {
            cardManager = new ClipManager();
        }
        return cardManager;
    }

    public static ClipRefManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new ClipRefManager();
        }
        return syncManager;
    }

    public static DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    public static ProjectManager getProjectManager() {
        if (projectManager == null) {
            projectManager = new ProjectManager();
        }
        return projectManager;
    }


    public static TemplateCardManager getTemplateCardManager() {
        if (templateCardManager == null) {
            templateCardManager = new TemplateCardManager();
        }
        return templateCardManager;
    }

    public static TemplateInnerManager getTemplateInnerManager() {
        if (templateInnerManager == null) {
            templateInnerManager = new TemplateInnerManager();
        }
        return templateInnerManager;
    }

    public static TemplateLocalManager getTemplateLocalManager() {
        if (templateLocalManager == null) {
            templateLocalManager = new TemplateLocalManager();
        }
        return templateLocalManager;
    }

    public static TemplateManager getTemplateManager() {
        if (templateManager == null) {
            templateManager = new TemplateManager();
        }
        return templateManager;
    }

    public static NetCacheManager getNetCacheManager() {
        if (netCacheManager == null) {
            netCacheManager = new NetCacheManager();
        }
        return netCacheManager;
    }

    public static CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    public static ThemeManager getThemeManager() {
        if (themeManager == null) {
            themeManager = new ThemeManager();
        }
        return themeManager;
    }

    public static TrashManager getTrashManager() {
        if (trashManager == null) {
            trashManager = new TrashManager();
        }
        return trashManager;
    }

    /**
     * Only passes the Context on to the base class's open-helper setup; nothing here stores it in
     * the context field.
     */
    public static void init(Context mContext) {
        AbstractDatabaseManager.initOpenHelper(mContext);
    }

    /**
     * Release
     */
    public static void release() {
        // Calls initDao on each of nine managers that were actually built, then nulls those nine
        // fields so the next getter call constructs a new manager with a fresh DAO lookup.
        // trashManager, templateLocalManager and templateInnerManager are neither passed to
        // initDao nor cleared, so those instances (and TemplateLocalManager's in-memory cache)
        // survive a release.
        if (downloadManager != null) {
            downloadManager.initDao();
        }
        if (projectManager != null) {
            projectManager.initDao();
        }
        if (cacheManager != null) {
            cacheManager.initDao();
        }
        if (templateManager != null) {
            templateManager.initDao();
        }
        if (cardManager != null) {
            cardManager.initDao();
        }

        if (templateCardManager != null) {
            templateCardManager.initDao();
        }
        if (syncManager != null) {
            syncManager.initDao();
        }
        if (themeManager != null) {
            themeManager.initDao();
        }
        if (netCacheManager != null) {
            netCacheManager.initDao();
        }
        // The fields are nulled only after every initDao call has run, so each manager is still
        // reachable while it is being notified.
        downloadManager = null;
        projectManager = null;
        cacheManager = null;
        templateManager = null;
        cardManager = null;
        templateCardManager = null;
        syncManager = null;
        themeManager = null;
        netCacheManager = null;
    }


}
