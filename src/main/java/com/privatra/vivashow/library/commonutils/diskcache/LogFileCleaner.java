/*
 * Deletes log files that fall outside a window of recent days in one log folder. getRecentLogNames
 * uses formatLogFileName to build the expected names for today and the remainDays-1 days before
 * it. clearExpiredLogs then deletes every entry in the folder whose name is not in that list.
 */
package com.privatra.vivashow.library.commonutils.diskcache;

import android.text.TextUtils;

import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogFileCleaner {
    public static void clearExpiredLogs(String rootLogDir, int remainDays){

        AppLogger.debug("DiskUtil", "--- start clearExpiredLogFiles " + " rootLogDir=" + rootLogDir + " remainDays=" + remainDays);
        // Only the app's log folders (.../DorsaZo/log, where MastXLogManager writes) are touched.
        if(TextUtils.isEmpty(rootLogDir) || !rootLogDir.contains("DorsaZo/log") || remainDays<0){
            AppLogger.debug("DiskUtil", "--- end clearExpiredLogFiles task, 未执行 ----");
            return;
        }

        // A remainDays of 0 gives an empty list, so every entry in the folder is deleted.
        List<String> list = getRecentLogNames(remainDays);

        try {
            File rootFile = new File(rootLogDir);
            File[] files = rootFile.listFiles();
            for (int i = 0; i < (files != null ? files.length : 0); i++) {
                // Matching is by exact name, so any other file in the folder is removed too.
                // Subfolders are also passed to delete, which File.delete refuses unless they are
                // empty.
                if(!list.contains(files[i].getName())){
                    AppLogger.debug("DiskUtil", "删除 "+files[i].getName());
                    files[i].delete();
                }else{
                    AppLogger.debug("DiskUtil", "保留 ------ "+files[i].getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.debug("DiskUtil", "--- end clearExpiredLogFiles task ----");

    }

    public static List<String >  getRecentLogNames(int nDays){
        // A negative nDays makes the ArrayList constructor throw IllegalArgumentException.
        // clearExpiredLogs rejects negatives before calling.
        List<String > result = new ArrayList<>(nDays);

        for(int i=0;i<nDays;i++){
            // Steps back i whole days of 86,400,000 ms from now, with i=0 being today. For nDays 3
            // this gives today and the two days before it, in the device's default time zone.
            result.add(formatLogFileName(new Date(System.currentTimeMillis()-i*24*60*60*1000L)) );
        }

        return result;

    }
    public static String formatLogFileName(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayString;
        if(day<10){
            dayString = "0"+day;
        }else{
            dayString = String.valueOf(day);
        }
        String monthString;
        if(month<10){
            monthString = "0"+month;
        }else{
            monthString = String.valueOf(month);
        }

        // Month and day are zero-padded, so month 3 and day 7 become 03 and 07, giving mAst_ +
        // four-digit year + 0307 + .xlog.
        return "mAst_"+String.valueOf(year)+monthString+dayString+".xlog";
    }
}
