/*
 * Response model of the FAQ query. data defaults to an empty list, and configTitle and modelCode
 * default to empty strings. Only configContent may be null.
 */
package com.dordeno.moblie.component.feedbackapi.model

import androidx.annotation.Keep
import com.dordeno.mobile.platform.httpcore.BaseResponse

/** Answer of the FAQ query: the FAQ entries of the asked models. */
@Keep
class FAQResult : BaseResponse() {
    var data: List<FAQInfo> = emptyList()

    @Keep
    class FAQInfo {
        var vcmConfigId: Int = 0
        var configTitle: String = ""
        var modelCode: String = ""
        var configContent: String? = null
    }
}
