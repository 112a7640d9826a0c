/*
 * Gives each greenDAO session its own TemplateEntityDao. The constructor copies the shared config
 * from DaoMaster's map, gives the copy an identity scope of the requested type, builds the DAO on
 * it and registers it for TemplateEntity; clear() empties that scope.
 */
package com.dordeno.vivashow.db.greendao.gen;

import com.dordeno.vivashow.db.entity.TemplateEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig templateEntityDaoConfig;

    public final TemplateEntityDao templateEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next is not
        // shared with other sessions from the same DaoMaster.
        templateEntityDaoConfig = daoConfigMap.get(TemplateEntityDao.class).clone();
        templateEntityDaoConfig.initIdentityScope(type);

        templateEntityDao = new TemplateEntityDao(templateEntityDaoConfig, this);

        registerDao(TemplateEntity.class, templateEntityDao);
    }
    
    public void clear() {
        templateEntityDaoConfig.clearIdentityScope();
    }

    public TemplateEntityDao getTemplateEntityDao() {
        return templateEntityDao;
    }

}
