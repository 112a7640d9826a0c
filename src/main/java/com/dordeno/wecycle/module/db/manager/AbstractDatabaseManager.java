/*
 * Base for per-entity database managers: it keeps one static open helper and one static DaoSession
 * shared by every subclass, and implements the EntityManager operations on top of the DAO each
 * subclass returns from getDao. initOpenHelper must run first; until then, or after
 * closeDbConnections, openHelper is null and every method that opens a session throws
 * NullPointerException. Most operations first open a new session, writable for writes and readable
 * for reads, which replaces the shared daoSession, then call the DAO. Most write methods turn a
 * SQLiteException into false or -1, while several read methods let it reach the caller.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.wecycle.module.db.greendao.gen.DaoMaster;
import com.dordeno.wecycle.module.db.greendao.gen.DaoSession;
import com.selterel.mobile.log.AppLogger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Collection;
import java.util.List;

public abstract class AbstractDatabaseManager<M, K> implements EntityManager<M, K> {

    public static final String TAG = "AbstractDatabaseManager";

    public static final String DB_NAME = "GarvoTia.db";

    /**
     * Static, so all manager instances and subclasses share one helper and one session; both are
     * null until initOpenHelper and again after closeDbConnections.
     */
    public static DbOpenHelper openHelper;
    public static DaoSession daoSession;

    public abstract AbstractDao<M, K> getDao();

    public abstract void initDao();

    /**
     * 初始化数据库，应该只能初始化一次
     */
    public static void initOpenHelper(@NonNull final Context applicationContext) {
        // createOpenHelper closes any earlier helper and session first, so a second call replaces
        // them rather than keeping two open.
        openHelper = createOpenHelper(applicationContext, DB_NAME);
        /** 这里直接获取 Writable Session*/
        openWritableSession();
        AppLogger.debug(TAG, "initOpenHelper");
    }

    /**
     * Closes the helper before dropping the session's cached objects; both fields end null, so the
     * next session-opening call throws NullPointerException until initOpenHelper runs again.
     */
    public static void closeDbConnections() {
        AppLogger.debug(TAG, "closeDbConnections");
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        if (daoSession != null) {
            daoSession.clearIdentityScopes();
            daoSession = null;
        }
    }

    /**
     *
     * @param applicationContext    应用上下文
     * @param name                  数据库名字
     */
    public static DbOpenHelper createOpenHelper(@NonNull final Context applicationContext, @Nullable final String name) {
        closeDbConnections();
        return new DbOpenHelper(applicationContext, name, null);
    }

    public static SQLiteDatabase getWritableDb() {
        return openHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDb() {
        return openHelper.getReadableDatabase();
    }

    /**
     * Each call builds a new DaoMaster and DaoSession and stores it in the shared field, replacing
     * the previous session there.
     */
    public static void openReadableSession() throws SQLiteException {
        daoSession = new DaoMaster(getReadableDb()).newSession();
    }

    public static void openWritableSession() throws SQLiteException {
        daoSession = new DaoMaster(getWritableDb()).newSession();
    }

    /**
     * The where text is appended to the DAO's SELECT of all entity columns, so it may hold a
     * WHERE, ORDER BY or JOIN clause; the returned Query can be run again with new parameters.
     */
    public Query<M> queryRaw(String where, Object... selectionArg) {
        openReadableSession();
        final AbstractDao<M, K> dao = getDao();
        return dao.queryRawCreate(where, selectionArg);
    }

    public Query<M> queryRawIn(String where, Collection<Object> in) {
        openReadableSession();
        final AbstractDao<M, K> dao = getDao();
        return dao.queryRawCreateListArgs(where, in);
    }

    @Override
    public boolean save(@NonNull M m) {
        // @NonNull is not checked at run time, so null is tested here and reported as false
        // without opening a session.
        if (m == null) return false;
        try {
            openWritableSession();
            // a new row is written, a stored one (same key) is replaced
            getDao().insertOrReplace( m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }


    /**
     * All given entities are updated in one transaction; a SQLiteException rolls back every change
     * and returns false.
     */
    @Override
    public boolean update(M... m) {
        if (m == null) return false;
        try {
            openWritableSession();
            getDao().updateInTx( m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(@NonNull M m) {
        if (m == null) return false;
        try {
            openWritableSession();
            getDao().delete( m);

        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Uses the current DAO without opening a session, loads every row matching all the conditions,
     * then hands the list to deleteList, which opens a writable session and deletes them in one
     * transaction; with no match the list is empty and nothing is deleted.
     */
    public void deleteByCondition(WhereCondition query, WhereCondition... query1) {
        final AbstractDao<M, K> mDao = getDao();
        if (mDao != null) {
            final QueryBuilder<M> queryBuilder = mDao.queryBuilder();
            queryBuilder.where(query, query1);
            deleteList(queryBuilder.list());
        }
    }

    @Override
    public boolean deleteAll() {
        try {
            openWritableSession();
            getDao().deleteAll();
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteByKey(K key) {
        AppLogger.error(TAG, "deleteByKey by key ===>>> " + key);
        // A null key, or one whose string form is empty, is refused without touching the database.
        if (key == null || "".equals(key.toString())) {
            return false;
        }
        else {
            try {
                openWritableSession();
                getDao().deleteByKey( key);
            } catch (SQLiteException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean deleteByKeys(K... key) {
        AppLogger.error(TAG, "deleteByKeyInTx by key ===>>> " + key);
        try {
            openWritableSession();
            getDao().deleteByKeyInTx( key);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteList(List<M> list) {
        if (list == null || list.size() == 0) return false;
        try {
            openWritableSession();
            getDao().deleteInTx( list);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null both when no row has the key and when a SQLiteException occurs, so null alone
     * does not tell the two apart.
     */
    @Override
    public M load(@NonNull K key) {
        try {
            openReadableSession();
            return getDao().load( key);
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * Unlike load, a SQLiteException here reaches the caller.
     */
    public M loadCurrent(K k) {
        openReadableSession();
        return getDao().load(k);
    }

    /**
     * Returns the new row id; -1 means a null entity or a SQLiteException, which includes a
     * duplicate primary key since SQLiteConstraintException is a subclass.
     */
    @Override
    public long insert(@NonNull M m) {
        if (m == null) return -1;
        try {
            openWritableSession();
            return getDao().insert( m);
        } catch (SQLiteException e) {
            return -1;
        }
    }

    /**
     * A SQLiteException, whether from opening the session or from inside the runnable's
     * transaction, is passed on to the caller, so a failed transaction is not taken as committed.
     */
    @Override
    public void runInTx(Runnable runnable) {
        try {
            openWritableSession();
            daoSession.runInTx(runnable);
        } catch (SQLiteException e) {
            throw e;
        }
    }

    /**
     * An existing row with the same key is overwritten instead of failing, so a duplicate key
     * still yields a row id.
     */
    @Override
    public long insertOrReplace(@NonNull M m) {
        if (m == null) return -1;
        try {
            openWritableSession();
            return getDao().insertOrReplace( m);
        } catch (SQLiteException e) {
            return -1;
        }
    }

    /**
     * The list is inserted in one transaction: if any element fails, for example on a duplicate
     * key, none of the list is kept and false is returned.
     */
    @Override
    public boolean saveAll(@NonNull List<M> list) {
        if (list == null || list.size() == 0) return false;
        try {
            openWritableSession();
            getDao().insertInTx( list);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean removeAll(@NonNull List<M> list) {
        if (list == null || list.size() == 0) return false;
        try {
            openWritableSession();
            getDao().deleteInTx( list);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean updateAll(List<M> list) {
        if (list == null || list.size() == 0) return false;
        try {
            openWritableSession();
            getDao().updateInTx(list);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public List<M> loadAll() {
        openReadableSession();
        return getDao().loadAll();
    }

    @Override
    public QueryBuilder<M> queryBuilder() {
        openReadableSession();
        return getDao().queryBuilder();
    }

    /**
     * 刷新数据对象
     */
    @Override
    public boolean refresh(@NonNull M m) {
        if (m == null) return false;
        try {
            openWritableSession();
            getDao().refresh(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Runs the raw where text at once and returns the matching entities, unlike queryRaw which
     * returns a reusable Query.
     */
    @Override
    public List<M> queryList(String where, String... selectionArg) {
        openReadableSession();
        final AbstractDao<M, K> dao = getDao();
        return dao.queryRaw(where, selectionArg);
    }

    /**
     * Only the session is dropped; the helper stays open, so the next operation opens a new
     * session without calling initOpenHelper.
     */
    @Override
    public void closeSession() {
        AppLogger.debug(TAG, "clearDaoSession");
        if (daoSession != null) {
            daoSession.clearIdentityScopes();
            daoSession = null;
        }
    }

    @Override
    public boolean isEmpty() {
        try {
            openWritableSession();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
