/*
 * Serializable event value carrying one ttid string; data-class equality compares only that
 * string.
 */
package com.dordeno.vivashow.eventbus

import java.io.Serializable

data class NeedScrollToTemplateEvent(val ttid: String) : Serializable
