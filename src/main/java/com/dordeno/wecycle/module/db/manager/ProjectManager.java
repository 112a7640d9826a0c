/*
 * Gives access to Project rows keyed by a String id through ProjectDao, which is fetched from the
 * inherited daoSession in the constructor and again lazily in getDao.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;

import org.greenrobot.greendao.AbstractDao;

public class ProjectManager extends AbstractDatabaseManager<Project, String> {

    public static ProjectManager instance;
    public ProjectDao dao;

    public ProjectManager() {
        if (dao == null) {
            dao = daoSession.getProjectDao();
        }
    }


    /**
     * Keeps its own cached object, separate from the one DbManager holds, so the two paths can
     * return different ProjectManager instances.
     */
    public static ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    @Override
    public AbstractDao<Project, String> getDao() {
        if (dao == null) {
            dao = daoSession.getProjectDao();
        }
        return dao;
    }

    @Override
    public void initDao() {

    }

    /**
     * Loads by primary key; returns null when the DAO is missing or no row has that key.
     */
    public Project findById(String prjxyTempId) {
        if (dao != null) {
            return dao.load(prjxyTempId);
        }
        return null;
    }
}
