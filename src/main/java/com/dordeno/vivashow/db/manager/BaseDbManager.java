/*
 * Generic greenDAO data access: a subclass supplies getDao() and inherits create, read, update and
 * delete methods over one database file. The helper and session are static fields, so every
 * subclass shares one open helper and one current session. Each operation first builds a new
 * session, writable for changes and readable for reads, through getWritableDb or getReadableDb,
 * which open the helper if none exists. Only then does it call getDao(). Methods that return
 * boolean turn SQLiteException into false. runInTx and every read method except findById let the
 * exception reach the caller.
 */
package com.dordeno.vivashow.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import com.dordeno.vivashow.db.greendao.gen.DaoMaster;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.db.greendao.gen.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * GreenDao基类
 */
public abstract class BaseDbManager<M, K> implements DbManager<M, K> {

    public static final String DATABASE_NAME = "VivaShow.db";
    /**
     * Set by init or by openHelperIfNeeded, and set back to null by closeDatabase.
     */
    public static DbOpenHelper dbHelper;
    /**
     * Replaced by a new session at the start of each data operation below; closeSession and
     * closeDatabase clear it and set it to null.
     */
    public static DaoSession daoSession;

    /**
     * Builds a new DaoSession over the writable database; the session it replaces is dropped
     * without clear().
     */
    public static void initDaoSession() throws SQLiteException {
        daoSession = new DaoMaster(getWritableDb()).newSession();
    }

    /**
     * Closes the helper before clearing the session. After this, the next getReadableDb or
     * getWritableDb reopens the helper on the ContextHolder context.
     */
    public static void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * Closes any open database and creates a new helper for the given database name.
     */
    public static DbOpenHelper createHelper(@NonNull Context context, @Nullable String name) {
        // When openHelperIfNeeded calls this, dbHelper is already null, but any existing
        // daoSession is still cleared and set to null here.
        closeDatabase();
        return new DbOpenHelper(context, name, null);
    }

