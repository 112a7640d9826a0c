/*
 * Saves the downloaded file at filePath to the media store through the app-wide context, then
 * notifies the view model and logs completion.
 */
package com.dordeno.vivashow.moudle_saver.viewmodel

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.kotlinext.logWarn
import com.dordeno.vivashow.moudle_saver.ext.saveToMediaStore

class DownloadCompleteTask(val filePath: String, val saveName: String, val url: String, val viewModel: SaverViewModel) {
    suspend fun run() {
        ContextHolder.getContext().saveToMediaStore(filePath, saveName, url)
        // Runs only after saveToMediaStore returns; if the save throws, the view model is never
        // told.
        viewModel.onDownloadFinished()
        "====downloadTemplate".logWarn("COMPLETED")
    }
}
