/*
 * Base for DAOs on the download database; DownloadDbHelper.init must run before any subclass is
 * constructed.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

public abstract class DownloadDaoBase<T> extends BaseDao<T> {
    public DownloadDaoBase() {
        database = DownloadDbHelper.getInstance().getWritableDatabase();
    }
}
