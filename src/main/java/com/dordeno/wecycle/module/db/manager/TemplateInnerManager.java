/*
 * Reads TemplateInner rows through TemplateInnerDao, looking them up by the TtidLong column or by
 * Biz; neither method writes. When the DAO is missing, the lookups return null or an empty list.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TemplateInnerManager extends AbstractDatabaseManager<TemplateInner, Long> {
    public TemplateInnerDao innerDao;

    public TemplateInnerManager() {
        if (innerDao == null) {
            innerDao = daoSession.getTemplateInnerDao();
        }
    }

    /**
     * Queries the TtidLong column, not the primary key, and returns the first match or null. The
     * list starts out empty, so a missing DAO falls through to null.
     */
    public TemplateInner findById(long templateIdLong) {
        List<TemplateInner> list = new ArrayList<>();
        if (innerDao != null) {
            QueryBuilder<TemplateInner> qb = innerDao.queryBuilder().where(
                    TemplateInnerDao.Properties.TtidLong.eq(templateIdLong));
            list = qb.list();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every row with this Biz, or an empty list when there are none or there is no DAO.
     */
    public List<TemplateInner> findByKey(String biz) {
        List<TemplateInner> list = new ArrayList<>();
        if (innerDao != null) {
            QueryBuilder<TemplateInner> qb = innerDao.queryBuilder().where(
                    TemplateInnerDao.Properties.Biz.eq(biz));
            list = qb.list();
        }
        return list;
    }

    @Override
    public AbstractDao<TemplateInner, Long> getDao() {
        if (innerDao == null) {
            innerDao = daoSession.getTemplateInnerDao();
        }
        return innerDao;
    }

    @Override
    public void initDao() {

    }
}
