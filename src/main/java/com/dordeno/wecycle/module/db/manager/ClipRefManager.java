/*
 * Lazily created singleton manager for ClipRef rows keyed by Long, built like the Clip manager:
 * its constructor and getDao fetch ClipRefDao from the shared daoSession, which must exist first.
 * Its own helpers use that cached DAO without opening a session, and it adds a query by
 * conditions.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ClipRefManager extends AbstractDatabaseManager<ClipRef, Long> {

    public ClipRefDao clipRefDao;

    public static ClipRefManager instance;

    public ClipRefManager() {
        if (clipRefDao == null) {
            clipRefDao = daoSession.getClipRefDao();
        }
    }

    public static ClipRefManager getInstance() {
        if (instance == null) {
            instance = new ClipRefManager();
        }
        return instance;
    }

    @Override
    public AbstractDao<ClipRef, Long> getDao() {
        if (clipRefDao == null) {
            clipRefDao = daoSession.getClipRefDao();
        }
        return clipRefDao;
    }

    @Override
    public void initDao() {
    }

    /**
     * Returns the new row id, or 0 when no DAO is set.
     */
    public long insertClipRef(ClipRef clipRef) {
        if (clipRefDao != null) {
            return clipRefDao.insert(clipRef);
        }
        return 0;
    }

    public void updateClipRef(ClipRef clipRef) {
        if (clipRefDao != null) {
            clipRefDao.updateInTx(clipRef);
        }
    }

    public List<ClipRef> loadAllClipRefs() {
        List<com.dordeno.wecycle.module.db.entity.ClipRef> clipRefs = new ArrayList<>();
        if (clipRefDao != null) {
            clipRefs = clipRefDao.loadAll();
        }
        return clipRefs;
    }

    /**
     * Returns null when no row has keyId or when no DAO is set.
     */
    public ClipRef loadClipRef(long keyId) {
        if (clipRefDao != null) {
            return clipRefDao.load(keyId);
        }
        return null;
    }

    /**
     * 根据条件查询多个对应数据
     *
     * @param query  条件信息
     * @param query1 条件信息（可变）
     */
    public List<ClipRef> findByCondition(WhereCondition query, WhereCondition... query1) {
        // QueryBuilder.where joins all conditions with AND; the result is the matching rows, an
        // empty list when none match, and null only when no DAO is set, so callers must check for
        // both.
        if (clipRefDao != null) {
            final QueryBuilder<com.dordeno.wecycle.module.db.entity.ClipRef> queryBuilder = clipRefDao.queryBuilder();
            queryBuilder.where(query, query1);
            return queryBuilder.list();
        }
        return null;
    }
}
