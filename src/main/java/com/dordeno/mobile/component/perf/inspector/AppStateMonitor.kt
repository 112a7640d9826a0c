package com.dordeno.mobile.component.perf.inspector

/**
 * App state kept for the performance reports: the newest crash and ANR log paths (at most the
 * given count each) and the details of the last ANR.
 */
object AppStateMonitor {
    val crashLogs = ArrayList<String>()
    val anrLogs = ArrayList<String>()
    val anrInfo = HashMap<String, String>()

    @Synchronized
    fun recordCrash(logPath: String, maxCount: Int) = keep(crashLogs, logPath, maxCount)

    @Synchronized
    fun recordAnr(logPath: String, maxCount: Int) = keep(anrLogs, logPath, maxCount)

    @Synchronized
    fun appendAnrInfo(info: Map<String, String>) {
        anrInfo.putAll(info)
    }

    private fun keep(list: MutableList<String>, path: String, maxCount: Int) {
        list.add(path)
        while (list.size > maxCount) {
            list.removeAt(0)
        }
    }
}
