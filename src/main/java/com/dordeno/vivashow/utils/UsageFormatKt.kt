/*
 * Builds a display string for a usage count derived from ttid's hash rather than from real data.
 * The count is fixed per ttid, grows by 1357 for each whole day after getTestUsageStartTime, and
 * is capped at 3000000.
 */
package com.dordeno.vivashow.utils

import java.text.DecimalFormat
import kotlin.math.min
import kotlin.random.Random

private val decimalFormat = DecimalFormat("#.#")

fun getDecimalFormat(): DecimalFormat {
    return decimalFormat
}

fun formatUsageText(ttid: String?): CharSequence? {
    val intHashCode = ttid.hashCode().toString()
    // A null ttid hashes to 0. The last two characters pick the band: hash 12345 gives "45" (below
    // 50, small band), and -7 gives "-7", which is also small.
    val minusAb = intHashCode.takeLast(2)
    val elapsed = System.currentTimeMillis() - getTestUsageStartTime()
    // 距离起始时间已过去的天数
    val toDay = if (elapsed > 0) elapsed / 86400000 else 0L
    //使用hash尾号和天数作为随机上升
    val usage = if (Integer.parseInt(minusAb.toString()) < 50) {
        //前50%
        min(
            3000000L, (200 + Random(ttid.hashCode()).nextInt(9800)) + (1357 * toDay)
        )
    } else {
        min(
            3000000L, (10000 + Random(ttid.hashCode()).nextInt(990000)) + (1357 * toDay)
        )
    }

    return when {
        usage > 1000000 -> {
            "${decimalFormat.format(usage / 1000000.0)}m usage"
        }

        usage > 100 -> {
            "${decimalFormat.format(usage / 1000.0)}k usage"
        }

        else -> {
            "$usage usage"
        }
    }
}

fun getTestUsageStartTime(): Long {
    // usage 计算的起始时间戳
    return 1635436800000L
}
