package com.dordeno.vivashow.config

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Remote switch of the feedback system: "open" turns it on, for the countries listed (an absent
 * list leaves the choice to the SIM country fallback of ConfigSwitchMgr).
 */
@Keep
class FeedbackConfig(
    var switch: String? = null,
    var openCountries: Set<String>? = null,
) : Serializable
