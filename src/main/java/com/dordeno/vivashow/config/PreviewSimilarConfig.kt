package com.dordeno.vivashow.config

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Remote switch of the similar-templates row in the preview ("open" shows it) and its page size.
 */
@Keep
class PreviewSimilarConfig(
    var switch: String? = null,
    var similarRecommendPageSize: Int? = null,
) : Serializable
