/*
 * Batches template exposure events in memory and uploads them as one JSON payload through the
 * template service. recordExpose stores each item in exposedItems and adds its group key
 * (category, type and recommend type) to exposedKeys. Once 8 distinct keys or the
 * build-flag-dependent item limit is reached, flush runs. flush groups the pending items by key
 * into JSON, posts them, and then reset clears both sets, so the counting starts again from zero.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PreviewSessionManager {
    const val RECOMMEND_TYPE_FEED: Int = 1

    const val RECOMMEND_TYPE_RELATION: Int = 5

    /**
     * Group keys seen since the last reset; its size drives the 8-group flush limit.
     */
    private val exposedKeys = mutableSetOf<String>()

    /**
     * Items waiting for upload; reset always clears it together with exposedKeys.
     */
    private val exposedItems = mutableSetOf<TemplateExposeItem>()

    fun reset() {
        exposedItems.clear()
        exposedKeys.clear()
    }

    private fun buildKey(item: TemplateExposeItem): String {
        return item.categoryId + "_" + item.type + "_" + item.recommendType
    }

    /**
     * A null template or a null or empty category records nothing; otherwise the item keeps the
     * template's ttid and the given position.
     */
    fun recordExpose(template: VidTemplate?, categoryId: String?, pos: Int, recommendType: Int = RECOMMEND_TYPE_FEED) {
        if (template != null && !categoryId.isNullOrEmpty()) {
            val item = TemplateExposeItem(
                categoryId,
                template.ttid,
                pos,
                recommendType = recommendType
            )
            exposedKeys.add(buildKey(item))
            exposedItems.add(item)
            // Upload once enough groups or items have piled up
            if (exposedKeys.size >=  8 || exposedItems.size >= if(AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) 10 else 20) {
                // Example: with neither build flag set, the 20th item triggers a flush unless
                // eight distinct keys were reached first; with either flag set, the limit drops to
                // 10.
                flush()
            }
        }
    }

    private fun buildExposureJson(): JSONObject {
        // Each key becomes one exposureData entry, holding all pending items that share it.
        val keyExposureMap = HashMap<String, MutableList<TemplateExposeItem>>()
        exposedItems.forEach {
            val key = buildKey(it)
            keyExposureMap.getOrPut(key, { mutableListOf<TemplateExposeItem>() }).add(it)
        }
        val bigJsonObject = JSONObject()
        try {
            val jsonArray = JSONArray();
            for (key in keyExposureMap.keys) {
                val dataObject = JSONObject()
                // Splits the key back into the three parts buildKey joined; they are written as
                // strings.
                val items = key.split("_")
                dataObject.put("customId", items[0])
                dataObject.put("type", items[1])
                dataObject.put("recommendType", items[2])
                val dataArray = JSONArray()
                keyExposureMap[key]?.forEach {
                    val itemObject = JSONObject()
                    itemObject.put("itemId", it.ttid)
                    itemObject.put("pos", it.pos)
                    dataArray.put(itemObject)
                }
                dataObject.put("dataList", dataArray)
                jsonArray.put(dataObject)
            }
            bigJsonObject.put("exposureData", jsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bigJsonObject
    }


    fun flush() {
        // Posts only when items are pending; if the service lookup returns null, nothing is sent.
        if (exposedItems.isNotEmpty()) {
            ModuleServiceMgr.getService(ITemplateService2::class.java)?.postTemplateExpose(
                buildExposureJson()
            )
        }
        // Reset runs whether or not anything was posted, so pending items are dropped either way.
        reset()
    }
}
