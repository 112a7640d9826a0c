/*
 * Same alertStyle helpers as the manager package: setAlertStyle(true) writes "1", which reads back
 * as true, while "2", a missing key or an empty extend reads false.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.mobile.platform.support.api.model.AppContentResponse
import org.json.JSONObject

fun AppContentResponse.Item.isAlertStyle(): Boolean {
    val extend = extend
    if (extend.isNullOrEmpty()) {
        return false
    }
    val jsonObj = JSONObject(extend)
    val alertStyle = jsonObj.optInt("alertStyle")
    return alertStyle == 1
}

fun AppContentResponse.Item.setAlertStyle(isImport: Boolean) {
    if (isImport) {
        extend = "{\"alertStyle\":\"1\"}"
    } else {
        extend = "{\"alertStyle\":\"2\"}"
    }
}
