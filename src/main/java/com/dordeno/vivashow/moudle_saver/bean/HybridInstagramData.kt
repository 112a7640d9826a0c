/*
 * Wraps one path; isVideo holds only for a lower-case .mp4 ending.
 */
package com.dordeno.vivashow.moudle_saver.bean

/** One saved Instagram file of the saver's grid: its path on the device. */
data class HybridInstagramData(val filePath: String) {
    val isVideo: Boolean
        get() = filePath.endsWith(".mp4")
}
