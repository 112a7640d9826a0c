package com.privatra.kt_ext

/**
 * The error codes of the ad keys tried in one round, as one comma-separated text for the
 * "all keys failed" callbacks; an empty list gives "".
 */
fun toErrorText(errorCodes: List<String>?): String = errorCodes?.joinToString(",") ?: ""
