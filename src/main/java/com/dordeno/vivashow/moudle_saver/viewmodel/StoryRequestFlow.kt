/*
 * Requests the story JSON for a URL using the stored user id and session cookie, then parses it
 * into ResponseModelNew and emits it to the collector. prepareRequest always runs before the
 * request.
 */
package com.dordeno.vivashow.moudle_saver.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.vivashow.kotlinext.logWarn
import com.dordeno.vivashow.moudle_saver.data.ResponseModelNew
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun FlowCollector<ResponseModelNew>.emitStoryRequest(viewModel: SaverViewModel, urlWithoutQP: Ref.ObjectRef<String>) {
    viewModel.prepareRequest()
    // The cast sits outside the try, so a response that is not a JSON object fails with its own
    // cast exception instead of SaverParesException.
    val json: JsonElement = viewModel.requestStory(urlWithoutQP.element, "ds_user_id=${SharedPrefsUtil.getString("user_id", "")}; sessionid=${SharedPrefsUtil.getString("session_id", "")}").json as JsonObject
    try {
        val response = Gson().fromJson<Any?>(json.toString(), ResponseModelTypeToken().type) as ResponseModelNew
        if (response.items == null) {
            throw SaverParesException()
        }
        emit(response)
    } catch (exception: Exception) {
        exception.message.logWarn("")
        throw SaverParesException()
    }
}
