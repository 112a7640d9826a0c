package com.dordeno.vivashow.moudle_saver.viewmodel

import com.dordeno.vivashow.moudle_saver.data.DownLoadProgress
import com.dordeno.vivashow.moudle_saver.data.DownloadUrlBean
import com.dordeno.vivashow.moudle_saver.data.ResponseModelNew
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DownloadStoryCollector(private val viewModel: SaverViewModel) : FlowCollector<MutableList<DownloadUrlBean>> {
    override suspend fun emit(value: MutableList<DownloadUrlBean>) {
        try {
            val urlList = ArrayList<String?>()
            val urlSize = value.size
            viewModel.totalCount.set(urlSize)
            // There is one null slot per entry, so every index passed to updateDownloadItem below
            // falls inside the array.
            viewModel.downloadIds = arrayOfNulls(urlSize)
            viewModel.downloadProgress.value = DownLoadProgress(0, urlSize, 0, true)
            // Type 0 entries match no branch, so they count toward the total but are never
            // updated. For example, an album of photo, other and video gives a total of 3, with
            // updates at indices 0 and 2.
            value.forEachIndexed { index, downloadUrlBean ->
                when (downloadUrlBean.type) {
                    // video
                    2 -> {
                        viewModel.videoUrl = downloadUrlBean.url ?: ""
                        urlList.add(viewModel.videoUrl)
                        viewModel.updateDownloadItem(viewModel.videoUrl, true, index)
                        delay(100)
                        viewModel.videoUrl = ""
                    }
                    // photo
                    1 -> {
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

    companion object {
        /**
         * The files of a post's answer, in order: its video, each picture and video of an album,
         * or its picture. Only the first item is read; album entries of other types are kept
         * (type 0) so that they count toward the total.
         */
        fun toDownloadUrls(response: ResponseModelNew): MutableList<DownloadUrlBean> {
            val list = mutableListOf<DownloadUrlBean>()
            // A missing or empty items list returns an empty list, so emit then sets a total of
            // zero.
            val item = response.items?.firstOrNull() ?: return list
            val carousel = item.carousel_media
            // The first matching case wins: a video item beats an album, and an album beats a
            // single picture.
            when {
                // A missing video URL becomes "", while a missing photo URL stays null.
                item.media_type == 2 -> list.add(DownloadUrlBean(2, item.video_versions?.firstOrNull()?.url ?: ""))
                carousel != null -> carousel.forEach {
                    when (it.media_type) {
                        2 -> list.add(DownloadUrlBean(2, it.video_versions?.firstOrNull()?.url ?: ""))
                        1 -> list.add(DownloadUrlBean(1, it.image_versions2?.candidates?.firstOrNull()?.url))
                        else -> list.add(DownloadUrlBean(0, null))
                    }
                }
                item.image_versions2 != null -> list.add(DownloadUrlBean(1, item.image_versions2.candidates.firstOrNull()?.url))
            }
            return list
        }
    }
}
