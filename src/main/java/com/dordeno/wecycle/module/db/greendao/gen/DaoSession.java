/*
 * Builds one greenDAO session over a database: for each entity it copies the DAO configuration
 * handed in by the caller, sets up an identity scope of the requested type on that copy, creates
 * the entity's DAO on it, and registers the DAO under its entity class. After construction the
 * DAOs are fixed and reached through public fields or getters. Each DAO works against this
 * session's database and its own per-config identity cache. The constructor order matters: a DAO
 * needs its prepared config, and registration needs the DAO. clearIdentityScopes empties every
 * cache at once, so later loads read rows again rather than reuse cached objects.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.entity.Public;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateCategory;
import com.dordeno.wecycle.module.db.entity.TemplateDownload;
import com.dordeno.wecycle.module.db.entity.TemplateInfo;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.entity.UserMusic;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field is this session's own clone of the matching entry in the constructor's
     * map, holding the table metadata and the identity scope its DAO uses; being final, it is set
     * once in the constructor and only emptied, never replaced, by clearIdentityScopes.
     */
    public final DaoConfig userMusicConfig;

    public final DaoConfig publicConfig;

    public final DaoConfig clipConfig;

    public final DaoConfig clipRefConfig;

    public final DaoConfig templateCategoryConfig;

    public final DaoConfig templateNetCacheConfig;

    public final DaoConfig templateInfoConfig;

    public final DaoConfig templateCardConfig;

    public final DaoConfig templateInnerConfig;

    public final DaoConfig templateLocalConfig;

    public final DaoConfig templateRollConfig;

    public final DaoConfig templateConfig;

    public final DaoConfig userAccountConfig;

    public final DaoConfig topMusicConfig;

    public final DaoConfig templateDownloadConfig;

    public final DaoConfig downloadConfig;

    public final DaoConfig userEntityConfig;

    public final DaoConfig templateSceneConfig;

    public final DaoConfig projectConfig;

    /**
     * One DAO per entity, each built on the config field of the same entity and bound to this
     * session; the getters below return these same instances, so code may use either.
     */
    public final ProjectDao projectDao;
    public final PublicDao publicDao;
    public final ClipDao clipDao;
    public final ClipRefDao clipRefDao;
    public final TemplateCategoryDao templateCategoryDao;
    public final TemplateNetCacheDao templateNetCacheDao;
    public final TemplateInfoDao templateInfoDao;
    public final TemplateCardDao templateCardDao;
    public final TemplateInnerDao templateInnerDao;
    public final TemplateLocalDao templateLocalDao;
    public final TemplateRollDao templateRollDao;
    public final TemplateDao templateDao;
    public final UserAccountDao userAccountDao;
    public final TopMusicDao topMusicDao;
    public final TemplateDownloadDao templateDownloadDao;
    public final DownloadDao downloadDao;
    public final UserEntityDao userEntityDao;
    public final TemplateSceneDao templateSceneDao;
    public final UserMusicDao userMusicDao;

    /**
     * The map must hold an entry for every DAO class looked up below: a missing one makes get
     * return null and the clone call throw NullPointerException before any DAO is built. type
     * decides per entity whether loaded objects are cached, for example IdentityScopeType.Session
     * keeps one object per primary key while IdentityScopeType.None keeps none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the database to AbstractDaoSession, which uses it for session-level calls such as
        // runInTx.
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy, so the entry in
        // the map is left unchanged and another session built from the same map gets a separate
        // cache.
        userMusicConfig = daoConfigMap.get(UserMusicDao.class).clone();
        // With a caching scope type, loading the same key twice in this session returns the same
        // Java object until the scope is cleared.
        userMusicConfig.initIdentityScope(type);

        publicConfig = daoConfigMap.get(PublicDao.class).clone();
        publicConfig.initIdentityScope(type);

        clipConfig = daoConfigMap.get(ClipDao.class).clone();
        clipConfig.initIdentityScope(type);

        clipRefConfig = daoConfigMap.get(ClipRefDao.class).clone();
        clipRefConfig.initIdentityScope(type);

        templateCategoryConfig = daoConfigMap.get(TemplateCategoryDao.class).clone();
        templateCategoryConfig.initIdentityScope(type);

        templateNetCacheConfig = daoConfigMap.get(TemplateNetCacheDao.class).clone();
        templateNetCacheConfig.initIdentityScope(type);

        templateInfoConfig = daoConfigMap.get(TemplateInfoDao.class).clone();
        templateInfoConfig.initIdentityScope(type);

        templateCardConfig = daoConfigMap.get(TemplateCardDao.class).clone();
        templateCardConfig.initIdentityScope(type);

        templateInnerConfig = daoConfigMap.get(TemplateInnerDao.class).clone();
        templateInnerConfig.initIdentityScope(type);

        templateLocalConfig = daoConfigMap.get(TemplateLocalDao.class).clone();
        templateLocalConfig.initIdentityScope(type);

        templateRollConfig = daoConfigMap.get(TemplateRollDao.class).clone();
        templateRollConfig.initIdentityScope(type);

        templateConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateConfig.initIdentityScope(type);

        userAccountConfig = daoConfigMap.get(UserAccountDao.class).clone();
        userAccountConfig.initIdentityScope(type);

        topMusicConfig = daoConfigMap.get(TopMusicDao.class).clone();
        topMusicConfig.initIdentityScope(type);

        templateDownloadConfig = daoConfigMap.get(TemplateDownloadDao.class).clone();
        templateDownloadConfig.initIdentityScope(type);

        downloadConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadConfig.initIdentityScope(type);

        userEntityConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityConfig.initIdentityScope(type);

        templateSceneConfig = daoConfigMap.get(TemplateSceneDao.class).clone();
        templateSceneConfig.initIdentityScope(type);

        projectConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectConfig.initIdentityScope(type);

        // DAOs are built only after every config above has been cloned and given its scope, since
        // each DAO takes its ready config.
        projectDao = new ProjectDao(projectConfig, this);
        publicDao = new PublicDao(publicConfig, this);
        clipDao = new ClipDao(clipConfig, this);
        clipRefDao = new ClipRefDao(clipRefConfig, this);
        templateCategoryDao = new TemplateCategoryDao(templateCategoryConfig, this);
        templateNetCacheDao = new TemplateNetCacheDao(templateNetCacheConfig, this);
        templateInfoDao = new TemplateInfoDao(templateInfoConfig, this);
        templateCardDao = new TemplateCardDao(templateCardConfig, this);
        templateInnerDao = new TemplateInnerDao(templateInnerConfig, this);
        templateLocalDao = new TemplateLocalDao(templateLocalConfig, this);
        templateRollDao = new TemplateRollDao(templateRollConfig, this);
        templateDao = new TemplateDao(templateConfig, this);
        userAccountDao = new UserAccountDao(userAccountConfig, this);
        topMusicDao = new TopMusicDao(topMusicConfig, this);
        templateDownloadDao = new TemplateDownloadDao(templateDownloadConfig, this);
        downloadDao = new DownloadDao(downloadConfig, this);
        userEntityDao = new UserEntityDao(userEntityConfig, this);
        templateSceneDao = new TemplateSceneDao(templateSceneConfig, this);
        userMusicDao = new UserMusicDao(userMusicConfig, this);

        // Registration maps each entity class to its DAO so AbstractDaoSession's class-based
        // calls, such as insert(entity) or load(entityClass, key), can find the right DAO; an
        // entity class left out here could not go through those calls.
        registerDao(Project.class, projectDao);
        registerDao(Public.class, publicDao);
        registerDao(Clip.class, clipDao);
        registerDao(ClipRef.class, clipRefDao);
        registerDao(TemplateCategory.class, templateCategoryDao);
        registerDao(TemplateNetCache.class, templateNetCacheDao);
        registerDao(TemplateInfo.class, templateInfoDao);
        registerDao(TemplateCard.class, templateCardDao);
        registerDao(TemplateInner.class, templateInnerDao);
        registerDao(TemplateLocal.class, templateLocalDao);
        registerDao(TemplateRoll.class, templateRollDao);
        registerDao(Template.class, templateDao);
        registerDao(UserAccount.class, userAccountDao);
        registerDao(TopMusic.class, topMusicDao);
        registerDao(TemplateDownload.class, templateDownloadDao);
        registerDao(Download.class, downloadDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(TemplateScene.class, templateSceneDao);
        registerDao(UserMusic.class, userMusicDao);
    }

    /**
     * Getters return the final fields set in the constructor, so repeated calls on one session
     * give the same DAO object.
     */
    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public PublicDao getPublicDao() {
        return publicDao;
    }

    public ClipDao getClipDao() {
        return clipDao;
    }

    public ClipRefDao getClipRefDao() {
        return clipRefDao;
    }

    public TemplateCategoryDao getTemplateCategoryDao() {
        return templateCategoryDao;
    }

    public TemplateNetCacheDao getTemplateNetCacheDao() {
        return templateNetCacheDao;
    }

    public TemplateInfoDao getTemplateInfoDao() {
        return templateInfoDao;
    }

    public TemplateCardDao getTemplateCardDao() {
        return templateCardDao;
    }

    public TemplateInnerDao getTemplateInnerDao() {
        return templateInnerDao;
    }

    public TemplateLocalDao getTemplateLocalDao() {
        return templateLocalDao;
    }

    public TemplateRollDao getTemplateRollDao() {
        return templateRollDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public UserAccountDao getUserAccountDao() {
        return userAccountDao;
    }

    public TopMusicDao getTopMusicDao() {
        return topMusicDao;
    }

    public TemplateDownloadDao getTemplateDownloadDao() {
        return templateDownloadDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public TemplateSceneDao getTemplateSceneDao() {
        return templateSceneDao;
    }

    public UserMusicDao getUserMusicDao() {
        return userMusicDao;
    }

    /**
     * Empties the identity scope of every config, dropping cached entity objects; objects already
     * held by callers stay usable, but the next load of their keys builds new objects from the
     * database.
     */
    public void clearIdentityScopes() {
        projectConfig.clearIdentityScope();
        publicConfig.clearIdentityScope();
        clipConfig.clearIdentityScope();
        clipRefConfig.clearIdentityScope();
        templateCategoryConfig.clearIdentityScope();
        templateNetCacheConfig.clearIdentityScope();
        templateInfoConfig.clearIdentityScope();
        templateCardConfig.clearIdentityScope();
        templateInnerConfig.clearIdentityScope();
        templateLocalConfig.clearIdentityScope();
        templateRollConfig.clearIdentityScope();
        templateConfig.clearIdentityScope();
        userAccountConfig.clearIdentityScope();
        topMusicConfig.clearIdentityScope();
        templateDownloadConfig.clearIdentityScope();
        downloadConfig.clearIdentityScope();
        userEntityConfig.clearIdentityScope();
        templateSceneConfig.clearIdentityScope();
        userMusicConfig.clearIdentityScope();
    }

}
