/*
 * Handles the FileDownloader callbacks for one model archive and turns them into a single result
 * for a suspended caller. On completion it checks the archive, unzips it, deletes the zip, and
 * replaces any old model directory by renaming the unzipped one. It then records the new model
 * path and reports success, and any failed step goes through onError with its own code. Progress
 * goes to the manager's progress listener as a running total across all queued models.
 */
package com.dordeno.mobile.component.ai.model

import android.os.Build
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.dordeno.mobile.component.common.FileUtils
import com.dordeno.mobile.component.common._AIEventReporter
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import io.reactivex.ObservableEmitter
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.min

/**
 * Receives one model download's callbacks and resumes the waiting continuation with a single
 * DownloadStatus: type 2 on success, type 3 with an error code on failure.
 */
internal class ModelDownloadListener(
    private val zipPath: String,
    private val unzipDirPath: String,
    private val continuation: Continuation<DownloadStatus>,
    private val manager: ModelDownloadManager,
    private val item: AlgoModelV2Response.Item,
    private val emitter: ObservableEmitter<DownloadStatus>,
    private val modelFilePath: String,
    private val algoDirPath: String,
    private val index: Int,
    private val count: Int,
    private val totalBytes: Long,
    private val startBytes: Long,
) : FileDownloadListener() {
    /**
     * The steps run in order: validate (1021), unzip (1022), rename (1023). The zip is deleted
     * right after unzipping, whether or not a file was produced.
     */
    override fun completed(task: BaseDownloadTask?) {
        if (emitter.isDisposed) return

        if (!manager.validateModelFile(item, zipPath)) {
            onError(1021, "模型文件验证没通过")
            return
        }

        val unzipModelFile = manager.unzipModel(zipPath, unzipDirPath)
        FileUtils.deleteFile(zipPath)
        if (unzipModelFile.isNullOrBlank()) {
            onError(1022, "解压模型文件失败")
            return
        }

        // The old directory at modelFilePath is removed first and its parent is ensured, so the
        // rename target is free.
        FileUtils.deleteDirectory(modelFilePath)
        FileUtils.ensureDirectory(File(modelFilePath).parent)
        // The unzipped directory is renamed to the last path component of algoDirPath.
        val rename = FileUtils.renameFilePath(unzipDirPath, File(algoDirPath).name)
        if (!rename) {
            onError(1023, "重命名模型文件夹失败")
            return
        }

        AlgoModelUtils.setCustomModelPath(item.algoType, modelFilePath)
        _AIEventReporter.reportALGDownloadSuccess(
            item.algoType,
            item.modelPlatform,
            item.modelAccuracy,
            item.modelVersion,
            item.downUrl
        )

        continuation.resume(DownloadStatus(2, 0, "", modelFilePath, item))
    }

    /**
     * The pending, paused and warn callbacks are ignored; only completed, error and progress
     * affect the result.
     */
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, taskTotalBytes: Int) = Unit

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, taskTotalBytes: Int) = Unit

    override fun warn(task: BaseDownloadTask?) = Unit

    /**
     * Bytes are offset by earlier models and capped at the total. With startBytes 100, totalBytes
     * 400 and 350 bytes received, it reports 400.
     */
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, taskTotalBytes: Int) {
        manager.progressListener()?.onProgress(
            item.algoType, index, count,
            min(soFarBytes + startBytes, totalBytes), totalBytes
        )
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        if (emitter.isDisposed) return

        // A null throwable gets a fixed message; otherwise the throwable's own message is used,
        // which may itself be null.
        onError(1020, if (e == null) "下载过程异常" else e.message)
    }

    /**
     * Reports the failure with the item's details and the device info, then resumes the
     * continuation with a type 3 status holding the code, the message and the intended model path.
     */
    fun onError(errorCode: Int, errorMsg: String?) {
        if (emitter.isDisposed) return

        _AIEventReporter.reportALGDownloadFail(
            errorCode,
            errorMsg,
            item.algoType,
            item.modelPlatform,
            item.modelAccuracy,
            item.modelVersion,
            item.downUrl,
            DeviceInfo.brand(),
            DeviceInfo.model(),
            DeviceInfo.osVersion(),
            Build.VERSION.SDK_INT
        )

        continuation.resume(
            DownloadStatus(
                3,
                errorCode,
                errorMsg,
                modelFilePath,
                item
            )
        )
    }
}
