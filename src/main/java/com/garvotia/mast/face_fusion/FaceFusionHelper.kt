/*
 * Drives one job through coroutines in a single main-thread scope. start sends the make request on
 * IO and hands the answer to UploadResultCollector. startFaceFusionQuery records businessId, calls
 * onSubmit and swaps job for a polling flow whose results go to queryFaceFusionService.
 * handleFusionOutput then downloads the video. All steps share job, businessId, repeatCount and
 * listener, and any step's failure ends in fail.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.consts.AppConstants
import com.dordeno.vivashow.kotlinext.toJson
import com.dynamicload.framework.util.ContextHolder
import com.garvotia.mast.api.FaceFusionApi
import com.garvotia.mast.api.FaceFusionApiPaths
import com.garvotia.mast.bean.FaceFusionCancelResult
import com.garvotia.mast.bean.FaceFusionQueryContent
import com.garvotia.mast.bean.FaceFusionUploadResult
import com.garvotia.mast.bean.FaceFusionUserState
import com.garvotia.mast.bean.FaceProgressBean
import com.garvotia.mast.bean.VideoFaceFusionOutput
import com.garvotia.mast.bean.FaceFusionUserStateKt
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.grow.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Runs one AI face fusion job: the photo and the template go to the face fusion service
 * (cfc/file/out/make), the job is polled every 5 s (cfc/file/out/queryResult) until it is done,
 * and the made video is fetched to a local file. A job can be cancelled
 * (cfc/file/out/cancel/make). The page reads the progress (20 % once the job is accepted, up to
 * 49 % while it runs, 50 % when it is done, 50-70 % while the video is fetched), the cancel
 * success and the local file from state flows (set from the polling thread).
 */
class FaceFusionHelper(val mRequestModel: RequestModel) {

    /** What is sent with the make request. */
    data class RequestModel(val templateCode: String?, val sourceUri: String?)

    /**
     * SupervisorJob keeps a failed make, poll or download from cancelling the scope, so later
     * launches still run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val progress = MutableStateFlow(FaceProgressBean(0, null, false))
    private val success = MutableStateFlow(false)
    val outputPath = MutableStateFlow<String?>(null)
    /**
     * Set by start and dropped by fail and resetState, so the page hears at most one error per
     * job.
     */
    private var listener: FaceFusionListener<VideoFaceFusionOutput>? = null
    private var startTime = 0L
    private var fusionDuration = 0L
    var videoUrl: String? = null
        private set
    var businessId: String? = null
    private var cancelType = 1
    /**
     * Holds the make coroutine after start and the polling coroutine once startFaceFusionQuery
     * runs, so resetState cancels whichever is current; download and cancel coroutines are not
     * kept here.
     */
    var job: Job? = null
    /**
     * A reference cell, so queryFaceFusionFlow can count polls into it and currentTimes can read
     * them.
     */
    val repeatCount = Ref.IntRef()
    /**
     * Raised by each start and sent as messageTimes. A helper started once, as FaceFusionAction
     * does, sends 1; a second start on the same helper sends 2.
     */
    private var requestCount = 0

    /**
     * Hands out the same mutable flow as getProgressData, so callers can write it too.
     */
    fun progressState(): MutableStateFlow<FaceProgressBean> = progress

    fun getProgressData(): MutableStateFlow<FaceProgressBean> = progress

    fun successState(): MutableStateFlow<Boolean> = success

    fun getListener(): FaceFusionListener<VideoFaceFusionOutput>? = listener

    fun setListener(listener: FaceFusionListener<VideoFaceFusionOutput>?) {
        this.listener = listener
    }

    fun getStartTime(): Long = startTime

    fun setFusionDuration(seconds: Long) {
        fusionDuration = seconds
    }

    fun getFusionDuration(): Long = fusionDuration

    fun setVideoUrl(url: String?) {
        videoUrl = url
    }

    fun getCancelType(): Int = cancelType

    /** Sends the make request; its answer starts the polling (UploadResultCollector). */
    fun start(template: VidTemplate, listener: FaceFusionListener<VideoFaceFusionOutput>?) {
        setListener(listener)
        startTime = System.currentTimeMillis()
        // Counted before the request goes out, so the query content built later carries this
        // start's number.
        requestCount++
        repeatCount.element = 0
        progress.value = FaceProgressBean(0, null, false)
        job = scope.launch {
            // The blocking request runs on IO through flowOn, while catch and the collector run on
            // Main. Because catch sits before collect, it handles failures of the request but not
            // failures of UploadResultCollector.
            flow { emit(makeRequest()) }
                .flowOn(Dispatchers.IO)
                .catch { fail(it) }
                .collect(UploadResultCollector(this@FaceFusionHelper, template))
        }
    }

    private fun makeRequest(): FaceFusionUploadResult {
        val body = JSONObject(mRequestModel.toJson() ?: "{}")
        val api = ApiClient.createService(FaceFusionApi::class.java, FaceFusionApiPaths.FACE_FUSION_MAKE_PATH)
        // blockingGet holds the calling thread until the answer arrives, which is why start moves
        // this call to IO.
        val result = api.makeFaceFusion(HttpParams.buildRequestBody(FaceFusionApiPaths.FACE_FUSION_MAKE_PATH, body)).blockingGet()
        // The code and the success flag must both agree; code 200 with success false still throws,
        // and fail then passes 200 on to onError.
        if (result.code != 200 || !result.success) {
            throw FaceFusionServiceException(result.code, result.message)
        }
        return result
    }

