/*
 * Maps attribution names to sources. fromValue turns any unknown, null or empty name into ORGANIC,
 * so callers always get a value.
 */
package com.dordeno.mobile.platform.mediasource.model

/** The media source an install is attributed to; value is its name in the attribution answers. */
enum class Attribution(val mediaSourceType: Int, val value: String) {
    ORGANIC(0, "organic"),
    Facebook(1, "Facebook Ads"),
    TikTok(2, "bytedanceglobal_int"),
    Share(3, "share"),
    HUAWEI(4, "huawei");

    companion object {
        /** The attribution named value (case ignored); organic for any other. */
        @JvmStatic
        fun fromValue(value: String?): Attribution = values().firstOrNull { it.value.equals(value, true) } ?: ORGANIC
    }
}
