/*
 * The secondary constructor builds a query from DeviceInfo and the wanted algorithm types, and
 * starts a run at once. downloadItems starts a run from given items instead. start feeds the item
 * list into DownloadOnSubscribe on an io thread and appends each emitted DownloadStatus to events.
 * The manager passes itself to DownloadOnSubscribe and ModelDownloadListener. Its public members
 * hold the state a run shares (progressListener(), canDownload(), deferredItems) and the per-file
 * helpers (version checks, handleDownload, validateModelFile, unzipModel). Both cancel and a
 * status-4 event dispose the subscription.
 */
package com.dordeno.mobile.component.ai.model

import android.os.Build
import com.dordeno.mobile.component.common.CustomModelPathManager
import com.dordeno.mobile.component.common.FileUtils
import com.dordeno.mobile.component.common.ModelInfo
import com.dordeno.mobile.component.common._QModelManager
import com.dordeno.mobile.platform.support.api.SupportApiProxy
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Req
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlin.coroutines.suspendCoroutine

/**
 * Asks the support server which models this device should run, then downloads, checks and unzips
 * each one under modelRootDir() and points its algorithm at it (DownloadOnSubscribe drives the
 * steps, ModelDownloadListener finishes each file).
 */
class ModelDownloadManager() : CheckTask {

    /**
     * Read through progressListener(). cancel sets it to null, so progressListener() returns null
     * afterwards.
     */
    private var progressListener: DownloadProgressListener? = null
    /**
     * When false, canDownload() reports that downloading is not allowed. downloadItems switches it
     * back on.
     */
    private var autoDownload = true
    /**
     * The subscription made by the latest start call. cancel and a status-4 event dispose it.
     */
    private var disposable: Disposable? = null

    /** Models found while downloading was not allowed, kept for a later downloadItems call. */
    val deferredItems = ArrayList<AlgoModelV2Response.Item>()

    /** The events of the current run, in order (type 1 start, 2 ready, 3 failed, 4 all done). */
    val events = ArrayList<DownloadStatus>()

    /**
     * Querying begins during construction, so no separate start call is needed. The primary
     * constructor alone builds an idle manager.
     */
    constructor(
        algoItems: List<AlgoItem>?,
        listener: DownloadProgressListener?,
        autoDownload: Boolean
    ) : this() {
        progressListener = listener
        this.autoDownload = autoDownload
        val request = AlgoModelV2Req().apply {
            cpuName = DeviceInfo.cpuName()
            gpuName = DeviceInfo.gpuName()
            phoneModel = DeviceInfo.phoneModel()
            // This is the SDK level as text, for example "33", not DeviceInfo.osVersion().
            osVersion = Build.VERSION.SDK_INT.toString()
        }
        val supportPlatform = _QModelManager.getSupportPlatform()
        // A null or empty list asks for every type AlgoModelUtils reports as available, each
        // wrapped as AlgoItem(type).
        val types = if (algoItems.isNullOrEmpty()) {
            AlgoModelUtils.getAvailableModelTypes().map { AlgoItem(it) }
        } else algoItems
        for (algoItem in types) {
            request.typeList.add(AlgoModelV2Req.AlgoData().apply {
                algoType = algoItem.algoType
                platform = supportPlatform
                modelAccuracy = algoItem.platform
            })
        }
        // A response with null data becomes an empty list, so the run still starts, with no items.
        start(SupportApiProxy.queryAlgoModelV2(request).map { it.data ?: ArrayList() })
    }

    /** Downloads the given items (for example deferred ones) without asking the server again. */
    fun downloadItems(items: List<AlgoModelItem>?, listener: DownloadProgressListener?) {
        progressListener = listener
        // Forced to true so that canDownload() lets these items through, even if the constructor
        // had turned it off.
        autoDownload = true
        // A null list gives an empty run.
        val serverItems = items.orEmpty().map { modelItem ->
            AlgoModelV2Response.Item().apply {
                algoType = modelItem.aiType
                modelPlatform = modelItem.platform
                modelAccuracy = modelItem.accuracy
                modelVersion = modelItem.version
                downUrl = modelItem.modelUrl
                fileSize = modelItem.fileSize
                hash = modelItem.hash
            }
        }
        // Observable.just skips the server query; the items go through the same run as a server
        // answer would.
        start(Observable.just(serverItems))
    }

    private fun start(itemsSource: Observable<List<AlgoModelV2Response.Item>>) {
        // localModels() is read when the item list arrives, so it reflects the paths saved up to
        // that moment. subscribeOn(io) runs the query and every download step on an io thread.
        // Each event is appended under the list's own lock, so readers should take that lock too.
        // A stream error is recorded as a final status-4 event carrying the error's text.
        disposable = itemsSource
            .flatMap { items -> Observable.create(DownloadOnSubscribe(this, items, localModels())) }
            .subscribeOn(Schedulers.io())
            .subscribe({ event ->
                synchronized(events) { events.add(event) }
                // A status-4 event ends the run, so the subscription is disposed and later
                // emissions are dropped.
                if (event.status == 4) {
                    disposable?.dispose()
                }
            }, { error ->
                synchronized(events) { events.add(DownloadStatus(4, 1010, error.toString())) }
            })
    }

    override fun cancel() {
        disposable?.dispose()
        progressListener = null
    }

    fun progressListener(): DownloadProgressListener? = progressListener

    fun canDownload(): Boolean = autoDownload

    /**
     * Replaces rather than appends: after a call, only the latest items remain.
     */
    fun saveDeferredItems(items: List<AlgoModelV2Response.Item>) {
        synchronized(deferredItems) {
            deferredItems.clear()
            deferredItems.addAll(items)
        }
    }

