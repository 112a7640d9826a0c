/*
 * Wraps the greenDAO DownloadDao to insert, look up, update and delete Download rows keyed by a
 * Long id. The constructor fetches the DAO from the inherited daoSession, and getDao exposes that
 * same DAO to the generic base class. Every method checks dao for null and falls back to doing
 * nothing, returning 0 or returning null rather than throwing.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.greendao.gen.DownloadDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class DownloadManager extends AbstractDatabaseManager<Download, Long> {
    public DownloadDao dao;

    public DownloadManager() {
        if (dao == null) {
            dao = daoSession.getDownloadDao();
        }
    }

    /**
     * Returns the new row id from greenDAO, or 0 when there is no DAO.
     */
    public long insertDownload(Download download) {
        if (dao != null) {
            return dao.insert(download);
        }
        return 0;
    }

    public void insertAll(List<Download> list) {
        if (dao != null) {
            dao.insertInTx(list);
        }
    }

    public void deleteItem(Download download) {
        if (dao != null) {
            dao.deleteInTx(download);
        }
    }

    public Download findById(long id) {
        if (dao != null) {
            return dao.load(id);
        }
        return null;
    }

    /**
     * Filters on the remote-link column and returns the first match in query order, or null when
     * no row has that link.
     */
    public Download findByKey(String remoteLink) {
        if (dao != null) {
            List<Download> list = dao.queryBuilder().where(DownloadDao.Properties.remoteProperty.eq(remoteLink)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }


    /**
     * greenDAO's save updates the row when the entity already has a key and inserts it otherwise.
     */
    public void update(Download download) {
        if (dao != null) {
            dao.save(download);
        }
    }

    @Override
    public AbstractDao<Download, Long> getDao() {
        if (dao == null) {
            dao = daoSession.getDownloadDao();
        }
        return dao;
    }

    @Override
    public void initDao() {

    }
}
