package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * Templates of the template lists, as the server last sent them (table TEMPLATE_NET_CACHE).
 */
public class NetCacheManager extends AbstractDatabaseManager<TemplateNetCache, Long> {

    public TemplateNetCacheDao dao;

    public NetCacheManager() {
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
}
