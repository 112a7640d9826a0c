/*
 * Serializable flag for the Ins saver feature; it is off unless isOpen is set to true.
 */
package com.dordeno.vivashow.config

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InsSaverConfig(val isOpen: Boolean = false) : Serializable
