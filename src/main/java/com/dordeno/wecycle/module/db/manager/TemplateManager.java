/*
 * Manages Template rows through TemplateDao. It covers inserts, deletes by entity, id, tcid or
 * list, filtered queries that hide published templates, and a state reset. The constructor fetches
 * the DAO only when daoSession is set, and getDao fills it in later. Until then, each method does
 * nothing or returns 0, null or an empty list.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.selterel.mobile.log.AppLogger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager extends AbstractDatabaseManager<Template, Long> {

    public static final String TAG3 = "l";
    /**
     * State values compared with the state column: the queries below exclude STATE_PUBLISHED (5),
     * and resetStates uses the same numbers as STATE_DELETED (6) and STATE_DEFAULT (1).
     */
    public static final int STATE_DEFAULT = 1;
    public static final int TYPE_LOCAL = 9;
    public static final int TYPE_ONLINE = 4;
    public static final int TYPE_DRAFT = 5;
    public static final int TYPE_SYSTEM = 17;
    //发表模板的状态
    public static final int STATE_PUBLISHED = 5;
    public static final int STATE_DELETED = 6;
    public TemplateDao templateDao;

    /**
     * Unlike the other managers, this constructor skips the DAO lookup when daoSession is null and
     * leaves templateDao null.
     */
    public TemplateManager() {
        if (templateDao == null && daoSession != null) {
            templateDao = daoSession.getTemplateDao();
        }

    }

    public long insertTemplate(Template template) {
        if (templateDao != null) {
            return templateDao.insert(template);
        }
        return 0;
    }

    public void insertAll(List<Template> lstTtidTemplates) {
        if (templateDao != null) {
            templateDao.insertInTx(lstTtidTemplates);
        }
    }

    /**
     * Logs the entity's id first, then deletes this single entity in a transaction.
     */
    public void deleteTemplate(Template oldTemplate) {
        AppLogger.log(TAG3, "delete template id ==>> " + oldTemplate.getId());
        if (templateDao != null) {
            templateDao.deleteInTx(oldTemplate);
        }
    }

    public void deleteById(Long id) {
        AppLogger.log(TAG3, "delete Long id ==>> " + id);
        if (templateDao != null) {
            templateDao.deleteByKey(id);
        }
    }

    /**
     * Deletes every template whose tcid equals the key, in one transaction; does nothing when none
     * match.
     */
    public void deleteByKey(String key) {

        if (templateDao != null) {
            List<Template> lstTemplates = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.tcid.eq(key)).list();
            if (lstTemplates != null && !lstTemplates.isEmpty()) {
                templateDao.deleteInTx(lstTemplates);
            }
        }
    }

    public void deleteList3(List<Template> lstTemplate) {
        if (templateDao != null) {
            templateDao.deleteInTx(lstTemplate);
        }
    }

    /**
     * Returns all templates whose state is not STATE_PUBLISHED (5), or null rather than an empty
     * list when the DAO is missing.
     */
    public List<Template> findByStatus() {
        List<Template> lstCaches = null;
        if (templateDao != null) {
            QueryBuilder<Template> qb = templateDao.queryBuilder().where(TemplateDao.Properties.state.notEq(STATE_PUBLISHED));
            lstCaches = qb.list();
        }
        return lstCaches;
    }

    /**
     * Matches filePath exactly and returns the first hit, or null.
     */
    public Template findByUniqueId(String file) {
        Template ttid = null;
        if (templateDao != null) {
            QueryBuilder<Template> qb = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.filePath.eq(file));
            List<Template> mTemplateList = qb.list();
            if (mTemplateList != null && mTemplateList.size() > 0) {
                ttid = mTemplateList.get(0);
            }
        }
        return ttid;
    }

    public Template findById(long mTcId) {
        Template mMagicTemplateInfo = null;
        if (templateDao != null) {
            mMagicTemplateInfo = templateDao.load(mTcId);
        }
        return mMagicTemplateInfo;
    }

    /**
     * A scene code of -1 drops the scene filter. Example: (2, 7, -1) returns templates with tcid
     * 7, business type 2 and state other than 5, while (2, 7, 3) also requires scenecode 3.
     * Returns null when the DAO is missing.
     */
    public List<Template> findByTypeAndCategory(int businessType, int templateCategory, int mTemplateSceneCode) {

        List<Template> lstMagicTemplateInfos = null;
        if (templateDao != null) {
            QueryBuilder<Template> qb = null;
            if (mTemplateSceneCode == -1) {
                qb = templateDao.queryBuilder()
                        .where(TemplateDao.Properties.tcid.eq(templateCategory),
                                TemplateDao.Properties.businessType.eq(businessType), TemplateDao.Properties.state.notEq(STATE_PUBLISHED));
            } else {
                qb = templateDao.queryBuilder()
                        .where(TemplateDao.Properties.tcid.eq(templateCategory), TemplateDao.Properties.scenecode.eq(mTemplateSceneCode),
                                TemplateDao.Properties.businessType.eq(businessType), TemplateDao.Properties.state.notEq(STATE_PUBLISHED));

            }
            lstMagicTemplateInfos = qb.list();
        }
        return lstMagicTemplateInfos;
    }

    /**
     * Uses SQL LIKE, so the caller must put % or _ wildcards into dir. Without them it matches
     * only whole paths, and SQLite compares ASCII letters without regard to case.
     */
    public List<Template> findByNameLike(String dir) {
        List<Template> lstCaches = null;
        if (templateDao != null) {
            QueryBuilder<Template> qb = templateDao.queryBuilder().where(TemplateDao.Properties.filePath.like(dir));
            lstCaches = qb.list();
        }
        return lstCaches;
    }

    /**
     * Returns unpublished templates ordered by orderno ascending, with updatetime newest first
     * among equal orderno. Example: (orderno 1, time 100), (1, 200) and (0, 50) come back as (0,
     * 50), (1, 200), (1, 100). Returns an empty list when there is no DAO.
     */
    public List<Template> findAllSorted() {
        List<Template> mMagicTemplateInfos = new ArrayList<>();
        if (templateDao != null) {
            QueryBuilder<Template> qb = templateDao.queryBuilder().where(TemplateDao.Properties.state.notEq(STATE_PUBLISHED))
                    .orderAsc(TemplateDao.Properties.orderno)
                    .orderDesc(TemplateDao.Properties.updatetime);
            mMagicTemplateInfos = qb.list();
        }
        return mMagicTemplateInfos;
    }


    /**
     * Returns every template in state 6 (STATE_DELETED) to state 1 (STATE_DEFAULT), saving each
     * row separately rather than in one transaction.
     */
    public void resetStates() {
        if (templateDao != null) {
            List<Template> mTemplateInfos = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.state.eq(6)).list();
            if (mTemplateInfos != null && !mTemplateInfos.isEmpty()) {
                for (Template mTemplateInfo : mTemplateInfos) {
                    mTemplateInfo.setState(1);
                    templateDao.save(mTemplateInfo);
                }
            }
        }
    }

    /**
     * greenDAO's save inserts when the template has no key yet and updates it otherwise.
     */
    public void update(Template oldTemplate) {
        if (templateDao != null) {
            templateDao.save(oldTemplate);
        }
    }


    @Override
    public AbstractDao<Template, Long> getDao() {
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
        return templateDao;
    }

    @Override
    public void initDao() {

    }
}
