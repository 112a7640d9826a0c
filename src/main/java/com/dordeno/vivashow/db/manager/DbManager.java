/*
 * Contract for per-entity data managers, where M is the entity type and K its key type. In
 * BaseDbManager, a false boolean result means an SQLiteException or, in most methods, null or
 * empty input that was rejected.
 */
package com.dordeno.vivashow.db.manager;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public interface DbManager<M, K> {

    boolean openDatabase();

    void closeSession();

    QueryBuilder<M> queryBuilder();

    boolean insertAll(List<M> entities);

    boolean insertOrReplaceAll(List<M> entities);

    boolean save(M entity);

    boolean updateAll(List<M> entities);

    boolean insert(M entity);

    boolean update(@NonNull M entity);

    boolean saveAll(List<M> entities);

    boolean deleteAll();

    boolean deleteEntities(M... entities);
    boolean delete(M entity);
    boolean deleteByKey(K key);
    boolean deleteByKeys(K... key);

    List<M> queryRawList(String where, String... selectionArg);

    M findById(K key);

    List<M> loadAll();

    void runInTx(Runnable runnable);

    boolean refresh(M entity);
}
