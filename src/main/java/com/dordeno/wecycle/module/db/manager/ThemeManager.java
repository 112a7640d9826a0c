/*
 * Looks up TOP_MUSIC rows by file path or by key through the lazily cached TopMusicDao, which
 * comes from the inherited daoSession and is reset by initDao.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Music tracks the user downloaded or used (table TOP_MUSIC).
 */
public class ThemeManager extends AbstractDatabaseManager<TopMusic, Long> {

    public TopMusicDao dao;

    public ThemeManager() {
        // The dao is left null when daoSession is not set yet; getDao fills it on first use.
        if (daoSession != null) {
            dao = daoSession.getTopMusicDao();
        }
    }

    @Override
    public AbstractDao<TopMusic, Long> getDao() {
        if (dao == null) {
            dao = daoSession.getTopMusicDao();
        }
        return dao;
    }

    @Override
    public void initDao() {
        dao = null;
    }

    /**
     * The track stored for this file, or null.
     */
    public TopMusic getTopMusicByPath(String path) {
        // A null path returns null without querying.
        if (path == null) {
            return null;
        }
        // Every match is loaded but only the first is returned, so rows with duplicate paths are
        // reduced to one.
        List<TopMusic> list = getDao().queryBuilder().where(TopMusicDao.Properties.Path.eq(path)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public TopMusic queryByPath(String path) {
        return getTopMusicByPath(path);
    }

    public TopMusic queryTopMusic(long id) {
        // load looks the row up by primary key and returns null when no row has this id.
        return getDao().load(id);
    }
}
