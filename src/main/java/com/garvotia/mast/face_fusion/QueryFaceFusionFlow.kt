/*
 * Polls a face fusion job until it finishes, publishing progress on each pass and emitting the
 * finished output once. Each pass bumps the shared repeat counter, sets progress and blocks on the
 * query. The result then decides whether to wait five seconds and retry, emit and stop, or throw
 * FaceFusionServiceException. A timeout means the helper's current times minus the starting times
 * is greater than repeatTimes.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceFusionQueryResult
import com.garvotia.mast.bean.FaceProgressBean
import com.garvotia.mast.bean.VideoFaceFusionOutput
import io.reactivex.Single
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<VideoFaceFusionOutput>.queryFaceFusionFlow(
    repeatCount: Ref.IntRef,
    helper: FaceFusionHelper,
    queryRequest: Single<FaceFusionQueryResult>,
    times: Int,
    repeatTimes: Int
) {
    while (true) {
        // 每次轮询进度增加3%，最多到49%
        repeatCount.element++
        val progressBean = FaceProgressBean((repeatCount.element * 3 + 20).coerceAtMost(49), null, false)
        helper.progressState().value = progressBean

        // blockingGet holds the current thread until the Single delivers a value or throws.
        val resultOutput = queryRequest.blockingGet()
        // 失败的业务返回值
        if (resultOutput.code == 10902101
            || resultOutput.code == 10902103
        ) {
            // 超过重试时间后， 报超时异常
            if (FaceFusionHelper.currentTimes(helper) - times > repeatTimes) {
                throw FaceFusionServiceException(10003, "make timeout")
            }
            delay(5000)
            continue
        }

        // 请求返回值非成功
        if (resultOutput.code != 200 || !resultOutput.success) {
            throw FaceFusionServiceException(resultOutput.code, resultOutput.message)
        }

        val data = resultOutput.data
        // A status not listed below falls through with no delay, so the loop queries again at
        // once.
        when (data.jobStatusCode) {
            0, 1, 3 -> {
                // 超过重试时间后， 报超时异常
                if (FaceFusionHelper.currentTimes(helper) - times > repeatTimes) {
                    throw FaceFusionServiceException(10003, "make timeout")
                }
                delay(5000)
            }
            7 -> {
                val faceFusionResult = data.videoFaceFusionOutput
                if (faceFusionResult != null) {
                    this@queryFaceFusionFlow.emit(faceFusionResult)
                    break
                } else throw FaceFusionServiceException(10004, resultOutput.message)
            }
            5 -> {
                throw FaceFusionServiceException(resultOutput.code, resultOutput.message)
            }
        }
    }
}
