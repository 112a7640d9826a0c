/*
 * Keeps VVCTemplateInfo records keyed by template code in a concurrent map backed by
 * TemplateTableDao. insertAll writes every record to the map and then hands the whole batch to the
 * table in one addItems call. query and queryByCodes read the map first, fall back to the table,
 * and hide any record whose timestamp fails isRecent. deleteAll empties both stores.
 */
package com.dordeno.engine.component.vvc.vvcsdk.db;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.database.TemplateTableDao;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCTemplateInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateDaoImpl implements TemplateDao2 {

    public static final String TAG = "VVCTemplateDaoImpl";

    public ConcurrentHashMap<String, VVCTemplateInfo> cache = new ConcurrentHashMap<> ();
    public TemplateTableDao database = new TemplateTableDao ();

    @Override
    public List<VVCTemplateInfo> queryByCodes(List<String> tCodeList) {
        // A null or empty list yields a new empty list. Otherwise the result keeps input order and
        // drops codes that are missing or stale; a code listed twice appears twice.
        if(tCodeList == null || tCodeList.size() == 0) {
            return new ArrayList<> ();
        }
        List<VVCTemplateInfo> list = new ArrayList<> ();

        for( String tCode: tCodeList) {
            VVCTemplateInfo info = this.query(tCode);
            if(info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void insertAll(List<VVCTemplateInfo> templateInfoList) {
        // A null or empty list writes nothing and logs nothing.
        if (templateInfoList == null || templateInfoList.size() == 0) return;

        long timeStamp = System.currentTimeMillis();
        List<VVCTemplateInfo> listNeed2Save = new ArrayList<> ();

        for (VVCTemplateInfo info : templateInfoList) {
            // Elements must be non-null, since getTemplateCode is called on each. A later record
            // with the same code overwrites the earlier one in the cache.
            cache.put(info.getTemplateCode(), info);
            listNeed2Save.add(info);
        }

        database.addItems(listNeed2Save);

        LogUtils2.debug(TAG, "insertAll time = " + (System.currentTimeMillis() - timeStamp) + "ms");
    }

    // 时间戳在最近七天内才视为有效
    public final boolean isRecent(long time) {
        boolean recent;

        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        cd.add(Calendar.DAY_OF_MONTH, -7);
        Date lastSevenDay = cd.getTime();
        // The cutoff is recomputed on each call as now minus seven calendar days, compared in
        // epoch milliseconds. A timestamp exactly at the cutoff counts as stale. For example, at
        // noon on day 10 the cutoff is noon on day 3.
        recent = lastSevenDay.getTime() < time;

        return recent;
    }

    @Override
    public void deleteAll() {
        // The cache is cleared before the table, so a query running in between can still read the
        // old row from the table.
        cache.clear();
        database.deleteAll();
    }

    @Override
    public VVCTemplateInfo query(String templateCode) {
        if (TextUtils.isEmpty(templateCode)) return null;

        VVCTemplateInfo info;
        if (cache.containsKey(templateCode)) {
            info = cache.get(templateCode);
        } else {
            info = database.getItemByKey(templateCode);
        }

        // A stale record yields null but stays in both the cache and the table; nothing here
        // removes it.
        if (info != null && isRecent(info.getTimeStamp())) {
            return info;
        } else {
            return null;
        }
    }
}