    /** Cancels the running job on the server; a confirmed cancel sets successState and resets. */
    fun cancel() {
        // businessId is set only when polling starts and is cleared by resetState, so cancel does
        // nothing before the make answer arrives or after a reset.
        val id = businessId ?: return
        scope.launch {
            // The id was captured above, so a reset during the cancel does not change which job is
            // cancelled. Here catch comes before flowOn, so cancelMakeErrorFlow runs on IO.
            flow<FaceFusionCancelResult> { cancelMakeFlow(this@FaceFusionHelper, id) }
                .catch { cancelMakeErrorFlow(it) }
                .flowOn(Dispatchers.IO)
                .collect(CancelResultCollector(this@FaceFusionHelper, this))
        }
    }

    /** Fetches the made video to a local file, moving the progress from 50 % to 70 %. */
    fun handleFusionOutput(output: VideoFaceFusionOutput) {
        // With no URL, outputPath stays null and the listener hears nothing.
        val url = output.videoUrl ?: return
        scope.launch {
            try {
                val file = withContext(Dispatchers.IO) { download(url) }
                outputPath.value = file.absolutePath
            } catch (e: Exception) {
                fail(e)
            }
        }
    }

    private suspend fun download(url: String): File {
        val dir = File(ContextHolder.getContext().filesDir, "face_fusion").apply { mkdirs() }
        // The file is named after businessId, so fetching the same job again overwrites it.
        val file = File(dir, (businessId ?: System.currentTimeMillis().toString()) + ".mp4")
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body() ?: throw FaceFusionServiceException(response.code(), "no video")
            if (!response.isSuccessful) throw FaceFusionServiceException(response.code(), response.message())
            // contentLength is -1 when the size is unknown, and then the check below skips every
            // progress update.
            val total = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Whole percent of bytes read, in Long arithmetic: 4,096 of 10,000
                            // bytes gives 40.
                            val percent = done * 100 / total
                            withContext(Dispatchers.Main) { onDownloadProgress(percent) }
                        }
                    }
                }
            }
        }
        return file
    }

    private fun fail(e: Throwable) {
        // A server failure keeps its code and anything else reports -1; an exception without a
        // message reports its class name through toString.
        val code = if (e is FaceFusionServiceException) e.code else -1
        (listener ?: EmptyFaceFusionListener()).onError(code, e.message ?: e.toString())
        // Dropped after one report, so a later failure of the same job goes to an
        // EmptyFaceFusionListener.
        listener = null
    }

    companion object {
        /** Polls the job until it is done; the listener hears of the submit, the output or the failure. */
        fun startFaceFusionQuery(
            helper: FaceFusionHelper,
            taskId: String?,
            businessId: String?,
            templateId: String?,
            processingTime: Int
        ) {
            // Stored first, so cancel and the download's file name can use it from here on.
            helper.businessId = businessId
            // The server's estimate is not put in the body; it is passed to the polling as
            // processingTime instead.
            val content = FaceFusionQueryContent(
                messageTimes = requestTimes(helper),
                taskId = taskId,
                businessId = businessId,
                serverEsTimatedProcessTime = null,
                sourceUri = helper.mRequestModel.sourceUri
            )
            helper.getListener()?.onSubmit(content)
            val api = ApiClient.createService(FaceFusionApi::class.java, FaceFusionApiPaths.FACE_FUSION_QUERY_PATH)
            val query = api.queryFaceFusionResult(
                HttpParams.buildRequestBody(FaceFusionApiPaths.FACE_FUSION_QUERY_PATH, JSONObject(content.toJson() ?: "{}"))
            )
            val startTimes = currentTimes(helper)
            // Replaces the make request's job, so from now on resetState stops the polling.
            helper.job = helper.scope.launch {
                val results = flow {
                    queryFaceFusionStart()
                    queryFaceFusionFlow(helper.repeatCount, helper, query, startTimes, processingTime)
                }.flowOn(Dispatchers.IO).catch { helper.fail(it) }
                queryFaceFusionService(results, helper)
            }
        }

        suspend fun cancelMakeRequest(helper: FaceFusionHelper, businessId: String): FaceFusionCancelResult =
            apiGetCancelResult(businessId, helper)

        /** Stops the polling and clears the job. */
        fun resetState(helper: FaceFusionHelper) {
            // Afterwards, cancel() does nothing and failures go to an EmptyFaceFusionListener;
            // outputPath, successState and the poll count are left as they are.
            helper.job?.cancel()
            helper.job = null
            helper.businessId = null
            helper.setListener(null)
            helper.progress.value = FaceProgressBean(0, null, false)
        }

        /** Result polls made so far for the running job. */
        fun currentTimes(helper: FaceFusionHelper): Int = helper.repeatCount.element

        /** How many result polls a job may wait (the user state's repeatTimes, 15 by default). */
        fun repeatTimesOf(helper: FaceFusionHelper): Int = userState().repeatTimes

        /** Make requests this helper has sent. */
        fun requestTimes(helper: FaceFusionHelper): Int = helper.requestCount

        /**
         * Only the success flag and businessId are read, and the code is not checked because
         * makeRequest has already thrown on anything but 200. A successful answer with null data
         * gives false.
         */
        fun isQueryNeeded(helper: FaceFusionHelper, value: FaceFusionUploadResult): Boolean =
            value.success && value.data?.businessId != null

        /**
         * A debug build reads the debug key and other builds read the release key. The config is
         * fetched on every call rather than kept.
         */
        fun userState(): FaceFusionUserState = FaceFusionUserStateKt.defaultIfNull(RemoteConfigManager.getInstance().getObject(
            if (AppBuildFlags.IS_DEBUG) AppConstants.FeatureFlagKeys.debugFaceFusionUserState
            else AppConstants.FeatureFlagKeys.releaseFaceFusionUserState,
            FaceFusionUserState::class.java
        ))
    }
}
