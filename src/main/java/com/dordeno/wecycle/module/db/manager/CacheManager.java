/*
 * Gives the shared AbstractDatabaseManager operations access to the PUBLIC table's PublicDao,
 * taken from the inherited daoSession.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Public;
import com.dordeno.wecycle.module.db.greendao.gen.PublicDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * Published (shared) videos (table PUBLIC).
 */
public class CacheManager extends AbstractDatabaseManager<Public, Long> {

    public PublicDao dao;

    public CacheManager() {
        // daoSession may still be null when the manager is built. The dao then stays null and
        // getDao fetches it on first use.
        if (daoSession != null) {
            dao = daoSession.getPublicDao();
        }
    }

    @Override
    public AbstractDao<Public, Long> getDao() {
        if (dao == null) {
            dao = daoSession.getPublicDao();
        }
        return dao;
    }

    @Override
    public void initDao() {
        // Clearing the cached dao makes the next getDao fetch it again from whatever daoSession is
        // current then.
        dao = null;
    }
}
