/*
 * Keeps two in-memory indexes of template records in front of a database access object: one keyed
 * by file path and one keyed by ttid. Every query method answers from these maps only. The
 * constructor loads all rows and fills both maps. It also removes from the database any SDCard
 * record whose file is gone and any later record whose path is already indexed. Delete, insert and
 * update calls change the maps first and then write the same change to the database, so the maps
 * and the rows stay in step.
 */
package com.dordeno.engine.component.template.db;

import com.dordeno.engine.component.template.database.XytInfoDao;
import com.dordeno.engine.component.template.model.FromType;
import com.dordeno.engine.component.template.model.XytInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XytInfoDaoImpl implements IXytInfoDao{

    public static final String SUB_TAG = "--->XytDB-->";
    private XytInfoDao mXytInfoDao;

    /**
     * 使用 ConcurrentHashMap
     * 由于使用了线程安全的集合，因此不需要额外处理 同步问题
     */
    private ConcurrentHashMap<String, XytInfo> mXytCacheMap = new ConcurrentHashMap<>();
    /**
     * Index by ttid. When two records share a ttid, the later one put here replaces the earlier
     * one.
     */
    private ConcurrentHashMap<Long, XytInfo> mQueryMap = new ConcurrentHashMap<>();


    /**
     * 在数据库初始化的时候，完成一部分缓存建立工作
     */
    public XytInfoDaoImpl() {
        mXytInfoDao = new XytInfoDao();
        // The constructor reads the whole table, so building this object costs a full database
        // load.
        List<XytInfo> list = mXytInfoDao.getAllItem();

        List<XytInfo> deleteList = new ArrayList<>();

        for (XytInfo info : list) {
            // Only SDCard records are checked on disk (Local and DEV ones are bundled assets); a
            // missing file drops the record from the cache and the database.
            if (info.fromType == FromType.SDCard.value()) {
                File file = new File(info.getFilePath());
                if(!file.exists()){
                    deleteList.add(info);
                    continue;
                }
            }
            // Filled before the path check below, so a ttid entry is written even for a record
            // that is then queued as a duplicate path.
            mQueryMap.put(info.ttidLong, info);

            // The first record seen for a path is kept and later ones go to deleteList.
            // ConcurrentHashMap rejects null keys, so a null filePath throws here.
            if (!mXytCacheMap.containsKey(info.filePath)) {
                mXytCacheMap.put(info.filePath, info);
            } else {
                deleteList.add(info);
            }
        }

        // 对于信息重复或不完整的数据，进行清理
        mXytInfoDao.removeItems(deleteList);
    }

    @Override
    public void deleteXytInfo(XytInfo model) {
        // A null model is ignored, leaving both maps and the database untouched.
        if (model == null) {
            return;
        }

        // Cache
        mQueryMap.remove(model.ttidLong);
        // Both removals are by key, so they drop whatever object is currently stored under that
        // ttid or path.
        mXytCacheMap.remove(model.filePath);

        // DB
        mXytInfoDao.removeItemsByField(XytInfoDao.TtidLong.columnName, String.valueOf(model.ttidLong));
    }

    @Override
    public void deleteXytInfoList(List<XytInfo> templateInfoList) {
        // Null or empty input returns before any cache or database work.
        if (templateInfoList == null || templateInfoList.size() == 0) {
            return;
        }

        // Cache
        for (XytInfo info : templateInfoList) {
            mQueryMap.remove(info.ttidLong);
            mXytCacheMap.remove(info.filePath);
        }

        // DB
        mXytInfoDao.removeItems(templateInfoList);
    }

    @Override
    public void insertOrReplaceInTx(List<XytInfo> templateInfoList) {
        if (templateInfoList == null || templateInfoList.size() == 0) {
            return;
        }

        ArrayList<XytInfo> insertList = new ArrayList<>();
        for (XytInfo info : templateInfoList) {
            mQueryMap.put(info.ttidLong, info);
            // A record whose path is already indexed still replaces the ttid entry, but it is
            // neither re-cached by path nor inserted into the database.
            if (!mXytCacheMap.containsKey(info.filePath)) {
                mXytCacheMap.put(info.filePath, info);
                insertList.add(info);
            }
        }
        // Only new paths are inserted. If every path was already known, addItems receives an empty
        // list.
        mXytInfoDao.addItems(insertList);
    }

    @Override
    public HashMap<String, XytInfo> queryAllPathOnly() {
        // Returns a shallow copy, so callers may change the map freely. The XytInfo values are
        // still the cached objects.
        return new HashMap<>(mXytCacheMap);
    }

    @Override
    public HashMap<Long, XytInfo> queryAllTtidOnly() {
        return new HashMap<>(mQueryMap);
    }

    @Override
    public HashMap<Long, XytInfo> queryAllWithOutDft() {
        HashMap<Long, XytInfo> list = new HashMap<>();

        // keySet is a live view. ConcurrentHashMap iteration does not throw
        // ConcurrentModificationException, but an entry may be removed between reads, hence the
        // null check.
        Set<Long> keySet = mQueryMap.keySet();
        try {
            for (long key : keySet) {
                if ((mQueryMap.get(key) != null) && (mQueryMap.get(key).isTemplateDefault() == false)) {
                    list.put(key, mQueryMap.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public XytInfo queryByPath(String filePath) {
        // ConcurrentHashMap.get throws NullPointerException for a null key, so filePath must not
        // be null.
        return mXytCacheMap.get(filePath);
    }

    @Override
    public XytInfo queryByTtid(long ttidLong) {
        return mQueryMap.get(ttidLong);
    }

    @Override
    public void updateXytInfoList(List<XytInfo> templateInfoList) {
        if (templateInfoList == null || templateInfoList.size() == 0) {
            return;
        }

        ArrayList<XytInfo> insertList = new ArrayList<>();
        for (XytInfo info : templateInfoList) {
            // Cache entries are replaced with the new object, and every record is sent to the
            // database update.
            XytInfo old = mQueryMap.put(info.ttidLong, info);
            // Example: old path "/a.xyt" and new path "/b.xyt" removes "/a.xyt", but only while
            // that key still maps to the old object, because this is the two-argument remove.
            if (old != null && old != info && old.filePath != null && !old.filePath.equals(info.filePath)) {
                mXytCacheMap.remove(old.filePath, old);
            }

            // Written unconditionally, so this replaces any record already stored at the same
            // path.
            mXytCacheMap.put(info.filePath, info);

            insertList.add(info);
        }
        // Every passed record is sent to the database update, including ones not cached before.
        mXytInfoDao.updateMultipleItems(insertList);
    }
}
