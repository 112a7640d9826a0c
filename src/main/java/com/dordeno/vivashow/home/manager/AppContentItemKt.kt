/*
 * Reads and writes an alertStyle flag stored as JSON in an item's extend string. setAlertStyle
 * stores the value as a quoted string, and optInt still reads it back as the number 1 or 2, so
 * only setAlertStyle(true) makes isAlertStyle return true.
 */
package com.dordeno.vivashow.home.manager

import com.dordeno.mobile.platform.support.api.model.AppContentResponse
import org.json.JSONObject

// 是否弹弹窗隐私
fun AppContentResponse.Item.isAlertStyle(): Boolean {
    val extend = extend
    if (extend.isNullOrEmpty()) {
        return false
    }
    val jsonObj = JSONObject(extend)
    val alertStyle = jsonObj.optInt("alertStyle")
    return alertStyle == 1
}

// 是否为特殊类型（type == 1）
fun AppContentResponse.Item.isSpecialType(): Boolean {
    return type == 1
}

fun AppContentResponse.Item.setAlertStyle(isImport: Boolean) {
    if (isImport) {
        extend = "{\"alertStyle\":\"1\"}"
    } else {
        extend = "{\"alertStyle\":\"2\"}"
    }
}
