/*
 * Runs the saver screen. A post link, pasted or taken from a StatusEvent, goes through
 * permissionCallback: without a stored session_id the user is sent to the login dialog, and
 * otherwise a coroutine flow requests the post's media on IO, maps it to download urls and
 * collects it. Each url goes through updateDownloadItem, which downloads the file to the cache and
 * hands it to DownloadCompleteTask. Every file, saved or failed, ends in onDownloadFinished, whose
 * counter drives the progress fields and reloads the saved-file list after the last file. Sharing
 * acts on the item chosen in the grid.
 */
package com.dordeno.vivashow.moudle_saver.viewmodel

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordeno.vivashow.moudle_saver.base.BooleanObservableField
import com.dordeno.vivashow.moudle_saver.base.IntObservableField
import com.dordeno.vivashow.moudle_saver.base.StringObservableField
import com.dordeno.vivashow.eventbus.StatusEvent
import com.dordeno.vivashow.moudle_saver.adapter.InsFileAdapter
import com.dordeno.vivashow.moudle_saver.bean.HybridInstagramData
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.vivashow.moudle_saver.data.DownLoadProgress
import com.dordeno.vivashow.moudle_saver.data.ResponseModelNew
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * The saver screen's state and work: the pasted post link, the post's media asked of Instagram with
 * the stored session (cookies ds_user_id and sessionid), each file downloaded and saved to the
 * gallery (MediaStore, with its url in the saved-file index).
 */
class SaverViewModel : ViewModel() {
    /** The post link the user pasted. */
    val link = StringObservableField()
    /**
     * True while a post's files are downloading. prepareRequest sets it, and the last
     * onDownloadFinished clears it.
     */
    val loading = BooleanObservableField()
    /**
     * The number of files in the current post. onDownloadFinished ends the download once the
     * finished count reaches it.
     */
    val totalCount = IntObservableField()
    val finishedCount = IntObservableField()
    var downloadIds: Array<Long?> = arrayOf()
    val downloadProgress = MutableLiveData<DownLoadProgress>()
    var videoUrl: String = ""
    var photoUrl: String? = ""
    val retryCount = MutableStateFlow(0)
    /**
     * The real finished count. It is atomic so that downloads finishing on IO threads each get a
     * distinct number, and finishedCount mirrors it for the layout.
     */
    private val finished = AtomicInteger()

    // the screen's names for the same state (the layout's binding reads these)
    val mEtText: StringObservableField get() = link
    val totalSize: IntObservableField get() = totalCount
    val downloadSize: IntObservableField get() = finishedCount
    val showProgress: BooleanObservableField get() = loading
    /** Percent of this post's files done. */
    val downLoadProgress = IntObservableField()
    /** How many saved files the grid shows. */
    val fileSize = IntObservableField()
    /** The saved files, newest first. */
    val insFiles = MutableLiveData<List<File>>()

    /** A key shows the Instagram login dialog under that key; a null key dismisses it. */
    val loadingDialogStateFlow = MutableStateFlow(DialogState(null))
    val customerDialogStateFlow = MutableStateFlow(DialogState(null))
    val downloadPermissionChanged = MutableStateFlow(false)

    /** The saved file the grid's menu acts on. */
    var currentData: HybridInstagramData? = null
    /** A file to share: the share sheet opens for it. */
    val insShareLiveData = MutableLiveData<String?>()
    /** The share sheet's channels whose apps are installed ("telegram", "messenger", "facebook", "whatsapp"). */
    val socialMediaStateFlow: MutableList<String> = mutableListOf()
    val socialMediaVisibilityStateFlow = MutableStateFlow(false)