    public static SQLiteDatabase getReadableDb() {
        openHelperIfNeeded();
        return dbHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDb() {
        openHelperIfNeeded();
        return dbHelper.getWritableDatabase();
    }

    /**
     * Nothing at start-up opens VivaShow.db, so the first use opens it on the app context.
     */
    private static synchronized void openHelperIfNeeded() {
        // The method is synchronized, so two first-time callers cannot both create a helper here.
        if (dbHelper == null) {
            dbHelper = createHelper(ContextHolder.getContext(), DATABASE_NAME);
        }
    }

    public static void init(@NonNull Context context) {
        // createHelper closes any helper and session already open, so calling init again reopens
        // the database from scratch.
        dbHelper = createHelper(context, DATABASE_NAME);
        initDaoSession();
    }

    public static void initReadableSession() throws SQLiteException {
        // Used by the read methods. Like initDaoSession, it replaces the shared session, so a read
        // right after a write runs on a different session object.
        daoSession = new DaoMaster(getReadableDb()).newSession();
    }

    @Override
    public M findById(@NonNull K key) {
        // Any SQLiteException, whether it comes from opening the database or from loading, yields
        // null, the same result as a missing row.
        try {
            initReadableSession();
            return getDao().load(key);
        } catch (SQLiteException e) {
            return null;
        }
    }

    @Override
    public boolean deleteByKeys(K... key) {
        // No empty check is made here, unlike the list methods: an empty key array still opens a
        // session and is passed to greenDAO.
        try {
            initDaoSession();
            getDao().deleteByKeyInTx(key);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(@NonNull M entity) {
        // A null entity returns false before any session is opened.
        if (entity == null) {
            return false;
        }
        try {
            initDaoSession();
            getDao().delete(entity);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * 查找存在的对象列表
     */
    @Override
    public List<M> queryRawList(String where, String... selectionArg) {
        // SQLiteException is not caught here. greenDAO places the where text after its select of
        // all columns, with selectionArg bound to the ? marks.
        initReadableSession();
        return getDao().queryRaw(where, selectionArg);
    }

    /**
     * 查询
     */
    public Query<M> queryRaw(String where, Object... selectionArg) {
        initReadableSession();
        // Returns a Query object built from the raw clause, leaving the caller to run it.
        return getDao().queryRawCreate(where, selectionArg);
    }

    /**
     * 查询
     */
    public Query<M> queryRawCollection(String where, Collection<Object> selectionArg) {
        initReadableSession();
        return getDao().queryRawCreateListArgs(where, selectionArg);
    }

    /**
     * 查询
     */
    @Override
    public QueryBuilder<M> queryBuilder() {
        initReadableSession();
        return getDao().queryBuilder();
    }

    @Override
    public boolean insertAll(@NonNull List<M> entities) {
        try {
            // A null or empty list returns false without opening a session, so false here does not
            // always mean a database error.
            if (entities == null || entities.size() == 0) {
                return false;
            }
            initDaoSession();
            // insertInTx writes the whole list in one transaction.
            getDao().insertInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * 插入
     */
    @Override
    public boolean insert(@NonNull M entity) {
        if (entity == null) {
            return false;
        }
        try {
            initDaoSession();
            // greenDAO save updates an entity that already has a key and inserts one that has
            // none, so insert() can update an existing row.
            getDao().save(entity);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean save(@NonNull M entity) {
        if (entity == null) {
            return false;
        }
        try {
            initDaoSession();
            // insertOrReplace overwrites any row with the same primary key, whatever state the
            // entity is in.
            getDao().insertOrReplace(entity);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteAll() {
        try {
            initDaoSession();
            // Removes every row of this DAO's table only.
            getDao().deleteAll();
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * 更新对象，如果不存在则插入
     */
    @Override
    public boolean insertOrReplaceAll(@NonNull List<M> entities) {
        try {
            if (entities == null || entities.size() == 0) {
                return false;
            }
            initDaoSession();
            // Rows whose key already exists are replaced, and the whole list is written in one
            // transaction.
            getDao().insertOrReplaceInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;

    }

    @Override
    public boolean updateAll(List<M> entities) {
        try {
            if (entities == null || entities.size() == 0) {
                return false;
            }
            initDaoSession();
            getDao().updateInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean update(@NonNull M entity) {
        if (entity == null) {
            return false;
        }
        try {
            initDaoSession();
            getDao().update(entity);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean saveAll(List<M> entities) {
        try {
            if (entities == null || entities.size() == 0) {
                return false;
            }
            initDaoSession();
            // saveInTx applies save's key rule, update if keyed and insert if not, to each entity
            // inside one transaction.
            getDao().saveInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public List<M> loadAll() {
        initReadableSession();
        return getDao().loadAll();
    }

    /**
     * 执行事务
     */
    @Override
    public void runInTx(Runnable runnable) {
        try {
            initDaoSession();
            // SQLiteException is passed on to the caller, so a failed transaction is not taken as committed.
            daoSession.runInTx(runnable);
        } catch (SQLiteException e) {
            throw e;
        }
    }


    /**
     * 删除
     */
    @Override
    public boolean deleteEntities(M... entities) {
        // Only a null array is rejected; an empty array is passed through to greenDAO.
        if (entities == null) {
            return false;
        }
        try {
            initDaoSession();
            getDao().deleteInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Every inherited method calls this only after it has set a session, so an implementation may
     * read daoSession here.
     */
    public abstract AbstractDao<M, K> getDao();

    public M getById(K id) {
        // Same lookup as findById, except that SQLiteException reaches the caller instead of
        // becoming null.
        initReadableSession();
        return getDao().load(id);
    }

    @Override
    public boolean openDatabase() {
        // Catches every Exception, not only SQLiteException, and reports it just as false.
        try {
            initDaoSession();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void closeSession() {
        // Drops only the session; the helper and its open database stay open for the next call.
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    @Override
    public boolean deleteByKey(K key) {
        try {
            // Rejects a null key or one whose text form is empty; a key such as 0L gives "0" and
            // is deleted normally.
            if (key == null || "".equals(key.toString())) {
                return false;
            }
            initDaoSession();
            getDao().deleteByKey(key);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean refresh(@NonNull M entity) {
        if (entity == null) {
            return false;
        }
        try {
            initDaoSession();
            // Reloads the entity's fields from its stored row; only SQLiteException is mapped to
            // false.
            getDao().refresh(entity);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }
}
