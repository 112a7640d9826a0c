/*
 * Keeps TemplateLocal rows both in the database and in an in-memory CopyOnWriteArrayList that is
 * filled from the table when first needed. Lookups by ttid go through the cache, while findByKey
 * always queries the table. Inserts and deletes first update this object's cache, then write to
 * the database through DbManager's shared TemplateLocalManager.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateLocalDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TemplateLocalManager extends AbstractDatabaseManager<TemplateLocal, Long> {
    public TemplateLocalDao localDao;
    /**
     * An empty cache counts as unloaded: loadCache re-reads the whole table every time it finds no
     * entries, including when the table itself is empty.
     */
    public CopyOnWriteArrayList<TemplateLocal> cache = new CopyOnWriteArrayList<>();

    public TemplateLocalManager() {
        if (localDao == null) {
            localDao = daoSession.getTemplateLocalDao();
        }
    }

    /**
     * Clears memory before the table; the emptied cache makes the next loadCache query the table
     * again.
     */
    public void clearAll() {
        cache.clear();
        if (localDao != null) {
            localDao.deleteAll();
        }
    }

    /**
     * loadCache runs first so that an unloaded cache is filled before the removal, and the removal
     * matches by equals. The row delete goes through DbManager's instance, whose cache is this one
     * only when this object is that shared instance.
     */
    public void deleteTemplate(TemplateLocal online) {
        loadCache();
        cache.remove(online);
        DbManager.getTemplateLocalManager().delete(online);
    }

    /**
     * Scans the cache in order and returns the first entry whose ttidLong equals the argument, or
     * null if none does.
     */
    public TemplateLocal findByTtidLong(long ttid) {
        loadCache();
        if (cache.size() > 0) {
            for (int i = 0; i < cache.size(); i++) {
                TemplateLocal info = cache.get(i);
                if (info.getTtidLong() == ttid) {
                    return info;
                }
            }
        }
        return null;
    }

    public List<TemplateLocal> loadCache() {
        if (localDao != null && cache.size() <= 0) {
            List<TemplateLocal> templateCaches = localDao.queryBuilder().list();
            cache = new CopyOnWriteArrayList<>(templateCaches);
        }
        return cache;
    }

    public TemplateLocal findByKey(String filePath) {
        List<TemplateLocal> list = new ArrayList<>();
        if (localDao != null) {
            QueryBuilder<TemplateLocal> qb = localDao.queryBuilder().where(
                    TemplateLocalDao.Properties.filePath.eq(filePath));
            list = qb.list();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * loadCache must run first. Otherwise adding to an empty cache would leave it holding only
     * this entry, and because a non-empty cache counts as loaded, the table would never be read.
     */
    public void insertTemplate(TemplateLocal info) {
        loadCache();
        cache.add(info);
        DbManager.getTemplateLocalManager().insert(info);
    }

    @Override
    public AbstractDao<TemplateLocal, Long> getDao() {
        if (localDao == null) {
            localDao = daoSession.getTemplateLocalDao();
        }
        return localDao;
    }

    @Override
    public void initDao() {

    }
}