    /** The saved files (Pictures|Movies/DorsaZo/Ins on shared storage), newest first. */
    suspend fun loadDataFromAPI() {
        // The folder walk runs on IO. The result comes back on the caller's context, which must be
        // the main thread because LiveData.value may only be set there.
        val files = withContext(Dispatchers.IO) {
            listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES)
                .map { File(Environment.getExternalStorageDirectory(), "$it/DorsaZo/Ins") }
                .flatMap { dir -> dir.walk().filter { it.isFile }.toList() }
                .sortedByDescending { it.lastModified() }
        }
        fileSize.set(files.size)
        insFiles.value = files
    }

    /** The grid's item whose menu was opened: share and delete act on it. */
    fun updateCurrentData(position: Int, listData: ArrayList<HybridInstagramData>, adapter: InsFileAdapter) {
        // An out-of-range position gives null, and createShareLink then does nothing. The adapter
        // still receives the position.
        currentData = listData.getOrNull(position)
        adapter.currentDelPosition = position
    }

    /** Opens the share sheet for the current file, with the channels whose apps are installed. */
    fun createShareLink(activity: Activity) {
        val path = currentData?.filePath ?: return
        // Keeps the channels whose package getPackageInfo finds; NameNotFoundException means the
        // app is not installed. Insertion order is kept, so the channels stay in the order
        // telegram, messenger, facebook, whatsapp.
        val installed = SHARE_APPS.filterValues { pkg ->
            try {
                activity.packageManager.getPackageInfo(pkg, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }.keys
        socialMediaStateFlow.clear()
        socialMediaStateFlow.addAll(installed)
        // The channel row is shown only when at least one app is installed. The share path is set
        // last.
        socialMediaVisibilityStateFlow.value = installed.isNotEmpty()
        insShareLiveData.value = path
    }

    /** The web page handed over a post link (message): save its media. */
    fun downloadBySaver(event: StatusEvent, context: Context) {
        if (event.isSuccess && !event.message.isNullOrEmpty()) {
            link.set(event.message)
            permissionCallback(context)
        }
    }

    /** Storage permission is there: fetch the pasted post's media and save it. */
    fun permissionCallback(context: Context) {
        // This is set first, even when the link is empty and nothing is fetched.
        downloadPermissionChanged.value = true
        val postLink = link.get().trim()
        if (postLink.isEmpty()) {
            return
        }
        // the media is asked with the stored session: without one, the login comes first
        if (SharedPrefsUtil.getString("session_id", "").isNullOrEmpty()) {
            // The key InsLogin shows the login dialog instead of fetching.
            loadingDialogStateFlow.value = DialogState("InsLogin")
            return
        }
        loadingDialogStateFlow.value = DialogState(null)
        viewModelScope.launch {
            val urlWithoutQP = Ref.ObjectRef<String>()
            urlWithoutQP.element = postLink.substringBefore('?')
            flow<ResponseModelNew> { emitStoryRequest(this@SaverViewModel, urlWithoutQP) }
                .map { DownloadStoryCollector.toDownloadUrls(it) }
                .flowOn(Dispatchers.IO)
                .catch { handleStoryRequestError(this@SaverViewModel, it) }
                .collect(DownloadStoryCollector(this@SaverViewModel))
        }
    }

    /** A new post: nothing finished yet, the screen shows the download running. */
    fun prepareRequest() {
        // Must run before a post's downloads start, because onDownloadFinished counts up from
        // these values.
        finished.set(0)
        finishedCount.set(0)
        downLoadProgress.set(0)
        loading.set(true)
    }

    /**
     * Asks Instagram's media info of the post (its link without query) with the session cookies.
     * A refused request throws HttpException; an answer that is not JSON throws SaverParesException.
     */
    fun requestStory(url: String, cookie: String): StoryAnswer {
        val path = Uri.parse(url).path ?: "/"
        val request = Request.Builder()
            .url(instagramHost.trimEnd('/') + (if (path.endsWith("/")) path else "$path/") + "?__a=1&__d=dis")
            .header("Cookie", cookie)
            .build()
        // execute blocks the calling thread, so this has to run off the main thread. use closes
        // the response on every path.
        client.newCall(request).execute().use { response ->
            val body = response.body()?.string() ?: ""
            if (!response.isSuccessful) {
                throw HttpException(Response.error<Any>(response.code(),
                    ResponseBody.create(MediaType.parse("application/json"), body)))
            }
            try {
                return StoryAnswer(JsonParser.parseString(body))
            } catch (e: Exception) {
                throw SaverParesException()
            }
        }
    }

    /** Downloads the file at url (slot index of this post) and saves it to the gallery. */
    fun updateDownloadItem(url: String?, isVideo: Boolean, index: Int) {
        // A missing url still counts as one finished file, so the post's total can still be
        // reached.
        if (url.isNullOrEmpty()) {
            onDownloadFinished()
            return
        }
        if (index in downloadIds.indices) {
            // For example, at millisecond 5000, slot 3 gets 500003. Slots below 100 stay distinct
            // within one millisecond.
            downloadIds[index] = System.currentTimeMillis() * 100 + index
        }
        viewModelScope.launch(Dispatchers.IO) {
            val name = "Ins_" + System.currentTimeMillis() + "_" + index + if (isVideo) ".mp4" else ".jpg"
            val file = File(com.dynamicload.framework.util.ContextHolder.getContext().cacheDir, "ins/$name")
            try {
                file.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw HttpException(Response.error<Any>(response.code(),
                            ResponseBody.create(null, ByteArray(0))))
                    }
                    response.body()!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                }
                // run is synchronous, and the finally deletes the cache file right after it. The
                // task must therefore be done with the file when run returns.
                DownloadCompleteTask(file.path, name, url, this@SaverViewModel).run()
            } catch (e: Exception) {
                // A failed file is still counted, on the main thread, so the progress can
                // complete.
                withContext(Dispatchers.Main) { onDownloadFinished() }
            } finally {
                file.delete()
            }
        }
    }

    /** One file of the post is done (saved or failed); the last one ends the download. */
    @Synchronized
    fun onDownloadFinished() {
        // @Synchronized together with the atomic counter keeps two files finishing at once from
        // reading the same count or setting the fields out of order.
        val done = finished.incrementAndGet()
        val total = totalCount.get()
        finishedCount.set(done)
        // The percent is an integer: 2 of 3 done gives 66, and a total of 0 shows 100.
        downLoadProgress.set(if (total > 0) done * 100 / total else 100)
        // postValue works from any thread. The last argument is true while files remain.
        downloadProgress.postValue(DownLoadProgress(done, total, 100, done < total))
        if (done >= total) {
            loading.set(false)
            // Reloads the saved files so the grid shows the new ones. loadDataFromAPI needs the
            // main thread for its LiveData.
            viewModelScope.launch(Dispatchers.Main) { loadDataFromAPI() }
        }
    }

    /** What the login dialog shows: its key (null: none). */
    class DialogState(val key: String?)

    /** The media info's answer as JSON. */
    class StoryAnswer(val json: JsonElement)

    companion object {
        /** Instagram's host; a setting, so that a run can point it at another server. */
        @JvmField
        var instagramHost = "https://www.instagram.com/"

        /**
         * A single client serves all instances, so they share connections and threads.
         */
        private val client = OkHttpClient()

        private val SHARE_APPS = linkedMapOf("telegram" to "org.telegram.messenger", "messenger" to "com.facebook.orca",
            "facebook" to "com.facebook.katana", "whatsapp" to "com.whatsapp")
    }
}
