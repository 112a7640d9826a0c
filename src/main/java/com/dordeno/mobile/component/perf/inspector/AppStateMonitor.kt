/*
 * As a Kotlin object, this keeps one copy of the state for the whole process. init, stop,
 * recordCrash, recordAnr and appendAnrInfo all lock the object's monitor, so they never
 * interleave. The lifecycle callbacks run on the main thread and write the volatile page and count
 * fields, which any thread may read. recordCrash and recordAnr only pack a log once init has set
 * up the matching packer; before that they only keep the path.
 */
package com.dordeno.mobile.component.perf.inspector

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dordeno.mobile.component.perf.inspector.anr.AnrPacker
import com.dordeno.mobile.component.perf.inspector.block.BlockPacker
import com.dordeno.mobile.component.perf.inspector.block.BlockWatchDog
import com.dordeno.mobile.component.perf.inspector.config.ApmParam
import com.dordeno.mobile.component.perf.inspector.crash.CrashPacker
import com.dordeno.mobile.component.perf.inspector.device.DeviceInspector
import com.dordeno.mobile.component.perf.inspector.log.LogManager
import com.dordeno.mobile.component.perf.inspector.memory.SceneMemoryTracker
import java.util.Random

/**
 * The APM entry: init(ApmParam) starts the performance monitors (page and foreground tracking,
 * scene memory, perf events, device level, the main-thread block watchdog when block reports are
 * sampled) and the crash, ANR and block reporters, which pack each recorded crash or ANR log into
 * a zip and upload the zips waiting from before; it also keeps the app state the reports read: the
 * newest crash and ANR log paths (at most the given count each), the details of the last ANR,
 * the page showing and whether the app is in the foreground. Sampling rates are out of 10000,
 * against one random draw per process.
 */
object AppStateMonitor {
    const val MAX_SAMPLING_RATE = 10000

    /**
     * Ordered oldest first; keep appends at the end and trims from the front.
     */
    val crashLogs = ArrayList<String>()
    val anrLogs = ArrayList<String>()
    /**
     * Later keys overwrite earlier ones, and the map is never cleared.
     */
    val anrInfo = HashMap<String, String>()

    /**
     * Drawn once, in the range 0 to 9999, when the object is first used, so each shouldSample call
     * with the same rate gives the same answer for the whole process.
     */
    private val sampleDraw = Random().nextInt(MAX_SAMPLING_RATE)

    @Volatile
    var param: ApmParam? = null
        /**
         * Only init sets this; it stays null until then.
         */
        private set

    @Volatile
    private var blockWatchDog: BlockWatchDog? = null

    @Volatile
    private var currentPage = ""
    @Volatile
    private var startedCount = 0
    /**
     * Non-null while the callbacks are registered; this guards against registering them twice.
     */
    private var application: Application? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Set on creation as well, so the name is known before the first resume.
            currentPage = activity.javaClass.simpleName
            SceneMemoryTracker.recordPageEnter(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            currentPage = activity.javaClass.simpleName
        }

        override fun onActivityPaused(activity: Activity) {
            SceneMemoryTracker.recordPageExit(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            // The floor stops a stop without a counted start, such as one for an activity started
            // before init, from making the count negative.
            if (startedCount > 0) startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    private val pageObserver = object : ActivityLifecycleObserver {
        // Reads the field on each call, so reports see the current page, not the one at setup.
        override fun pageName(): String = currentPage
    }

    /** Starts the monitors with the app's settings; a second call only takes the new settings. */
    @JvmStatic
    @Synchronized
    fun init(apmParam: ApmParam) {
        param = apmParam
        LogManager.getInstance().setLogLimits(
            apmParam.eventLogLimit, apmParam.engineErrorLogLimit, apmParam.extraInfoLogLimit,
            apmParam.useTimeLogLimit, apmParam.mainStackInfoLogLimit
        )
        SceneMemoryTracker.setMemorySceneSamplingRate(apmParam.memorySceneSamplingRate)
        PerfReporter.setup(apmParam.listener, pageObserver)
        // Only the first init after start or after stop registers the callbacks. A second
        // registration would count every start twice.
        if (application == null) {
            application = apmParam.application
            apmParam.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            DeviceInspector(apmParam.listener).onEventYearClass(apmParam.application)
        }
        CrashPacker.getInstance().init(apmParam.crashPackerParams, apmParam.appInfoGetter)
        AnrPacker.getInstance().init(apmParam.anrPackerParams, apmParam.appInfoGetter)
        BlockPacker.getInstance().init(apmParam.blockPackerParams, apmParam.appInfoGetter)
        // Made once, and only if block sampling is above 0 at that call. A later init with rate 0
        // leaves a running watchdog in place.
        if (blockWatchDog == null && apmParam.blockPackerParams.blockWriteSamplingRate > 0) {
            blockWatchDog = BlockWatchDog(null, apmParam.blockPackerParams.blockInterval).also { it.start() }
        }
        // Comes after the packers' init calls, so waiting zips are checked with the new settings.
        CrashPacker.getInstance().scheduleUploadCheck()
        AnrPacker.getInstance().scheduleUploadCheck()
        BlockPacker.getInstance().scheduleUploadCheck()
    }

    /** Stops the page tracking; what it followed is forgotten (a later init follows pages anew). */
    @JvmStatic
    @Synchronized
    fun stop() {
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        application = null
        currentPage = ""
        startedCount = 0
        // Ends the watchdog's thread so that a later init with a positive rate creates a new one.
        blockWatchDog?.watchDogThread?.quitSafely()
        blockWatchDog = null
    }

    @JvmStatic
    fun isAppForeground(): Boolean = startedCount > 0

    /** The simple name of the activity showing last; "" before any. */
    @JvmStatic
    fun getCurrentPage(): String = currentPage

    @JvmStatic
    fun currentPageId(): String = currentPage

    /** True for this process when rate (of 10000) covers its draw. */
    @JvmStatic
    fun shouldSample(rate: Int): Boolean = rate > 0 && sampleDraw < rate.coerceAtMost(MAX_SAMPLING_RATE)

    @JvmStatic
    fun isSampled(rate: Int): Boolean = shouldSample(rate)

    /** The block-report sampling rate of the settings; 0 before init. */
    @JvmStatic
    fun getSamplingRate(): Int = param?.blockPackerParams?.blockWriteSamplingRate ?: 0

    /** Keeps the crash log path and, once the reporters run, packs the log for upload. */
    @Synchronized
    fun recordCrash(logPath: String, maxCount: Int) {
        keep(crashLogs, logPath, maxCount)
        // Before the packer is initialized, the path is still kept and nothing is packed.
        if (CrashPacker.getInstance().isInitialized) CrashPacker.getInstance().packTombstone(logPath)
    }

    /** Keeps the ANR log path and, once the reporters run, packs the log for upload. */
    @Synchronized
    fun recordAnr(logPath: String, maxCount: Int) {
        keep(anrLogs, logPath, maxCount)
        if (AnrPacker.getInstance().isInitialized) AnrPacker.getInstance().packTomb(logPath)
    }

    @Synchronized
    fun appendAnrInfo(info: Map<String, String>) {
        anrInfo.putAll(info)
    }

    /**
     * With maxCount 3 and a full list, the new path is added and the oldest is removed. A maxCount
     * of 0 or less leaves the list empty.
     */
    private fun keep(list: MutableList<String>, path: String, maxCount: Int) {
        list.add(path)
        while (list.size > maxCount) {
            list.removeAt(0)
        }
    }
}
