package com.dordeno.vivashow.moudle_saver.viewmodel

import com.dordeno.vivashow.moudle_saver.data.DownLoadProgress
import com.dordeno.vivashow.moudle_saver.data.DownloadUrlBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the story's media list and hands each item to the view model in order; items whose type
 * is neither 1 nor 2 are skipped but still counted in the total.
 */
class DownloadStoryCollector(private val viewModel: SaverViewModel) : FlowCollector<MutableList<DownloadUrlBean>> {
    override suspend fun emit(value: MutableList<DownloadUrlBean>) {
        try {
            val urlList = ArrayList<String?>()
            val urlSize = value.size
            viewModel.totalCount.set(urlSize)
            // One slot per item, so an item's index in the list is its slot here.
            viewModel.downloadIds = arrayOfNulls(urlSize)
            viewModel.downloadProgress.value = DownLoadProgress(0, urlSize, 0, true)
            value.forEachIndexed { index, downloadUrlBean ->
                when (downloadUrlBean.type) {
                    // video
                    2 -> {
                        viewModel.videoUrl = downloadUrlBean.url ?: ""
                        urlList.add(viewModel.videoUrl)
                        viewModel.updateDownloadItem(viewModel.videoUrl, true, index)
                        // The shared videoUrl field is set, used, then cleared after a 100 ms
                        // pause, so items are handled one at a time.
                        delay(100)
                        viewModel.videoUrl = ""
                    }
                    // photo
                    1 -> {
                        // Unlike video, photo items do not go into urlList.
                        viewModel.photoUrl = downloadUrlBean.url
                        viewModel.updateDownloadItem(viewModel.photoUrl, false, index)
                        delay(100)
                        viewModel.photoUrl = ""
                    }
                }
            }
        } catch (e: Exception) {
            // Loading is only reset here when something fails
            viewModel.loading.set(false)
        }
    }
}
