/*
 * Each updatePersonalConfigs call replaces both the config map and the trace string.
 */
package com.dordeno.vivashow.config

import com.dordeno.common.retrofitlib.api.PersonalConfigsResponse

/**
 * The user's personal configs from the recommendation server (config key -> value); config_trace is
 * the traces of the configs in force (reported with the next answer).
 */
object PersonalConfigMgr {
    @JvmField
    var config_trace: String = ""

    /** The configs in force, by key. */
    val configs: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun updatePersonalConfigs(recList: List<PersonalConfigsResponse.Item>) {
        // Clearing first drops keys the new list no longer has. Null keys and values are filtered
        // out because ConcurrentHashMap rejects them.
        configs.clear()
        recList.filter { !it.configKey.isNullOrEmpty() && it.configValue != null }
            .forEach { configs[it.configKey!!] = it.configValue!! }
        // Null and empty traces are skipped, so traces "a", null, "", "b" give "a,b".
        config_trace = recList.mapNotNull { it.trace }.filter { it.isNotEmpty() }.joinToString(",")
    }
}
