/*
 * Drives a template preview screen by publishing results through LiveData fields that the UI
 * observes. startDownload first looks for the template's files on disk, moving legacy or old VVC
 * copies into the current folders, and otherwise downloads the template; the ready template, or
 * null on failure, goes to mastVidTemplate. loadMusicFromTemplate reads an audio type and id from
 * the template's event JSON, then downloads the audio and its lyrics and posts MusicOutParams,
 * retrying once and then falling back to a fixed track. downloadPreviewImages caches the preview
 * images and posts gallery params unless the state was set to CANCEL. prepareTemplateData
 * refreshes the template from the server, keeps the liked-templates database in step with it, and
 * flags offline templates.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dynamicload.framework.util.ContextHolder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.privatra.elnerex.common.manager.AppInitManager
import com.privatra.jallarix.common.AppConstants
import com.privatra.jallarix.common.FileUtils
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.manager.LoadingManager
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.task.DelayedTaskManager
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.wecycle.module.db.manager.DbManager
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.event.NotifyLikeTemplates
import com.lorlavia.mobile.tools.service.music.AudioInfo
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2
import com.lorlavia.mobile.tools.service.music.MusicDownloadListener
import com.lorlavia.mobile.tools.service.music.TopMediaItem
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.tool.editor.misc.room.LikedTemplateEntity
import com.selterel.garvotia.module.tool.editor.misc.room.TemplateDatabase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

class NewTemplateViewModel : ViewModel() {
    /**
     * Set to null when the template has no event info; otherwise filled by setMusicParams once the
     * audio, and possibly its lyrics, are local.
     */
    val musicParamLiveData = MutableLiveData<MusicOutParams?>()
    val galleryParams = MutableLiveData<GalleryOutParams>()
    /**
     * Receives the template once its files exist locally, or null after a failed download, so
     * observers must handle null.
     */
    val mastVidTemplate = MutableLiveData<VidTemplate>()

    val previewImageLoadState = MutableLiveData<PreViewDownloadState>()

    /**
     * Receives the list position given to prepareTemplateData when the server answers that request
     * with error code 103041004.
     */
    val offlineVidTemplateState = MutableLiveData<Int>()

    /**
     * START is posted when a preview download begins. COMPLETE is posted only if the value is not
     * CANCEL when the downloads end.
     */
    enum class PreViewDownloadState {
        START,
        COMPLETE,
        CANCEL
    }

    companion object {
        const val TAG = "TemplateViewModel"

        /**
         * Event JSON whose "code" differs from this value is treated as a non-music event and
         * replaced by the fallback track.
         */
        const val MUSIC_EVENT_CODE = "630005"

        /**
         * Blocking file and database work, run on the IO dispatcher from startDownload. It does
         * nothing unless the template file exists and its parent directory can be moved from the
         * legacy root to the current root.
         */
        fun migrateTemplateFiles(
            template: VidTemplate,
            service: ITemplateService2
        ) {
            if (FileUtils.isFileExists(template.filePath)) {
                val file = File(template.filePath)
                val pathSd30 = file.parent
                // Every occurrence of LEGACY_ROOT in the path is swapped, e.g. LEGACY_ROOT +
                // "/t/abc" becomes CURRENT_ROOT + "/t/abc".
                val newFilePath = pathSd30.replace(
                    AppConstants.LEGACY_ROOT,
                    AppConstants.CURRENT_ROOT
                )
                if (FileUtils.moveFilePath(pathSd30, newFilePath)) {
                    val result = FileUtils.listFilesRecursive(newFilePath)
                    val xytFileList = ArrayList<File>()
                    for (entry in result) {
                        val path = entry.path
                        // The case-insensitive match accepts names such as "a.XYT", and any path
                        // whose name merely ends in "xyt".
                        if (path.endsWith("xyt", true)) {
                            xytFileList.add(entry)
                        }
                    }
                    for (xytFile in xytFileList) {
                        //修复需要移动模板的 id
                        val ttid = xytFile.readText()
                        val padTtid =
                            if (ttid.startsWith("0x", true)) ttid.substring(2) else ttid
                        val ttidLong = padTtid.toLong(16)

                        val templateLocal = DbManager.getTemplateLocalManager()
                            .findByTtidLong(ttidLong)

                        // Points the local template record at the moved file and its new
                        // directory.
                        templateLocal?.apply {
                            this.filePath = xytFile.path
                            this.dirPath = xytFile.parent
                        }
                        DbManager.getTemplateLocalManager().update(templateLocal)
                    }
                    // The template path is rebuilt with the same root swap, so it names the file
                    // at the location moveFilePath gave it.
                    file.path.replace(
                        AppConstants.LEGACY_ROOT,
                        AppConstants.CURRENT_ROOT
                    ).also {
                        template.filePath = it
                    }

                    service.updateVidTemplate(template)

                    // Next, everything under TEMPLATE_DIR is moved to TEMPLATE_TRASH_DIR, and the
                    // paths that could not be moved are collected.
                    val failFileList = ArrayList<String>()
                    val files = FileUtils.listFilesRecursive(AppConstants.TEMPLATE_DIR)
                    var failCount = 0
                    val totalCount = files.size

                    files.forEach {
                        val resultCode = FileUtils.moveFileToDirectory(
                            it.path, AppConstants.TEMPLATE_TRASH_DIR
                        )
                        if (!resultCode) {
                            failFileList.add(it.path)
                            failCount++
                        }
                    }

                    // Files that failed to move are deleted only if some move succeeded. With 5
                    // files and 2 failures, 2 < 5 and those 2 are deleted; if all 5 fail, or the
                    // folder is empty (0 < 0), nothing is deleted.
                    if (failCount < totalCount) {
                        FileUtils.deleteFiles(failFileList.toTypedArray())
                    }
                }
            }
        }
    }

    /**
     * When true, the next music download failure retries once with the fallback track and sets
     * this to false. The next failure then posts the fallback directly. Any success resets it to
     * true.
     */
    private var isRetryLoadMusic: Boolean = true

    /**
     * Blocking network call, so it must run off the main thread. The cache name is the part of the
     * URL after the last "/", so two URLs ending the same way share one file. An existing file is
     * returned without any download. Returns "" on IOException or an error status, and no file
     * is left behind.
     */
    private fun downloadImageToCache(url: String): String {
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val savePath: String = AppInitManager.getTempPath() + "/template/"
        val savePathFileName = "${savePath}${fileName}"
        val request: Request = Request.Builder().url(url).build()

        if (File(savePathFileName).exists()) {
            return savePathFileName
        }
        val path = File(savePath)
        if (!path.exists()) {
            path.mkdirs()
        }
        try {
            val response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(request))
            if (!response.isSuccessful) {
                response.close()
                return ""
            }
            val inputStream = response.body()?.byteStream()
            //创建文件
            val fileOutputStream = FileOutputStream(savePathFileName)
            // Copies the body in 1024-byte chunks until read returns -1.
            val buffer = ByteArray(1024)
            while (true) {
                val length = if (inputStream != null) {
                    inputStream.read(buffer)
                } else {
                    break
                }
                if (length == -1) break
                //写入到文件
                fileOutputStream.write(buffer, 0, length)
            }
            fileOutputStream.flush()
            fileOutputStream.close()
            inputStream?.close()
            return savePathFileName
        } catch (e: IOException) {
            e.printStackTrace()
            File(savePathFileName).delete()
            return ""
        }
    }

    /**
     * A track that is already downloaded goes straight to setMusicParams. Otherwise the AudioInfo
     * is fetched, the audio is downloaded, and downloadLrc finishes the chain. Only onSuccess is
     * overridden on the AudioInfo callback, so that request's failure posts nothing here.
     */
    private fun downloadMusic(
        activity: Activity,
        musicEventType: Int,
        musicEventId: Long
    ) {
        val musicService = ModuleServiceMgr.getService(
            IMusicSelectService2::class.java
        )

        if (musicService.isDownload(
                musicEventType,
                musicEventId
            )
        ) {
            isRetryLoadMusic = true
            setMusicParams(activity, musicEventType, musicEventId)
        } else {
            musicService.getTemplateAudioInfoById(
                musicEventType, musicEventId,
                object : RetrofitCallback<AudioInfo>() {
                    override fun onSuccess(audioInfo: AudioInfo) {
                        musicService.downloadMusic(
                            audioInfo, true,
                            object : MusicDownloadListener {
                                override fun onSuccess() {
                                    downloadLrc(activity, audioInfo)
                                    isRetryLoadMusic = true
                                }

                                override fun onPercent(total: Long) {
                                    //下载进度回调---预留
                                }

                                // The retry does not reuse the requested id. It calls
                                // downloadMusic again with the fallback pair (2, 1950765980), and
                                // a second failure posts that pair's params without downloading.
                                override fun onFailed(code: String) {
                                    // 第一次失败 重新拉取数据 下载一次 还是失败的话就用兜底数据
                                    if (isRetryLoadMusic) {
                                        downloadMusic(activity, 2, 1950765980)
                                        isRetryLoadMusic = false
                                    } else {
                                        setMusicParams(activity, 2, 1950765980)
                                        isRetryLoadMusic = true
                                    }
                                }
                            })
                    }
                })
        }
    }

    /**
     * The lyrics download leads to setMusicParams whether it succeeds or fails, so missing lyrics
     * never block the music. If the service lookup returns null, nothing is posted.
     */
    private fun downloadLrc(
        activity: Activity,
        audioInfo: AudioInfo,
    ) {
        val musicService = ModuleServiceMgr.getService(
            IMusicSelectService2::class.java
        )
        if (musicService != null) {
            musicService.downloadLrc(audioInfo, object : MusicDownloadListener {
                override fun onSuccess() {
                    setMusicParams(activity, audioInfo.audioType, audioInfo.audioId)
                }

                override fun onPercent(total: Long) {

                }

                override fun onFailed(code: String) {
                    setMusicParams(activity, audioInfo.audioType, audioInfo.audioId)
                }

            })
        }
    }

    /**
     * Builds MusicOutParams from the locally stored media item. The lyrics path is read only when
     * the item is a TopMediaItem and is null otherwise. The Long duration is narrowed with toInt.
     */
    private fun setMusicParams(
        activity: Activity,
        musicEventType: Int,
        musicEventId: Long
    ) {
        val musicService = ModuleServiceMgr.getService(
            IMusicSelectService2::class.java
        )
        val item = musicService.getMediaItemById(activity, musicEventType, musicEventId)

        val lrcPath = (item as? TopMediaItem)?.lrcPath
        val musicParams =
            MusicOutParams(
                0, item.duration.toInt(),
                item.path, lrcPath
            )

        // Uses postValue because this runs inside download callbacks, which may not be on the main
        // thread.
        musicParamLiveData.postValue(musicParams)
    }

    /**
     * vivashow embed
     */
    fun prepareTemplateData(
        pos: Int,
        template: VidTemplate
    ) {
        // Asks the server for the current copy of the template. On success it dismisses the
        // loading indicator and stores the ttid and traceId (null becomes "") in AdTemplateHolder.
        ModuleServiceMgr.getService(ITemplateService2::class.java).getVidTemplateAsync(
            false, template.templateCode, template.tcid, template.subtype,
            object : RetrofitCallback<VidTemplate>() {
                override fun onSuccess(vidTemplateResult: VidTemplate?) {
                    LoadingManager.dismiss()
                    vidTemplateResult?.apply {
                        AdTemplateHolder.templateId = ttid
                        AdTemplateHolder.traceId = traceId ?: ""
                        //更新下喜欢列表
                        if (template.publishtime != vidTemplateResult.publishtime) {
                            // The liked-template row is rewritten, and NotifyLikeTemplates is
                            // posted, only when publishtime differs from the caller's copy, so
                            // unchanged templates cause no database write.
                            viewModelScope.launch(Dispatchers.IO) {
                                //更新喜欢列表
                                TemplateDatabase.getOrCreateInstance().getTemplateDao().update(
                                    LikedTemplateEntity(
                                        vidTemplateResult.ttid,
                                        vidTemplateResult,
                                        vidTemplateResult.publishtime,
                                        System.currentTimeMillis()
                                    )
                                )
                                //通知喜欢列表刷新数据
                                EventBusHelper.getGlobalBus().post(
                                    NotifyLikeTemplates(
                                        vidTemplateResult, 2
                                    )
                                )

                            }
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    super.onError(errorCode, errorMessage)
                    // On this error code the caller's template object is marked offline in place,
                    // saved to the liked-templates database, and its position is posted for the
                    // UI.
                    if (errorCode == 103041004) {
                        viewModelScope.launch(Dispatchers.IO) {
                            template.isOffline = true
                            TemplateDatabase.getOrCreateInstance().getTemplateDao().update(
                                LikedTemplateEntity(
                                    template.ttid,
                                    template,
                                    template.publishtime,
                                    System.currentTimeMillis()
                                )
                            )
                            offlineVidTemplateState.postValue(pos)
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * 上传下载条数和下载失败时间-埋点
     */
    private fun reportDownloadFailure(
        vidTemplate: VidTemplate?,
        errorCode: Int,
        msg: String?
    ) {

        // If a positive start time is stored under the per-template key, elapsed seconds are added
        // with one decimal. For example, stored 10000 and now 12345 give 2345 ms, then 2.345, then
        // "2.3". The subtraction only means something if the start was also read from
        // SystemClock.uptimeMillis.
        var hashMap = HashMap<String, String>().apply {
            if (vidTemplate != null) {
                put("template_id", vidTemplate.ttid)
                put("template_type", vidTemplate.typeName)
                val key = "prefix_template_start_time_" + vidTemplate.ttid
                if (SharedPrefsUtil.contains(key) && SharedPrefsUtil.getLong(key,-1) > 0) {
                    //模板 cost_time
                    val costTime =
                        SystemClock.uptimeMillis() - SharedPrefsUtil.getLong(key, -1)
                    val costTimeDouble = costTime.toDouble() / 1000
                    if (costTimeDouble > 0) {
                        val resultTime: String =
                            BigDecimal(costTimeDouble).setScale(
                                1,
                                RoundingMode.HALF_UP
                            ).toString()

                        put("cost_time", resultTime)
                    }
                    // The key is removed once read, so a later report for the same template cannot
                    // reuse the old start time.
                    SharedPrefsUtil.remove(key)
                }
            }
            // Maps -1001 to 1001 and -1000 to 1000. Every other code, positive ones included, is
            // reported as 1002.
            put("error_code", run {
                when (errorCode) {
                    -1001 -> {
                        1001
                    }
                    -1000 -> {
                        1000
                    }
                    else -> {
                        1002
                    }
                }
            }.toString())
            // A null message is sent as an empty string, since the event map holds non-null
            // strings.
            put("error_msg", msg ?: "")
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(),
            "Template_Download_Fail",
            hashMap
        )
    }

    /**
     * 上传下载条数和下载条数-埋点
     */
    private fun reportDownloadSuccess(vidTemplate: VidTemplate?) {
        // Nothing is reported without a template or a stored start time. If the elapsed time is
        // not positive, no event is sent, but the key is still removed.
        vidTemplate ?: return
        val key = "prefix_template_start_time_" + vidTemplate.ttid
        if (SharedPrefsUtil.contains(key) && SharedPrefsUtil.getLong(key, -1) > 0) {
            //模板 cost_time
            val costTime =
                SystemClock.uptimeMillis() - SharedPrefsUtil.getLong(key, -1)
            val costTimeDouble = costTime.toDouble() / 1000
            if (costTimeDouble > 0) {
                val hashMap = HashMap<String, String>().apply {
                    put("template_id", vidTemplate.ttid)
                    put("template_type", vidTemplate.typeName)
                    val resultTime: String =
                        BigDecimal(costTimeDouble).setScale(
                            1,
                            RoundingMode.HALF_UP
                        ).toString()
                    put("cost_time", resultTime)
                }

                AnalyticsAgent.getUserBehaviorService().onKVEvent(
                    ContextHolder.getContext(),
                    "Template_Download_Success",
                    hashMap
                )
            }
            SharedPrefsUtil.remove(key)
        }
    }

    /**
     * vivashow 检查eventFromTemplateInfo 获取 music 信息
     */
    fun loadMusicFromTemplate(
        template: VidTemplate,
        activity: Activity
    ) {

        // Prefers eventFromTemplateInfo and falls back to the template's event field when that is
        // empty.
        var eventFromTemplateInfo = template.eventFromTemplateInfo

        if (TextUtils.isEmpty(eventFromTemplateInfo)) {
            eventFromTemplateInfo = template.event
        }
        AppLogger.debug(
            TAG, "eventFromTemplateInfo:" + template
                    + ".eventFromTemplateInfo"
        )

        if (TextUtils.isEmpty(eventFromTemplateInfo)) {
            // Set synchronously with value rather than postValue, so this method must be called on
            // the main thread.
            musicParamLiveData.value = null
            return
        }

        // 兜底音乐
        var musicEventType = 2
        // Fallback pair, used whenever the JSON is not a music event or fails to parse.
        var musicEventId = 1950765980L
        try {
            var jsonObject = JSONObject(eventFromTemplateInfo)

            var code = jsonObject.getString("code")
            // 不是音乐事件时，使用兜底音乐
            if (!TextUtils.equals(code, MUSIC_EVENT_CODE)) {
                // A non-music code is swapped for JSON built from the fallback values, so the
                // parsing below yields (2, 1950765980). Single-quoted keys are accepted by
                // org.json.
                jsonObject = JSONObject(
                    "{'code':'"
                            + MUSIC_EVENT_CODE + "','parameter'" +
                            ":{'audioType':'" + musicEventType + "','audioId':'" + musicEventId + "'}}"
                )
            }
            val paramJsonObject = jsonObject.getJSONObject("parameter")
            // Both fields are stored as strings. For example,
            // {"code":"630005","parameter":{"audioType":"1","audioId":"42"}} gives type 1 and id
            // 42.
            val audioType = paramJsonObject.getString("audioType").toInt()
            // Both parses finish before musicEventType is assigned, so any failure leaves the
            // fallback pair whole rather than mixing one parsed value with one fallback value.
            musicEventId = paramJsonObject.getString("audioId").toLong()
            musicEventType = audioType
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //获取音乐
        downloadMusic(activity, musicEventType, musicEventId)

    }

    /**
     * vivashow embed
     * 模板下载
     * @param vidTemplate VidTemplate
     * @param direct  模板下载完成后是否直接进入编辑页
     */
    fun startDownload(vidTemplate: VidTemplate, direct: Boolean) {

        // Returns without posting anything when the template service is unavailable.
        val templateService =
            ModuleServiceMgr.getService(ITemplateService2::class.java) ?: return

        // When the passed template has no file path, the stored copy found by ttidLong is used,
        // with the caller's per-request flags copied onto it. If no stored copy exists, the passed
        // template is used as is.
        var templateData = vidTemplate.let {
            if (TextUtils.isEmpty(it.filePath)) {
                val templateDataTemp =
                    templateService.getVidTemplateByTtidLong(vidTemplate.ttidLong)
                templateDataTemp?.apply {
                    isSuggest = vidTemplate.isSuggest
                    setBodySegment(if (vidTemplate.isBodySegment) 1 else 0)
                    extendFromTemplateInfoCountry = vidTemplate.extendFromTemplateInfoCountry
                    subtype = vidTemplate.subtype
                    isCurrentCacheData = vidTemplate.isCurrentCacheData
                } ?: it
            } else {
                it
            }
        }
        // File checks and migration are blocking, so the rest runs on Dispatchers.IO, and results
        // are posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            if (!templateData.isVvc) {
                if (!TextUtils.isEmpty(templateData.filePath)) {
                    // 旧存储目录下的模板迁移到新目录
                    if (!TextUtils.isEmpty(AppConstants.LEGACY_ROOT) && !templateData.filePath.startsWith(
                            AppConstants.CURRENT_ROOT
                        ) && templateData.filePath.startsWith(AppConstants.LEGACY_ROOT)
                    ) {
                        migrateTemplateFiles(templateData, templateService)
                        // Copies the migrated path back to the caller's object, so later reads of
                        // it see the new location.
                        vidTemplate.filePath = templateData.filePath
                    }

                    if (File(templateData.filePath).exists()) { // 文件存在则直接进入
                        mastVidTemplate.postValue(templateData)
                        return@launch
                    }
                }
            } else {
                if (templateData.isVvc) {
                    //新VVC目录
                    val newVvcDir = AppConstants.VVC_ROOT_DIR + AppConstants.VVC_SUB_DIR
                    // For example, a ttid of "123" gives VVC_ROOT_DIR + VVC_SUB_DIR + "123.vvc".
                    // The older location adds EXTERNAL_ROOT in front and has no VVC_SUB_DIR.
                    val newVvcPath = newVvcDir + vidTemplate.ttid + ".vvc"
                    if (File(newVvcPath).exists()) { // 文件存在则直接进入
                        mastVidTemplate.postValue(vidTemplate)
                        return@launch
                    }
                    //可能旧目录，兼容
                    val oldVvcPath =
                        AppConstants.EXTERNAL_ROOT + AppConstants.VVC_ROOT_DIR + vidTemplate.ttid + ".vvc"
                    val oldVvcFile = File(oldVvcPath)
                    if (oldVvcFile.exists()) {
                        //移动文件
                        FileUtils.moveFileToDirectory(oldVvcPath, newVvcDir)
                        mastVidTemplate.postValue(vidTemplate) // 文件存在则直接进入
                        return@launch
                    }
                }
            }

            // The download is started with the caller's vidTemplate, not with templateData.
            templateService.download(vidTemplate, object : TemplateDownloadListener {
                override fun onUpZip() {}
                override fun onDownloadComplete(
                    vidTemplateRet: VidTemplate,
                    url: String
                ) {
                    // A completion is posted and reported only when direct is true and the url is
                    // the template's downurl. Any other completion posts nothing.
                    if (direct) {
                        if (url == vidTemplateRet.downurl) {
                            mastVidTemplate.postValue(vidTemplateRet)
                            reportDownloadSuccess(vidTemplateRet)
                        }
                    }
                }

                override fun onDownloadProgress(total: Long) {}
                override fun onDownloadFailed(
                    vidTemplateRet: VidTemplate?,
                    errorCode: Int,
                    errMsg: String?
                ) {
                    AppLogger.error(
                        "====downloadTemplate", "下载失败 errorCode = "
                                + errorCode + " errorMsg = " + errMsg
                    )
                    // Null tells the observers that the download failed. The failure analytics are
                    // sent after it.
                    mastVidTemplate.postValue(null)
                    reportDownloadFailure(vidTemplateRet, errorCode, errMsg)
                }
            })
        }
    }

    /**
     * START is posted at once. The images are then fetched one at a time inside the posted task,
     * in list order, and URLs that fail are left out, so the thumbnail list can be shorter than
     * the input.
     */
    fun downloadPreviewImages(imagePathList: ArrayList<String>) {
        previewImageLoadState.postValue(PreViewDownloadState.START)
        DelayedTaskManager.getInstance().post {
            val thumbnailPath = ArrayList<String>()
            for (imageUrl in imagePathList) {
                val cachedPath = downloadImageToCache(imageUrl)
                if (!TextUtils.isEmpty(cachedPath)) {
                    thumbnailPath.add(cachedPath)
                }
            }
            // A CANCEL seen here suppresses both COMPLETE and the gallery params, although the
            // images already downloaded stay in the cache.
            if (previewImageLoadState.value != PreViewDownloadState.CANCEL) {
                previewImageLoadState.postValue(PreViewDownloadState.COMPLETE)
                val galleryParams = GalleryOutParams(
                    thumbnailPath, true, false
                )
                this.galleryParams.postValue(galleryParams)
            }
        }
    }
}
