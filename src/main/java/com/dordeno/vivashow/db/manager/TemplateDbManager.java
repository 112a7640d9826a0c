/*
 * greenDAO manager for template records that also removes records whose video file is gone and
 * moves make flags forward. getValidEntities reads all records, newest makeTime first, keeps those
 * that pass the flag or file check and deletes the rest through the inherited delete(). The DAO is
 * taken from the shared session on first use and kept in templateEntityDao.
 */
package com.dordeno.vivashow.db.manager;

import android.text.TextUtils;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.greendao.gen.TemplateEntityDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TemplateDbManager extends BaseDbManager<TemplateEntity, Long> {

    public TemplateEntityDao templateEntityDao;

    /**
     * Returns the entities whose video files still exist; invalid ones are deleted.
     */
    public List<TemplateEntity> getValidEntities() {
        List<TemplateEntity> entityList = queryBuilder().orderDesc(TemplateEntityDao.Properties.makeTime).list();
        List<TemplateEntity> validList = new ArrayList<>();
        boolean bIsValid = false;
        for (TemplateEntity templateEntity : entityList) {
            // Subtypes "100" and "103" are valid with makeFlag 1, 2 or 4 without any file check;
            // otherwise they need an existing no-watermark video file. Other subtypes need an
            // existing file at getVideoPath().
            if (isSpecialSubtype(templateEntity)) {
                if (templateEntity.getMakeFlag() == 1 ||
                    templateEntity.getMakeFlag() == 2 ||
                    templateEntity.getMakeFlag() == 4) {
                    bIsValid = true;
                } else {
                    if (TextUtils.isEmpty(templateEntity.getVideoNoWaterMarkPath()) || !new File((templateEntity.getVideoNoWaterMarkPath())).exists()) {
                        bIsValid = false;
                    } else {
                        bIsValid = true;
                        if (templateEntity.getMakeFlag() == 1) {
                            templateEntity.setMakeFlag(0);
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(templateEntity.getVideoPath()) || !new File((templateEntity.getVideoPath())).exists()) {
                    bIsValid = false;
                } else {
                    bIsValid = true;
                }
            }
            if (!bIsValid) {
                // delete opens a new writable session for each row, so each invalid record is
                // removed on its own and not in one transaction.
                delete(templateEntity);
                continue;
            }
            validList.add(templateEntity);
        }
        return validList;
    }

    public final boolean isSpecialSubtype(TemplateEntity templateEntity) {
        return "100".equals(templateEntity.getSubtype()) || "103".equals(templateEntity.getSubtype());
    }


    public void markPendingEntities() {
        // Only rows with makeFlag 1 are changed, to 2. insert() goes through greenDAO save, which
        // updates these loaded rows because they already carry a key.
        List<TemplateEntity> entityList =
                queryBuilder().where(TemplateEntityDao.Properties.makeFlag.eq(1)).list();
        for (TemplateEntity templateEntity : entityList) {
            templateEntity.setMakeFlag(2);
            insert(templateEntity);
        }
    }

    @Override
    public AbstractDao<TemplateEntity, Long> getDao() {
        if (templateEntityDao == null) {
            // Needs daoSession to be set, which the inherited methods do before calling getDao.
            // Sessions created later do not replace this cached DAO.
            templateEntityDao = daoSession.getTemplateEntityDao();
        }
        return templateEntityDao;
    }
}
