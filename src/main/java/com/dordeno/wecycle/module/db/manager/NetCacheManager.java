/*
 * Serves TEMPLATE_NET_CACHE rows through the inherited AbstractDatabaseManager operations plus two
 * queries. The dao is cached from the inherited daoSession, fetched lazily when the session was
 * not ready at construction, and re-fetched after initDao clears it.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Templates of the template lists, as the server last sent them (table TEMPLATE_NET_CACHE).
 */
public class NetCacheManager extends AbstractDatabaseManager<TemplateNetCache, Long> {

    public TemplateNetCacheDao dao;

    public NetCacheManager() {
        // When daoSession is null at construction the dao stays null until getDao is first called.
        if (daoSession != null) {
            dao = daoSession.getTemplateNetCacheDao();
        }
    }

    @Override
    public AbstractDao<TemplateNetCache, Long> getDao() {
        if (dao == null) {
            dao = daoSession.getTemplateNetCacheDao();
        }
        return dao;
    }

    @Override
    public void initDao() {
        dao = null;
    }

    /** The stored templates of one list (biz). */
    public List<TemplateNetCache> listByBiz(String biz) {
        // Returns every row whose biz column equals the argument, or an empty list when none
        // match.
        return getDao().queryBuilder().where(TemplateNetCacheDao.Properties.biz.eq(biz)).list();
    }

    /** The first stored template with this ttid, or null. */
    public TemplateNetCache findByTtidLong(long ttidLong) {
        // limit(1) stops the query at the first match. If several rows share a ttid, which one
        // comes back depends on the database's row order.
        List<TemplateNetCache> found = getDao().queryBuilder().where(TemplateNetCacheDao.Properties.ttidLong.eq(ttidLong)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }
}
