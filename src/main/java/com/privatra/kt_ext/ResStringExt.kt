package com.privatra.kt_ext

import com.dynamicload.framework.util.ContextHolder

/** The app's string resource id as text, read from the application context. */
fun getResString(id: Int): String = ContextHolder.getContext().getString(id)
