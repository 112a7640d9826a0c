/*
 * Formats chat message times in the device's locale and clock style, and tells whether two times
 * fall in the same minute.
 */
package com.dordeno.moblie.component.feedback.utils

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar

/** Times of the chat messages. */
object TimeFormatter {
    private const val MINUTE = 60 * 1000L

    /** Whether two times fall in the same clock minute. */
    fun isSameMinute(first: Long, second: Long): Boolean {
        // Epoch milliseconds are divided into whole minutes, so 59999 and 60000 are only one
        // millisecond apart yet fall in different minutes.
        return first / MINUTE == second / MINUTE
    }

    /** Today: the time of day; another day: date and time (in the device's 12/24 h form). */
    fun formatTime(context: Context, time: Long): String {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        val clock = DateFormat.getTimeFormat(context).format(then.time)
        // Uses the year and day of year in the device's time zone. Both are needed, so that the
        // same date a year ago is not taken as today.
        val sameDay = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        return if (sameDay) clock else DateFormat.getDateFormat(context).format(then.time) + " " + clock
    }
}
