/*
 * A mutable request body whose @Keep annotation stops R8 from removing or renaming its fields.
 */
package com.dordeno.moblie.component.feedbackapi.model

import androidx.annotation.Keep

@Keep
class NewIssueRequest(var duiddigest: String, var isVip: Int, var issueTypeId: Int) {
    /**
     * auid stays null unless it is set, and every string field starts empty.
     */
    var auid: Long? = null
    var sysVer: String = ""
    var deviceType: String = ""
    var channel: String = ""
    var appVersion: String = ""
    var appKey: String = ""
    var countryCode: String = ""
    var lang: String = ""
}
