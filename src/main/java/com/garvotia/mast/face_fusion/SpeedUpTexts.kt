/*
 * Holds a shared set of disabled template names and three messages read from string resources.
 */
package com.garvotia.mast.face_fusion

import com.dynamicload.framework.util.ContextHolder
import com.selterel.module_resource.R

// Templates that are currently disabled
val disEnableTemplateList = mutableSetOf<String>()

/**
 * Because this is a getter, each read looks the string up again, and ContextHolder must already
 * hold a context.
 */
val busyStr: String
    get() = ContextHolder.getContext().getString(R.string.str_speed_up_content)

val busyWithoutAdsStr: String
    get() = ContextHolder.getContext().getString(R.string.str_speed_up_without_ads_content)

val timeOutStr: String
    get() = ContextHolder.getContext().getString(R.string.str_timeout_content)
