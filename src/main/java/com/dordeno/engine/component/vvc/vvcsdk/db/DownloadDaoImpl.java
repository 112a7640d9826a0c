/*
 * Stores StringTriple items keyed by their first element. Each insert goes into a concurrent
 * in-memory map and into DownloadTableDao. Each lookup checks the map first and falls back to the
 * table.
 */
package com.dordeno.engine.component.vvc.vvcsdk.db;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.database.DownloadTableDao;
import com.dordeno.engine.component.vvc.vvcsdk.model.StringTriple;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadDaoImpl implements DownloadDao2 {

    public static final String TAG = "VVCDownloadDaoImpl";

    public ConcurrentHashMap<String, StringTriple> cache = new ConcurrentHashMap<> ();
    public DownloadTableDao database = new DownloadTableDao ();

    @Override
    public StringTriple query(String key) {
        StringTriple triple = null;
        // A null or empty key returns null without touching the cache or the database.
        if (!TextUtils.isEmpty(key)) {
            if (cache.containsKey(key)) {
                triple = cache.get(key);
            } else {
                // A database hit is returned but not put into the cache, so the next query for the
                // same key reads the database again.
                triple = database.getItemByKey(key);
            }
        }

        return triple;
    }

    @Override
    public void insert(StringTriple item) {
        if (item != null) {
            // The key is getFirst(), so a later item with the same first element replaces the
            // cached one.
            cache.put(item.getFirst(), item);
            database.addItem(item);
        }
    }
}
