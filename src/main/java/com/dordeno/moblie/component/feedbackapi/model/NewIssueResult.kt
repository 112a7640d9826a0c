/*
 * Response model of issue creation. data defaults to an empty Data, so a reply without it leaves
 * issueId at 0 rather than null.
 */
package com.dordeno.moblie.component.feedbackapi.model

import androidx.annotation.Keep
import com.dordeno.mobile.platform.httpcore.BaseResponse

/** Answer of workorder/createIssue: the new issue's id. */
@Keep
class NewIssueResult : BaseResponse() {
    var data: Data = Data()

    @Keep
    class Data {
        var issueId: Long = 0
    }
}
