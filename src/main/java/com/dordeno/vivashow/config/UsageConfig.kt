/*
 * Serializable on/off switch for usage, with isOpen defaulting to false.
 */
package com.dordeno.vivashow.config

import java.io.Serializable

data class UsageConfig(val isOpen: Boolean = false) : Serializable
