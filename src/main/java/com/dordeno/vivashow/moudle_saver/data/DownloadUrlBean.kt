package com.dordeno.vivashow.moudle_saver.data

/** One file of a post to download: type 1 a picture, 2 a video. */
data class DownloadUrlBean(val type: Int, val url: String?)
