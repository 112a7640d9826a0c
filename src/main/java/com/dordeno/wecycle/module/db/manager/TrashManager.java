/*
 * Finds USER_MUSIC rows by local file path through the UserMusicDao, which is cached from the
 * inherited daoSession, fetched lazily when the session was missing at construction, and dropped
 * by initDao.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Music tracks of the user (table USER_MUSIC).
 */
public class TrashManager extends AbstractDatabaseManager<UserMusic, Long> {

    public UserMusicDao dao;

    public TrashManager() {
        // Without a daoSession yet, the dao stays null until getDao runs.
        if (daoSession != null) {
            dao = daoSession.getUserMusicDao();
        }
    }

    @Override
    public AbstractDao<UserMusic, Long> getDao() {
        if (dao == null) {
            dao = daoSession.getUserMusicDao();
        }
        return dao;
    }

    @Override
    public void initDao() {
        dao = null;
    }

    /**
     * The track stored for this local file, or null.
     */
    public UserMusic getUserMusicByPath(String path) {
        // A null path short-circuits to null; no query is made.
        if (path == null) {
            return null;
        }
        // Matches on the LOCAL_PATH column only. When several rows share the path, the first row
        // returned is used.
        List<UserMusic> list = getDao().queryBuilder().where(UserMusicDao.Properties.LocalPath.eq(path)).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
