/*
 * Looks up one setting by name through an Android content provider and returns the text in the
 * config column of the first matching row, or null when nothing usable comes back.
 */
package com.dordeno.vivashow.config;

import android.database.Cursor;
import android.net.Uri;

import com.dynamicload.framework.util.ContextHolder;
import com.selterel.mobile.log.AppLogger;

public class ConfigProviderQuery {
    /**
     * The value is assigned last, so a null cursor, an empty result or any caught exception all
     * return null. A null name becomes the literal text null through String.valueOf.
     */
    public static String queryConfigValue(String configName) {
        String configValue = null;
        try {
                Uri uri = Uri.parse("content://com.elnerex.mobile.settings.ConfigProvider/config");
                // Quotes are doubled so the name cannot break out of the SQL literal
                String escapedName = String.valueOf(configName).replace("'", "''");
                Cursor cursor = ContextHolder.getContext().getContentResolver().query(uri, null, "config_name ='" + escapedName + "'", null, null);
                if (cursor == null) {
                    return null;
                }
                AppLogger.error("test ", "count=" + cursor.getCount());
                // Only the first row is read, so extra rows with the same name are ignored.
                if (cursor.moveToFirst()) {
                    configValue = cursor.getString(cursor.getColumnIndex("config"));
                    AppLogger.error("test ", "config: " + configValue);
                }
                cursor.close();

        } catch (Throwable e) {
            // Failures are ignored and reported as no value
        }
        return configValue;
    }
}
