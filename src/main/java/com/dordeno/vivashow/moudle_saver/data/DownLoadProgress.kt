package com.dordeno.vivashow.moudle_saver.data

/** A post's download: files finished of total, the running file's percent, and whether it runs. */
data class DownLoadProgress(val finished: Int, val total: Int, val progress: Int, val downloading: Boolean)
