/*
 * Unwraps a model query response to its item list, so it can serve as an RxJava map step.
 */
package com.dordeno.mobile.component.ai.model

import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import io.reactivex.functions.Function

object ModelItemsExtractor : Function<AlgoModelV2Response, List<AlgoModelV2Response.Item>> {
    override fun apply(t: AlgoModelV2Response): List<AlgoModelV2Response.Item> {
        return t.items
    }
}
