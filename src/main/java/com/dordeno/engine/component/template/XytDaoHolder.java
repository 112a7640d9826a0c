/*
 * Points the template database helper at the application context and creates the XytInfo DAO,
 * guarded by a static flag so this setup runs once per process. XytSdkManager owns one holder and
 * reads the DAO through getDao, which returns null until init has finished.
 */
package com.dordeno.engine.component.template;

import android.content.Context;

import com.dordeno.engine.component.template.database.XytManagerDBHelper;
import com.dordeno.engine.component.template.db.IXytInfoDao;
import com.dordeno.engine.component.template.db.XytInfoDaoImpl;

public class XytDaoHolder {
    public IXytInfoDao dao;
    public static boolean initialized;

    public void close2() {
        XytManagerDBHelper.getInstance().close();
    }

    public IXytInfoDao getDao() {
        return dao;
    }

    public final void createDao() {
        dao = new XytInfoDaoImpl();
    }


    /**
     * dao初始化
     */
    public void init(Context context) {
        if (!initialized) {
            synchronized (XytDaoHolder.class) {
                if (!initialized) {
                    // The application context outlives any Activity that a caller might pass in.
                    XytManagerDBHelper.setAppContext(context.getApplicationContext());
                    createDao();
                    // The flag is set last, after the helper context and the DAO are both in
                    // place.
                    initialized = true;
                }
            }
        }
    }
}
