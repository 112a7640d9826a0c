/*
 * Tags the path of an AttributionResult; SourceTracker reports its name as "from".
 */
package com.dordeno.mobile.platform.mediasource.model

/** Where an attribution came from. */
enum class From {
    GPRefer, FB, Tiktok, HUAWEI, AFPush
}
