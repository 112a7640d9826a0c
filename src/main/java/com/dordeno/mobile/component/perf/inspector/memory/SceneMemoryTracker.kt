/*
 * Snapshots memory when a page or named scene starts and again when it ends, then reports the end
 * snapshot together with the change in used memory and usage rate. Start snapshots share one map,
 * keyed by an activity's hashCode for pages or by a random UUID string for scenes. recordSceneOut
 * reads and removes those entries, so each entry call must come before its exit call with the same
 * key. Every public call checks the sampling gate first.
 */
package com.dordeno.mobile.component.perf.inspector.memory

import android.app.Activity
import com.dordeno.mobile.component.perf.inspector.AppStateMonitor
import com.dordeno.mobile.component.perf.inspector.PerfReporter
import com.dordeno.mobile.component.perf.inspector.config.Scene
import com.dordeno.mobile.component.perf.inspector.config.SceneOpportunity
import com.dordeno.mobile.component.perf.inspector.data.MemoryRecord
import java.math.BigDecimal
import java.util.HashMap
import java.util.UUID

/**
 * 记录页面内不同场景的内存使用情况
 */
object SceneMemoryTracker {
    private const val TAG = "MemorySceneMgr"

    /**
     * Int keys (activity hashes) never equal String keys (UUIDs), so page and scene entries cannot
     * overwrite each other. An entry whose exit never runs stays here.
     */
    private val mScenePrefInfoMap = HashMap<Any, MemoryRecord>()//temp save

    const val MEMORY_SCENE_SAMPLING_RATE = 10
    /**
     * Passed to AppStateMonitor.isSampled on every call and changed only through
     * setMemorySceneSamplingRate.
     */
    private var memorySceneSamplingRate = MEMORY_SCENE_SAMPLING_RATE

    fun isEnabled(): Boolean {
        return AppStateMonitor.isSampled(memorySceneSamplingRate)
    }

    fun recordPageEnter(activity: Activity) {
        if (!isEnabled()) return
        val mi = MemoryInfoProvider.getMemoryInfo()
        val pageId = AppStateMonitor.currentPageId()
        // Entering again with the same activity replaces its earlier snapshot.
        mScenePrefInfoMap[activity.hashCode()] = MemoryRecord(mi, pageId)
    }

    fun recordPageExit(activity: Activity) {
        if (!isEnabled()) return
        val r = mScenePrefInfoMap[activity.hashCode()]
        // Only a finishing activity is reported. Other exits keep the snapshot, so a later
        // finishing exit still measures from the original entry.
        if (r?.memoryInfo != null && activity.isFinishing) {
            recordSceneOut(
                Scene.pageInOut.scene, activity.hashCode(), r.pageId
            )
            mScenePrefInfoMap.remove(activity.hashCode())
        }
    }

    /**
     * 进入场景
     * @param scene 场景标识
     * @return 场景唯一标识
     */
    fun recordSceneIn(scene: String): String {
        if (!isEnabled()) return ""
        var sceneMemoryIn = ""
        try {
            val uuid = UUID.randomUUID().toString()
            // The UUID is assigned before the snapshot is taken. If a later step throws, the UUID
            // is still returned, but no entry exists and recordSceneOut for it returns early. When
            // sampling is off, the caller gets an empty string instead.
            sceneMemoryIn = uuid

            val sceneInfo = hashMapOf<String, String>()
            val memoryIn = MemoryInfoProvider.getMemoryInfo()

            sceneInfo["page"] = PerfReporter.lifecycleObserver.pageName()
            sceneInfo["scene"] = scene
            sceneInfo["opportunity"] = SceneOpportunity.sceneIn.opportunity

            sceneInfo["maxMemory"] = BigDecimal("${memoryIn.maxMemory}").toString()
            sceneInfo["usedMemory"] = BigDecimal("${memoryIn.usedMemory}").toString()
            sceneInfo["memoryUsage"] = BigDecimal("${memoryIn.memoryUseRate}").toString()

            val pageId = AppStateMonitor.currentPageId()
            mScenePrefInfoMap[uuid] = MemoryRecord(memoryIn, pageId)

            "sceneMemoryIn = $sceneInfo"
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return sceneMemoryIn
    }

    /**
     * 离开场景
     * @param scene 场景名称
     * @param sceneId 场景标识
     * @param pageName 页面名称
     */
    fun recordSceneOut(
        scene: String,
        sceneId: Any,
        pageName: String
    ) {
        if (!isEnabled()) return
        try {
            val memoryIn = mScenePrefInfoMap[sceneId]
            val memoryInfo = memoryIn?.memoryInfo ?: return
            val sceneInfo = hashMapOf<String, String>()
            val memoryOut = MemoryInfoProvider.getMemoryInfo()

            sceneInfo["page"] = pageName
            sceneInfo["scene"] = scene
            sceneInfo["opportunity"] = SceneOpportunity.sceneOut.opportunity

            sceneInfo["maxMemory"] = BigDecimal("${memoryOut.maxMemory}").toString()
            sceneInfo["usedMemory"] = BigDecimal("${memoryOut.usedMemory}").toString()
            sceneInfo["memoryUsage"] = BigDecimal("${memoryOut.memoryUseRate}").toString()

            // For example, 100 used at entry and 130 at exit gives "30". A drop in usage gives a
            // negative value.
            sceneInfo["incrementalUsedMemory"] =
                BigDecimal("${memoryOut.usedMemory.minus(memoryInfo.usedMemory)}").toString()
            sceneInfo["incrementalMemoryUsage"] =
                BigDecimal("${memoryOut.memoryUseRate.minus(memoryInfo.memoryUseRate)}").toString()
            "sceneMemoryOut = $sceneInfo"

            PerfReporter.reportSceneMemory(
                sceneInfo
            )

            // The entry is removed only after reporting succeeds. An exception above leaves it in
            // the map.
            mScenePrefInfoMap.remove(sceneId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setMemorySceneSamplingRate(samplingRate: Int) {
        this.memorySceneSamplingRate = samplingRate
    }

}
