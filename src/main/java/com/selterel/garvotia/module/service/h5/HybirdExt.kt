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
