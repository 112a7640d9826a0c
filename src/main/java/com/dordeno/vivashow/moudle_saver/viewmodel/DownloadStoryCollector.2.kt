package com.dordeno.vivashow.moudle_saver.viewmodel

import com.dordeno.vivashow.moudle_saver.data.DownLoadProgress
import com.dordeno.vivashow.moudle_saver.data.ResponseModelNew
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DownloadStoryCollector(private val viewModel: SaverViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast sits outside the try, so a value of another type throws to the caller without
        // clearing the downloading flag.
        val responseModelNew = value as ResponseModelNew
        try {
            val urlList = ArrayList<String>()
            // Only the first item is read; a null items list leaves every count, id and progress
            // value untouched.
            responseModelNew.items?.get(0)?.let {
                if (it.media_type == 2) {
                    // video
                    viewModel.getMediaCount().set(1)
                    viewModel.setDownloadIds(arrayOfNulls<Long?>(
                        1))
                    viewModel.getDownloadProgress().setValue(DownLoadProgress(0, 1, 0, true))
                    viewModel.setVideoUrl(it.video_versions?.get(0)?.url ?: "")
                    viewModel.getVideoUrl().let{ url->
                        urlList.add(url)
                        viewModel.launchDownload(url, true, 0)
                        // Each launch is followed by a 100 ms pause, so successive downloads start
                        // at least that far apart.
                        delay(100)
                        viewModel.setVideoUrl("")
                    }
                } else {
                    it.carousel_media?.let {list ->
                        val size = list.size
                        viewModel.getMediaCount().set(size)
                        // One id slot per carousel entry; the index passed to launchDownload below
                        // points into it.
                        viewModel.setDownloadIds(arrayOfNulls<Long?>(size))
                        viewModel.getDownloadProgress().setValue(DownLoadProgress(0, size, 0, true))
                        val carouselMedia = list
                        // Entries whose media_type is neither 1 nor 2 start no download but still
                        // count toward size.
                        for ((index, value) in carouselMedia.withIndex()) {
                            if (value.media_type == 2) {
                                viewModel.setVideoUrl(value.video_versions?.get(0)?.url ?: "")
                                viewModel.getVideoUrl().let{
                                    urlList.add(it)
                                    viewModel.launchDownload(it, true, index)
                                    delay(100)
                                    viewModel.setVideoUrl("")
                                }
                            } else if (value.media_type == 1) {
                                viewModel.setPhotoUrl(value.image_versions2.candidates.get(0).url)
                                viewModel.getPhotoUrl().let{
                                    viewModel.launchDownload(it, false, index)
                                    delay(100)
                                    viewModel.setPhotoUrl("")
                                }
                            }
                        }
                    }
                    ?: run {
                        if (it.image_versions2 != null) {
                            // pic
                            viewModel.getMediaCount().set(1)
                            viewModel.setDownloadIds(arrayOfNulls<Long?>(
                                1))
                            viewModel.getDownloadProgress().setValue(DownLoadProgress(0, 1, 0, true))
                            viewModel.setPhotoUrl( it.image_versions2.candidates[0].url)
                            viewModel.getPhotoUrl().let{
                                viewModel.launchDownload(it, false, 0)
                                delay(100)
                                viewModel.setPhotoUrl("")
                            }
                        }
                    }
                }
            }
        }catch (e: Exception){
            viewModel.getDownloading().set(false)
        }
    }
}
