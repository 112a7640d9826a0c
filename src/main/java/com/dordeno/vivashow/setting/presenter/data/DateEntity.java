/*
 * Holds one calendar day as an int year plus two-digit month and day strings, built from the
 * current clock or filled by callers, and turns it into a dashed date string and a log file path
 * under the app's log directory.
 */
package com.dordeno.vivashow.setting.presenter.data;

import com.privatra.jallarix.common.AppConstants;

import java.util.Calendar;
import java.util.Date;

public class DateEntity {
    public int year;
    public String month;
    public String day;

    public int getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The parts are joined with no separators, so with month "03" and day "05" the name is "mAst_"
     * + year + "0305" + ".xlog"; unpadded values set by a caller would give a different name.
     */
    public String toLogFilePath() {
        return AppConstants.APP_LOG_PATH + "mAst_" + year + month + day + ".xlog";
    }

    public String toDateString() {
        return year + "-" + month + "-" + day;
    }

    public static DateEntity createToday() {
        Date date = new Date();// 取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 below; a value of 2 becomes "03".
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DateEntity dateEntity = new DateEntity();
        dateEntity.setDay(day < 10 ? "0" + day : String.valueOf(day));
        dateEntity.setYear(year);
        month = month + 1;
        dateEntity.setMonth(month < 10 ? "0" + month : String.valueOf(month));
        return dateEntity;
    }

}
