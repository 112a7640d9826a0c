/*
 * Declares the generic persistence contract, over entity type M and key type K, that the database
 * managers are typed against: query building, single and bulk inserts, updates, deletes, loads,
 * emptiness checks and running work in a transaction.
 */
package com.dordeno.wecycle.module.db.manager;

import androidx.annotation.NonNull;

import java.util.List;

public interface EntityManager<M, K> {
    org.greenrobot.greendao.query.QueryBuilder<M> queryBuilder();

    boolean saveAll(List<M> list);

    boolean save(M m);

    long insertOrReplace(M m);

    boolean deleteAll();

    M load(K key);

    boolean deleteByKeys(K... ks);

    boolean delete(M m);

    List<M> queryList(String where, String... params);

    boolean isEmpty();

    boolean deleteList(List<M> list);

    long insert(@NonNull M mInfo);

    boolean updateAll(List<M> list);

    List<M> loadAll();

    boolean removeAll(List<M> list);

    void runInTx(Runnable r);

    boolean update(M... ve);

    void closeSession();

    boolean deleteByKey(K key);

    boolean refresh(M cacheListBean);
}
