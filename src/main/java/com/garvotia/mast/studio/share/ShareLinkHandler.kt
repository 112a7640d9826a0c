/*
 * Rewrites shared links so that their campaign or referrer query value carries the share channel,
 * resolves incoming dynamic links, and shortens links with Firebase Dynamic Links.
 * rewriteShareLink splits off any leading text, parses the rest (adding a dummy prefix when there
 * is no host), edits one parameter, then strips the prefix again. requestShortUrl also keeps the
 * text before "http" and races a remote-config timeout against the short-link request. Whichever
 * side finishes first supplies the callback value.
 */
package com.garvotia.mast.studio.share

import android.net.Uri
import android.text.TextUtils
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.privatra.jallarix.common.AppLog
import com.dordeno.vivashow.config.ConfigSwitchMgr
import com.dordeno.vivashow.consts.RemoteConfigs
import com.dordeno.vivashow.consts.RemoteConfigs.getIntConfigOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ShareLinkHandler {
    const val TAG = "ShareLinkHandler"
    const val CAMPAIGN = "campaign"
    const val REFERRER = "referrer"
    const val ADSET = "adset"
    const val EXTRA = "extra"
    const val URL_PREFIX = "test://xx?"     // 通用地址，保证返回的是真实的 campaign、referrer 等参数

    // campaign 及其对应的 todoCode
    private const val CAMPAIGN_TEMPLATE_SHARE = "templateShare"
    private const val CAMPAIGN_TEMPLATE_PAGE_CODE = "630006"
    private const val CAMPAIGN_VIDEO_PAGE = "videoPage"
    private const val CAMPAIGN_VIDEO_PAGE_CODE = "1201"
    private const val CAMPAIGN_LOCAL_TEMPLATE_VIDEO = "localTemplateVideo"
    private const val CAMPAIGN_VID2MAST = "vid2mast"
    private const val CAMPAIGN_TEMPLATE_WHEEL_SHARE_CODE = "previewTemplate"

    private val linkMap by lazy {
        hashMapOf(
            CAMPAIGN_TEMPLATE_SHARE to CAMPAIGN_TEMPLATE_PAGE_CODE,
            CAMPAIGN_VIDEO_PAGE to CAMPAIGN_VIDEO_PAGE_CODE,
            CAMPAIGN_LOCAL_TEMPLATE_VIDEO to CAMPAIGN_TEMPLATE_PAGE_CODE,
            CAMPAIGN_VID2MAST to CAMPAIGN_TEMPLATE_PAGE_CODE,
            CAMPAIGN_TEMPLATE_WHEEL_SHARE_CODE to CAMPAIGN_TEMPLATE_PAGE_CODE,
        )
    }

    @JvmStatic
    fun Uri.resolveDynamicLink(onFailure: ((Throwable) -> Unit)? = null, onSuccess: ((Uri) -> Unit)) {
        // onSuccess gets the unwrapped deep link. A null result or null link goes to onFailure as
        // an IllegalStateException instead.
        Firebase.dynamicLinks.getDynamicLink(this)
            .addOnSuccessListener {
                if (it != null && it.link != null) {
                    onSuccess(it.link!!)
                } else {
                    onFailure?.invoke(IllegalStateException("空链接"))
                }
            }
            .addOnFailureListener {
                onFailure?.invoke(it)
            }
    }

    @JvmStatic
    fun String?.rewriteShareLink(shareChannel: String): String {
        if (this == null) return ""
        if (!this.startsWith("http") && this.contains("http")) {
            val prefix = this.substring(0, this.indexOf("http"))
            val realLink = this.substring(this.indexOf("http"))
            val newLink = realLink.replace(" ", "").replace("\n", "").rewriteShareLink(shareChannel)
            return prefix + newLink
        }
        var uri = Uri.parse(this)
        // A bare query such as "campaign=x&adset=y" has no host, so the dummy prefix lets Uri read
        // its parameters.
        if (uri.host == null) uri = Uri.parse(URL_PREFIX + this)
        uri.getQueryParameter(CAMPAIGN)?.let {
            // 带 adset 时附加 todoCode
            val builder = uri.buildUpon()
            uri.getQueryParameter(ADSET)?.let { adset ->
                linkMap[it]?.let { todoCode ->
                    builder.appendQueryParameter(EXTRA, "todocode=$todoCode*ttid=$adset")
                }
            }
            // The channel is appended to the campaign value, so "videoPage" with channel "wa"
            // becomes "videoPagewa".
            return builder.build().toString().replaceQueryParam(
                key = CAMPAIGN, value = it + shareChannel
            ).removePrefix(URL_PREFIX)
        }
        // The referrer holds a nested link. It is rewritten recursively, then URL-encoded and
        // written back.
        uri.getQueryParameter(REFERRER)?.let {
            val newLink = it.rewriteShareLink(shareChannel)
            return this.replaceQueryParam(key = REFERRER, value = Uri.encode(newLink)).removePrefix(
                URL_PREFIX
            )
        }
        // With neither parameter present, the input is returned unchanged.
        AppLog.logError(TAG, "无法找到referrer参数，link=$this")
        return this
    }

    @JvmStatic
    fun String?.requestShortUrl(call: (String) -> Unit) {
        if (this == null) {
            call("")
            return
        }
        // 无法使用→就返回完整的url
        if (!ConfigSwitchMgr.isShortLinkSwitchOn) {
            call(this)
            return
        }
        // http 之前的文字作为前缀保留，拼在短链前面
        var prefix = ""
        // Text with no "http" at all is passed through unshortened.
        val url2 = if (this.contains("http") && !this.startsWith("http")) {
            prefix = this.substring(0, this.indexOf("http"))
            this.substring(this.indexOf("http"))
        } else if (!this.startsWith("http")) {
            call(this)
            return
        } else {
            this
        }
        val startT = System.currentTimeMillis()

        GlobalScope.launch(Dispatchers.Main) {
            // After the configured timeout (default 3000 ms), the full original text, including
            // its prefix, is delivered.
            val waitTimeJob = async {
                delay(RemoteConfigs.SHORT_LINK_REQUEST_TIMEOUT.getIntConfigOrDefault(3000).toLong())
                call(this@requestShortUrl)
            }
            val shortLinkTask = Firebase.dynamicLinks.shortLinkAsync {
                // The URL part is encoded and sent as the link parameter of the long dynamic link.
                setLongLink(Uri.parse("https://shortlink.example?link=${Uri.encode(url2)}"))
            }
            shortLinkTask
                .addOnSuccessListener { shortDynamicLink ->
                    AppLog.logDebug(TAG, "花费时间 ${System.currentTimeMillis() - startT}")
                    // If the timeout already fired, the short link is dropped. Otherwise the timer
                    // is cancelled so that the long link is not delivered as well.
                    if (waitTimeJob.isCompleted) return@addOnSuccessListener
                    waitTimeJob.cancel()
                    call(prefix + shortDynamicLink.shortLink)
                }
                .addOnFailureListener {
                    AppLog.logError(TAG, "请求失败 花费时间 ${System.currentTimeMillis() - startT}")
                    if (waitTimeJob.isCompleted) return@addOnFailureListener
                    waitTimeJob.cancel()
                    // On failure, the full original text is delivered in place of a short link.
                    call(this@requestShortUrl)
                }
        }
    }

    /**
     * Matches the key plus everything up to the next & and writes key=value there. An empty string
     * or key returns the input unchanged.
     */
    private fun String.replaceQueryParam(key: String, value: String): String {
        return if (TextUtils.isEmpty(this) || TextUtils.isEmpty(key)) this else this.replace(
            // 替换后续直到 & 结束，零个或多个字符
            Regex("($key[^&]*)"), "$key=$value"
        )
    }
}
