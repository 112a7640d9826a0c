/*
 * Turns a model query request into the observable returned by SupportApiProxy.queryAlgoModelV2, so
 * it can serve as an RxJava flatMap step that issues the request.
 */
package com.dordeno.mobile.component.ai.model

import com.dordeno.mobile.platform.support.api.SupportApiProxy
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Req
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ModelRequestMapper : Function<AlgoModelV2Req, Observable<AlgoModelV2Response>> {
    override fun apply(t: AlgoModelV2Req): Observable<AlgoModelV2Response> {
        return SupportApiProxy.queryAlgoModelV2(t)
    }
}
