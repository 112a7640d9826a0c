/*
 * Manager for UserAccount rows with no singleton accessor; its constructor takes UserAccountDao
 * from the shared daoSession, so initOpenHelper must run first, and its own helpers use that
 * cached DAO without opening a session.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.greendao.gen.UserAccountDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class UserAccountManager extends AbstractDatabaseManager<UserAccount, Long> {

    public UserAccountDao userAccountDao;

    public UserAccountManager() {
        if (userAccountDao == null) {
            userAccountDao = daoSession.getUserAccountDao();
        }
    }

    @Override
    public AbstractDao<UserAccount, Long> getDao() {
        if (userAccountDao == null) {
            userAccountDao = daoSession.getUserAccountDao();
        }
        return userAccountDao;
    }

    @Override
    public void initDao() {
    }

    /**
     * Returns the first row loadAll yields, or null when the table is empty or no DAO is set.
     */
    public UserAccount getUserAccount() {
        if (userAccountDao == null) {
            return null;
        }
        List<UserAccount> userAccountList = userAccountDao.loadAll();
        if (userAccountList == null || userAccountList.size() <= 0) {
            return null;
        }
        return userAccountList.get(0);
    }

    public void saveUserAccount(UserAccount userAccount) {
        if (userAccountDao == null) {
            return;
        }
        // greenDAO's save updates the row when the entity already has a key and inserts it
        // otherwise.
        userAccountDao.save(userAccount);
    }
}
