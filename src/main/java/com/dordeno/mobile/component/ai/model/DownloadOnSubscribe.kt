/*
 * Runs the model download flow for one subscription. It first syncs the local models against the
 * server list. It then sorts each server item into one of four groups: unsupported, same as the
 * default model, already on disk, or needing download. The needed items are downloaded in order
 * through the manager's handleDownload. Statuses go out through the emitter: one type 1 before
 * downloading when there is something to fetch, per-item results as it goes, and a final type 4.
 * The sorting and downloading run in a GlobalScope coroutine, so subscribe returns before any item
 * is processed. If the manager refuses downloading, the needed items are saved as deferred and no
 * final status is sent.
 */
package com.dordeno.mobile.component.ai.model

import android.os.Build
import com.dordeno.mobile.component.common.FileUtils
import com.dordeno.mobile.component.common._AIEventReporter
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DownloadOnSubscribe(
    private val manager: ModelDownloadManager,
    private val items: List<AlgoModelV2Response.Item>?,
    private val localModels: List<Int>,
) : ObservableOnSubscribe<DownloadStatus> {
    override fun subscribe(emitter: ObservableEmitter<DownloadStatus>) {
        items?.run {
            val serverModels = mapTo(ArrayList()) { it.algoType }

            // The server models are the algoType values of the response items, in order, and the
            // local list is reconciled against them before any download work starts.
            manager.syncLocalModels(localModels, serverModels)
        } ?: run {
            // With no item list, a fail event with code 1011 is reported and a type 4 status
            // carries the same code, and the coroutine is never started. Nothing is sent if the
            // subscriber has already disposed.
            if (emitter.isDisposed) return
            _AIEventReporter.reportALGDownloadFail(
                1011, "request null", 0, 0, 0, "", "", DeviceInfo.brand(),
                DeviceInfo.model(), DeviceInfo.osVersion(), Build.VERSION.SDK_INT
            )
            emitter.onNext(DownloadStatus(4, 1011, "request null"))
            return
        }

        GlobalScope.launch {
            // 需要下载的model数据集合
            val needDownItems = ArrayList<AlgoModelV2Response.Item>()
            // sizeList runs parallel to needDownItems: entry i is the byte size of item i, used
            // later to advance the progress offset.
            val sizeList = ArrayList<Long>()

            // 所有要下载的总大小
            var totalSize = 0L

            items?.forEach { item ->
                // 有对应版本模型才继续写逻辑
                if (!manager.isSupportedVersion(item)) {
                    // A disposed emitter ends the whole coroutine through return@launch, while
                    // return@forEach only skips to the next item.
                    if (emitter.isDisposed) return@launch
                    _AIEventReporter.reportALGDownloadFail(
                        1012, "无对应版本模型数据", item.algoType,
                        item.modelPlatform, item.modelAccuracy, item.modelVersion, item.downUrl,
                        DeviceInfo.brand(), DeviceInfo.model(), DeviceInfo.osVersion(),
                        Build.VERSION.SDK_INT
                    )
                    emitter.onNext(
                        DownloadStatus(
                            3,
                            1012,
                            "无对应版本模型数据",
                            item
                        )
                    )
                    return@forEach
                }

                // 检查是否和默认模型一致
                val isDefaultModel = manager.isDefaultModel(AlgoModelUtils.getDefaultModelInfo(item.algoType), item)
                if (isDefaultModel) {
                    if (emitter.isDisposed) return@launch
                    emitter.onNext(
                        DownloadStatus(
                            2,
                            1001,
                            "和默认模型一致",
                            item
                        )
                    )
                    return@forEach
                }

                val unzipDirName = AlgoModelUtils.buildModelDirName(item)
                val unzipDirPath = "${manager.modelRootDir()}${File.separator}$unzipDirName"
                // 确认下存放目录是否已创建
                FileUtils.ensureDirectory("${manager.modelRootDir()}${File.separator}")
                // An existing entry at that path, including the unzipped directory, counts as
                // already downloaded.
                val fileExists = FileUtils.isFileExists(unzipDirPath) || FileUtils.isDirectoryExists(unzipDirPath)
                if (fileExists) {
                    if (emitter.isDisposed) return@launch
                    emitter.onNext(
                        DownloadStatus(
                            2,
                            1002,
                            "本地已下载",
                            unzipDirPath,
                            item
                        )
                    )
                    return@forEach
                }

                // 整合所有需要下载的模型的集合
                needDownItems.add(item)

                // 要下载模型所占空间的统计
                val fileSize = item.fileSize
                // A fileSize of 0 means the size is fetched from the download URL instead. For
                // example, items of 100 and 300 bytes give totalSize 400 and sizeList [100, 300].
                val size = if (fileSize == 0) AlgoModelUtils.getRemoteFileSize(item.downUrl) else fileSize.toLong()
                totalSize += size
                // 存储下载文件的size用来计算进度
                sizeList.add(size)
            }

            // 检查是否可以下载
            if (!manager.canDownload()) {
                // Downloading is not allowed now, so the needed items are handed to the manager to
                // keep, and no further status is sent for this subscription.
                manager.saveDeferredItems(needDownItems)
                return@launch
            }

            // 通知 Emitter 有要下载模型
            if (needDownItems.size > 0) {
                emitter.onNext(DownloadStatus(1))
            }

            // for循环下载所有算法
            var startSize = 0L
            // Items are downloaded one after another, and startSize holds the bytes covered by
            // earlier items. With sizes [100, 300], the second call gets startSize 100 and
            // totalSize 400.
            for (index in 0 until needDownItems.size) {
                val item = needDownItems[index]
                val unzipDirName = AlgoModelUtils.buildModelDirName(item)
                val unzipDirPath = "${manager.modelRootDir()}${File.separator}$unzipDirName"
                val algoDir = "${manager.modelRootDir()}${File.separator}"
                FileUtils.ensureDirectory(algoDir)

                val downloadEvent = manager.handleDownload(
                    index, needDownItems.size, startSize, totalSize, emitter, item,
                    unzipDirPath, unzipDirName
                )
                // A status of 5 from handleDownload stops the loop without emitting that status or
                // downloading later items. The final type 4 below is still sent if the emitter is
                // not disposed.
                if (downloadEvent.status == 5) break
                // The offset grows by the listed size, not by the bytes actually received, before
                // the item's result is passed on.
                startSize += sizeList[index]
                emitter.onNext(downloadEvent)
            }

            // 所有下载完成之后
            if (!emitter.isDisposed) {
                emitter.onNext(DownloadStatus(4))
            }
        }
    }
}
