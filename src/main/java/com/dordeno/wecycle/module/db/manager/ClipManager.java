/*
 * Lazily created singleton manager for Clip rows keyed by Long. The constructor and getDao take
 * ClipDao from the shared daoSession, so initOpenHelper must have run before the first
 * getInstance. The Clip helpers call that cached DAO directly, without opening a new session
 * first, unlike the inherited operations.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class ClipManager extends AbstractDatabaseManager<Clip, Long> {

    public ClipDao clipDao;

    public static ClipManager instance;
    
    public ClipManager() {
        if (clipDao == null) {
            clipDao = daoSession.getClipDao();
        }
    }

    public static ClipManager getInstance() {
        if (instance == null) {
            instance = new ClipManager();
        }
        return instance;
    }

    @Override
    public AbstractDao<Clip, Long> getDao() {
        if (clipDao == null) {
            clipDao = daoSession.getClipDao();
        }
        return clipDao;
    }

    @Override
    public void initDao() {
    }

    /**
     * Returns the new row id, or 0 when no DAO is set, unlike the inherited insert which uses -1.
     */
    public long insertClip(Clip clip) {
        if (clipDao != null) {
            return clipDao.insert(clip);
        }
        return 0;
    }

    public void updateClip(Clip clip) {
        if (clipDao != null) {
            clipDao.updateInTx(clip);
        }
    }

    /**
     * Gives an empty list rather than null when no DAO is set.
     */
    public List<Clip> loadAllClips() {
        List<Clip> clips = new ArrayList<>();
        if (clipDao != null) {
            clips = clipDao.loadAll();
        }
        return clips;
    }

    public Clip loadClip(long keyId) {
        if (clipDao != null) {
            return clipDao.load(keyId);
        }
        return null;
    }
}
