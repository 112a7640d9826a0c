/*
 * Tracks which single report category the user has checked, builds a feedback request from that
 * category plus a JSON block of device and app details, and submits it through ReportService on
 * viewModelScope. The selected category and the submission outcome are exposed as StateFlows for
 * the UI to observe. The description is read from the current selection when the report is
 * submitted, so updateSelectType must run before addReportFeedback.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.DeviceUtils
import com.selterel.garvotia.module.tool.editor.misc.service.ReportService
import com.selterel.garvotia.retrofit.RetrofitClient
import com.selterel.garvotia.retrofit.RetrofitServiceFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class TemplateReportViewModel : ViewModel() {

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_PORTRAIT = 2
        const val TYPE_MUSIC = 3
        const val TYPE_OTHER = 4
    }

    /**
     * Null means no category is selected, and at most one of the TYPE_ constants is held at a
     * time.
     */
    private val _selectType = MutableStateFlow<Int?>(null)

    val selectTypeFlow: StateFlow<Int?> = _selectType

    /**
     * It is read only when sysInfoStr is first built, so it must be set before the first
     * submission, and later changes are not sent.
     */
    var ttid: String = ""

    // Device and app info sent along with the report
    private val sysInfoStr: String by lazy {
        // If a put throws, the catch keeps the keys added before it, and the partial JSON is still
        // returned and cached.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("auid", "")
            jsonObject.put("Nickname", "")
            jsonObject.put("lang", RetrofitClient.getStaticHost())
            jsonObject.put("community", RetrofitClient.getStaticHost())
            //渠道
            jsonObject.put("channel", AppBuildFlags.googlePlayRefer)
            jsonObject.put("country", Locale.getDefault().getCountry())
            jsonObject.put("system", DeviceUtils.getSystemVersion())
            jsonObject.put("brand", DeviceUtils.getBrand())
            jsonObject.put("model", DeviceUtils.getModel())
            jsonObject.put("network", DeviceUtils.getNetworkType(ContextHolder.getContext()))
            jsonObject.put("ip", DeviceUtils.getIpAddress(ContextHolder.getContext()))
            jsonObject.put("DeviceID", RetrofitClient.getLogHost())
            jsonObject.put("AppKey", RetrofitClient.getAppKey())
            jsonObject.put("ttid", ttid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        jsonObject.toString()
    }

    private val _reportLoadState = MutableStateFlow<ReportLoadState>(ReportLoadState.Idle)
    val reportLoadState: StateFlow<ReportLoadState> = _reportLoadState

    fun addReportFeedback(inputContent: String = "") {
        // Loading is set before the coroutine starts, so observers see it even when the request
        // fails at once.
        _reportLoadState.value = ReportLoadState.Loading
        // The input text is used only for TYPE_OTHER: input "spam" gives "[Report] Other
        // Infringement: spam", and with no selection the description is just "[Report] ".
        val contentStr = when(_selectType.value) {
            TYPE_VIDEO -> "Video Infringement"
            TYPE_PORTRAIT -> "Portrait Infringement"
            TYPE_MUSIC -> "Music Infringement"
            TYPE_OTHER -> "Other Infringement: $inputContent"
            else -> ""
        }

        val contentParam = "[Report] $contentStr"

        val params: MutableMap<String, String> = HashMap()
        params["contact"] = "report.infringement@support.example"
        params["description"] = contentParam
        params["info"] = sysInfoStr
        viewModelScope.launch {
            try {
                val response = RetrofitServiceFactory.getApiService(ReportService::class.java).submitFeedback(
                    params
                )
                // Only a non-null response whose isResult is true counts as Success. A null
                // response, a false result or any thrown exception ends in Failure.
                if (response != null && response!!.isResult) {
                    _reportLoadState.value = ReportLoadState.Success
                } else {
                    _reportLoadState.value = ReportLoadState.Failure
                }
            } catch (_: Exception) {
                _reportLoadState.value = ReportLoadState.Failure
            }
        }
    }

    /**
     * Checking a type replaces any earlier selection. Unchecking clears it only if that type is
     * still the current one, so selecting 1, then 3, then unchecking 1 leaves 3 selected.
     */
    fun updateSelectType(type: Int, isChecked: Boolean) {
        if (isChecked) {
            _selectType.value = type
        } else {
            val topType = _selectType.value
            if (topType != null && type == topType) {
                _selectType.value = null
            }
        }
    }
}
