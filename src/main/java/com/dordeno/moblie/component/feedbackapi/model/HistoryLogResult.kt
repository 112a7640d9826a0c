/*
 * Response model of one history page. Data and its chat log list default to empty instances, so a
 * reply without them reads as no logs and state 0.
 */
package com.dordeno.moblie.component.feedbackapi.model

import androidx.annotation.Keep
import com.dordeno.mobile.platform.httpcore.BaseResponse

/**
 * Answer of workorder/getHistoryLog: one page of the user's chat logs, newest first, and the state
 * of the newest issue (3, 4: closed; completeReason 1 user, 2 support, 3 timeout).
 */
@Keep
class HistoryLogResult : BaseResponse() {
    var data: Data = Data()

    @Keep
    class Data {
        // A MutableList, so callers may add to or reorder the parsed page in place without copying
        // it.
        var chatLogList: MutableList<HistoryLogInfo> = ArrayList()
        var issueState: Int = 0
        var completeReason: Int = 0
        var type: Int = 0
    }

    /** type 0: the user's, 1: support's; chatLogType 0 text, 1 image, 2 video, 4 file. */
    @Keep
    class HistoryLogInfo {
        var id: Long = 0
        var content: String = ""
        var type: Int = 0
        var chatLogType: Int = 0
        var gmtCreate: Long = 0
        var issueReportId: Long = 0
    }
}
