/*
 * Response model of the new-message check. data starts as null and stays so unless the reply fills
 * it, so a reader must null-check it before reading hasNew.
 */
package com.dordeno.moblie.component.feedbackapi.model

import androidx.annotation.Keep
import com.dordeno.mobile.platform.httpcore.BaseResponse

/** Answer of workorder/checkNewMessage: whether support wrote something the user has not read. */
@Keep
class CheckNewMessageResult : BaseResponse() {
    var data: Data? = null

    @Keep
    class Data {
        var hasNew: Boolean = false
    }
}
