/*
 * Gson model of the personal-configs reply, with a success flag and, under data, a list of items.
 * Every parameter has a default, so Kotlin also gives the class a no-argument constructor that
 * starts absent fields at false, null or an empty list.
 */
package com.dordeno.common.retrofitlib.api

import com.google.gson.annotations.SerializedName

/** The personal recommendation configs of the user: each a remote-config key with its value for this user. */
class PersonalConfigsResponse(
    @SerializedName("success") val isSuccess: Boolean = false,
    val data: Data? = null,
) {
    class Data(val recList: List<Item> = emptyList())

    /** One config: its key, its value (JSON text) and the recommender's trace of why. */
    class Item(val configKey: String? = null, val configValue: String? = null, val trace: String? = null)
}