    /** <external files>/.QEngine/.aiModel, or the internal files dir when there is no external one. */
    fun modelRootDir(): String {
        val context = ModelDownloads.appContext
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return "${base.absolutePath}${File.separator}.QEngine${File.separator}.aiModel"
    }

    /** Algorithm types that run a downloaded model now. */
    private fun localModels(): List<Int> = AlgoModelUtils.getAvailableModelTypes().filter {
        // An empty stored path means the type still runs its bundled model, so that type is left
        // out.
        CustomModelPathManager.getInstance().getCustomModelPath(it).isNotEmpty()
    }

    /**
     * A downloaded model whose algorithm the server no longer offers goes back to the bundled
     * default.
     */
    fun syncLocalModels(localModels: List<Int>, serverModels: List<Int>) {
        // For example, local [1, 3] and server [1] clear type 3 only.
        for (type in localModels) {
            if (!serverModels.contains(type)) {
                CustomModelPathManager.getInstance().savePath(type, "")
            }
        }
    }

    /** The model needs a url and a version whose major this build's inference platform runs. */
    fun isSupportedVersion(item: AlgoModelV2Response.Item): Boolean {
        if (item.downUrl.isNullOrEmpty() || item.modelVersion.isNullOrEmpty()) return false
        // The major is the text before the first dot, so "2.1.0" gives 2. A version like "x.1"
        // fails here.
        val major = item.modelVersion.split(".")[0].toIntOrNull() ?: return false
        // The supported-platform text is split on ';' and searched for "platform,major". For
        // example, platform 1 with version "2.1.0" needs the entry "1,2", which a list like
        // "0,1;1,2" contains.
        return _QModelManager.getSupportPlatform().split(";").contains("${item.modelPlatform},$major")
    }

    /**
     * For example, platform 1, accuracy 0 and "2.0.1" on both sides match. The versions are
     * compared as text, so "2.0" and "2.0.0" differ. A null defaultInfo never matches.
     */
    fun isDefaultModel(defaultInfo: ModelInfo?, item: AlgoModelV2Response.Item): Boolean {
        return defaultInfo != null && defaultInfo.platformType == item.modelPlatform &&
                defaultInfo.accuracyType == item.modelAccuracy && defaultInfo.modelVersion == item.modelVersion
    }

    /**
     * Downloads one model zip and waits for ModelDownloadListener: it unzips into a work folder
     * beside the final one, then renames it to unzipDirPath, which becomes the model path.
     */
    suspend fun handleDownload(
        index: Int, count: Int, startSize: Long, totalSize: Long,
        emitter: ObservableEmitter<DownloadStatus>, item: AlgoModelV2Response.Item,
        unzipDirPath: String, unzipDirName: String
    ): DownloadStatus {
        // A run already disposed returns status 5 at once and starts no transfer.
        if (emitter.isDisposed) return DownloadStatus(5)
        // An unzipDirPath of /m/a puts the zip at /m/a.zip and the work folder at /m/a-unzip, both
        // beside the final folder.
        val zipPath = "$unzipDirPath.zip"
        val workDir = "$unzipDirPath-unzip"
        // The parent folder must exist before the downloader writes the zip there.
        FileUtils.ensureDirectory(File(unzipDirPath).parent)
        // Suspends the caller until the listener resumes this continuation with the file's status.
        // The listener also receives the index, count and byte offsets it needs for progress.
        return suspendCoroutine { continuation ->
            FileDownloader.getImpl().create(item.downUrl)
                .setPath(zipPath)
                .setListener(
                    ModelDownloadListener(
                        zipPath, workDir, continuation, this, item, emitter,
                        unzipDirPath, unzipDirPath, index, count, totalSize, startSize
                    )
                )
                .start()
        }
    }

    /** The zip must exist, and match the server's md5 hash when one is given. */
    fun validateModelFile(item: AlgoModelV2Response.Item, zipPath: String): Boolean {
        val file = File(zipPath)
        // An absent or zero-length file fails even when no hash is given.
        if (!file.isFile || file.length() == 0L) return false
        // Without a hash, the file being present and non-empty is enough to pass.
        if (item.hash.isNullOrEmpty()) return true
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte is written as two lowercase hex digits, 32 characters in all. Because the
        // comparison ignores case, an upper-case server hash also matches.
        val md5 = digest.digest().joinToString("") { "%02x".format(it) }
        return md5.equals(item.hash, ignoreCase = true)
    }

    /** Unzips into dir (emptied first); returns dir, or null when the zip cannot be read. */
    fun unzipModel(zipPath: String, dir: String): String? {
        return try {
            // Leftovers from an earlier attempt are removed, so the folder ends up holding only
            // this zip's entries.
            FileUtils.deleteDirectory(dir)
            val root = File(dir)
            root.mkdirs()
            ZipInputStream(FileInputStream(zipPath)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val target = File(root, entry.name)
                    // An entry whose resolved path leaves root, such as "../x", is skipped. The
                    // added separator also rejects a sibling folder, for example /a/m2/x when root
                    // is /a/m.
                    if (!target.canonicalPath.startsWith(root.canonicalPath + File.separator)) continue
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        // copyTo stops at the end of the current entry, because the zip stream
                        // reports end of data there.
                        FileOutputStream(target).use { zip.copyTo(it) }
                    }
                }
            }
            // An archive that yields no entries gives null, the same result as an unreadable one.
            if (root.list().isNullOrEmpty()) null else dir
        } catch (t: Throwable) {
            // Any failure, whether I/O or a malformed archive, gives null rather than an
            // exception.
            null
        }
    }
}
