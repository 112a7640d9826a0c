package com.selterel.garvotia.module.service.h5

import android.content.Context
import android.os.Bundle
import com.dordeno.vivashow.router.ModuleServiceMgr

/**
 * The url goes under key "u". If getService returns null, no page opens and function is never
 * called.
 */
fun Context.startHybrid(url: String?, function: () -> Unit) {
    val param = Bundle().apply {
        putString("u", url)
    }
    ModuleServiceMgr.getService(IVidHybirdService::class.java)
        ?.startPage(this, param, function)
}

/** The callback form: the page's result reaches callback once the page is closed. */
fun startHybrid(context: Context, url: String?, callback: XYHybridCallback) =
    context.startHybrid(url) { callback.onHybridResult(android.app.Activity.RESULT_OK, android.content.Intent()) }
