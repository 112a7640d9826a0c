/*
 * Keeps an integer export counter in app preferences under one key; it reads back as 0 when it was
 * never stored.
 */
package com.selterel.mobile.engineapi.project;

import com.privatra.jallarix.common.AppPreferences;

public class ExportErrorPrefs {

    public static final String KEY_EXPORT_ERROR_FLAG = "key_export_error_flag";

    public static void setExportErrorFlag(int flag){
        AppPreferences.getInstance().putInt(KEY_EXPORT_ERROR_FLAG,flag);
    }

    public static int getExportErrorFlag(){
        return AppPreferences.getInstance().getInt(KEY_EXPORT_ERROR_FLAG,0);
    }
}
