/*
 * Builds an outbound link from a base URL plus ad identifiers and an app key, opens it with
 * ACTION_VIEW intents, and reports exposure and click events to the listener held by QuLinkApp.
 * openLink and openLinkWithListener both call buildLink and then open the result. openLink goes
 * straight to startViewIntent; openLinkWithListener goes through launchLink. Both then report a
 * click using buildEventParams. For report links ending in penetrate, when Google Play is
 * installed, launchLink resolves the redirect on a coroutine. If the target package is missing, it
 * opens Google Play with the redirect's query. The object keeps no mutable state, only constants.
 */
package com.dordeno.mediasource.link.export

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dordeno.mediasource.link.LinkClickListener
import com.dordeno.mediasource.link.QuLinkApp
import com.dordeno.mobile.platform.httpcore.HttpCore
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object ExportLinkWrapper {
    private const val EVENT_EXPORT_LINK_EXPOSURE = "App_Link_Show"
    private const val EVENT_EXPORT_LINK_CLICK = "App_Link_Click"

    /**
     * Each of these three is reported by launchLink with an empty parameter map, one per fallback
     * branch that reopens the original link.
     */
    private const val EVENT_EXPORT_LINK_URL_REDIRECT_NULL = "App_Link_Url_Redirect_Null"
    private const val EVENT_EXPORT_LINK_URL_REDIRECT_PKGNAME_NULL = "App_Link_Url_Redirect_PkgName_Null"
    private const val EVENT_EXPORT_LINK_APP_EXISTED = "App_Link_App_Existed"

    private const val TAG = "ExportLinkWrapper"

    /**
     * google play的包名
     */
    private const val GOOGLE_PLAY_PKGNAME = "com.android.vending"

    /**
     *  拼接 链接
     */
    private fun buildLink(baseLink: String, adid: String?, oaid: String?, isShare: Boolean): Uri? {
        val uri = Uri.parse(baseLink)

        // Only scheme, authority and path are copied, so any fragment in baseLink is not carried
        // into the result.
        val builder = Uri.Builder().scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path)

        // queryParameterNames is a set and getQueryParameter returns the first value, so a name
        // repeated in baseLink, such as a=1&a=2, keeps only a=1.
        uri.queryParameterNames?.forEach {
            builder.appendQueryParameter(it, uri.getQueryParameter(it))
        }

        // baseLink 里面有 oaid 参数就不追加
        if (uri.getQueryParameter("oaid").isNullOrEmpty()
                && !adid.isNullOrEmpty()) {
            builder.appendQueryParameter("adid", adid)
        }

        // baseLink 里面有参数就不追加
        if (uri.getQueryParameter("oaid").isNullOrEmpty()
                && !oaid.isNullOrEmpty()) {
            builder.appendQueryParameter("oaid", oaid)
        }

        // 分享出去时候的链接，不能带上appKey
        if (!isShare && uri.getQueryParameter("appKey").isNullOrEmpty()) {
            // When the provider is absent or returns an empty key, no appKey parameter is added.
            val app = HttpCore.getParamsProvider()?.getAppKey()
            if (!app.isNullOrEmpty()) {
                builder.appendQueryParameter("appKey", app)
            }
        }

        return builder.build()
    }


    /**
     * 判断包名<packageName>的应用是否已经安装
     */
    private fun isPackageInstalled(context: Context, pkgName: String): Boolean {
        // An empty name counts as not installed without querying the PackageManager.
        if (pkgName.isNullOrEmpty()) {
            return false
        }

        var packageInfo: PackageInfo? = null
        try {
            // NameNotFoundException leaves packageInfo null, which is the "not installed" answer.
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageInfo != null
    }

    /**
     * Extracts the text between "report/" and "/penetrate" (or "/change") as destApp. For example,
     * ".../api/rest/report/abc/penetrate" gives "abc". If the end marker is missing, substring
     * throws and destApp stays the whole baseLink.
     */
    private fun buildEventParams(from: String, idOrName: String, baseLink: String): HashMap<String, String> {
        var destApp = baseLink
        try {
            // The penetrate test uses only the parsed path, so query text after the path does not
            // affect which end marker is used.
            destApp = if (Uri.parse(baseLink)?.path?.endsWith("/penetrate") == true) {
                baseLink.substring(baseLink.indexOf("report/") + 7, baseLink.indexOf("/penetrate"))
            } else {
                baseLink.substring(baseLink.indexOf("report/") + 7, baseLink.indexOf("/change"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hashMapOf("from" to from, "content_id" to idOrName, "destApp" to destApp)
    }

    /**
     * 上报广告曝光
     */
    fun reportExposure(from: String, idOrName: String, baseLink: String) {
        // Nothing is reported when QuLinkApp has no listener.
        QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_EXPOSURE,
                buildEventParams(from, idOrName, baseLink))
    }

    /**
     * 通过 http 连接，获得重定向的 url 地址
     */
    private suspend fun getHttpURL(url: String): URL? {
        // Runs on the IO dispatcher. Any failure in parsing, opening or requesting yields null
        // rather than throwing.
        return withContext(Dispatchers.IO) {
            // 第一步：创建URL
            val requestUrl = try {
                URL(url)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            // 第二步：创建连接
            val conn: HttpURLConnection = try {
                // The connection is wrapped for Firebase Performance monitoring. A URL whose
                // connection is not an HttpURLConnection fails the cast and returns null.
                FirebasePerfUrlConnection.instrument(requestUrl.openConnection()) as HttpURLConnection
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            // 第三步：设置参数
            return@withContext try {
                conn.requestMethod = "GET" // 设置请求方法为GET
                // Timeouts are in milliseconds: 5 s to read, 10 s to connect.
                conn.readTimeout = 5000
                conn.connectTimeout = 10000
                // 第四步：连接就开始
                conn.responseCode
                // Reading responseCode performs the request. HttpURLConnection follows redirects
                // by default, so conn.url then holds the address reached after them.
                val realUrl = conn.url
                "getHttpURL realUrl =$realUrl"
                // 第五步：断开连接
                conn.disconnect()
                realUrl
            } catch (e: Exception) {
                e.printStackTrace()
                conn.disconnect()
                null
            }


        }
    }


    /**
     * 浏览器跳转
     */
    fun openLink(activity: Activity, baseLink: String, adid: String?, oaid: String?,
                 from: String, idOrName: String, browserPackName: String?): String? {
        return try {
            // openLink always builds with isShare false, so an appKey may be appended. It skips
            // the penetrate handling and passes no click listener.
            val link: Uri = buildLink(baseLink, adid, oaid, false)
                    ?: throw Exception("Invalid link")
            "launchLink = $link"
            startViewIntent(activity, link, browserPackName, null)

            // 用于上报
            QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_CLICK,
                    buildEventParams(from, idOrName, baseLink))
            // The click event is sent only after startViewIntent returns. If both intents fail,
            // the exception lands in the catch and null is returned with no event.
            return link.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * The returned string is the built link, not any redirect. For penetrate links the click is
     * reported before the background lookup has opened anything.
     */
    fun openLinkWithListener(activity: Activity, baseLink: String, adid: String?, oaid: String?,
                             from: String, idOrName: String, browserPackName: String?,
                             iQuLinkClickListener: LinkClickListener?, isShare: Boolean): String? {
        return try {
            val link: Uri = buildLink(baseLink, adid, oaid, isShare)
                    ?: throw Exception("Invalid link")
            "launchLink = $link"
            launchLink(activity, link, browserPackName, iQuLinkClickListener)

            // 用于上报
            QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_CLICK,
                    buildEventParams(from, idOrName, baseLink))

            return link.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 判断是否为 report 接口的 penetrate 链接
     */
    private fun isPenetrateLink(baseUri: Uri): Boolean {
        return try {
            val path = baseUri.path
            // Needs no slash before "penetrate", unlike buildEventParams.
            // "/api/rest/report/abc/penetrate" passes; "/api/rest/other/penetrate" does not.
            !path.isNullOrEmpty() && path.startsWith("/api/rest/report") && path.endsWith("penetrate")
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 打开链接：penetrate 链接且已安装 Google Play 时，先获取重定向的地址，
     * 目标应用未安装则跳转 Google Play，否则直接打开链接
     */
    private fun launchLink(activity: Activity, link: Uri, browserPackName: String?,
                           iQuLinkClickListener: LinkClickListener?) {

        try {
            if (isPenetrateLink(link) && isPackageInstalled(activity, GOOGLE_PLAY_PKGNAME)) {
                // 1.google play 中接渠道，得先 获取 重定向的 url 地址
                GlobalScope.launch {
                    val realUrl = getHttpURL(link.toString())
                    "realUrl =$realUrl"
                    // In all three fallbacks the original link, not the redirect, is opened,
                    // followed by its own event.
                    if (realUrl == null) {
                        startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                        // 用于上报
                        QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_URL_REDIRECT_NULL,
                                hashMapOf())
                    } else {
                        // market://details?id=xxx&referrer=xxxx
                        // 2.把重定向后的地址中的id获取到
                        val pkgName = Uri.parse(realUrl.toString()).getQueryParameter("id")
                        if (pkgName.isNullOrEmpty()) {
                            startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                            // 用于上报
                            QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_URL_REDIRECT_PKGNAME_NULL,
                                    hashMapOf())
                        } else {
                            // 3.看看本地是否已经安装该 id 的包 (需要注意 debug 与 release 签名导致包名不同的情况)
                            if (isPackageInstalled(activity, pkgName)) {
                                startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                                // 用于上报
                                QuLinkApp.instance.getListener()?.onEvent(EVENT_EXPORT_LINK_APP_EXISTED,
                                        hashMapOf())
                            } else {
                                // In this branch the listener is notified before Google Play is
                                // started. In the other branches startViewIntent notifies it only
                                // after a successful start.
                                iQuLinkClickListener?.onClick()
                                try {
                                    // 使用 market://details?<重定向地址的参数> 打开 Google Play
                                    val marketUrl = "market://details?${realUrl.query}"
                                    val execIntent = Intent(Intent.ACTION_VIEW,
                                            Uri.parse(marketUrl))
                                    // Restricted to the Google Play package. A failure here is
                                    // only printed and nothing else is opened.
                                    execIntent.setPackage(GOOGLE_PLAY_PKGNAME)
                                    activity.startActivity(execIntent)

                                } catch (ee: Exception) {
                                    ee.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } else {

                startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
            }
        } catch (e: Exception) {
            // Any exception in the synchronous part, such as during the package check, falls back
            // to a plain view intent.
            startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
        }
    }

    private fun startViewIntent(activity: Activity, link: Uri, browserPackName: String?,
                                iQuLinkClickListener: LinkClickListener?) {
        val viewIntent = Intent(Intent.ACTION_VIEW, link)
        // A null browserPackName lets the system choose the handler.
        if (browserPackName != null) {
            viewIntent.setPackage(browserPackName)
        }
        try {
            activity.startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            // Retried without a package when the named browser cannot handle the link. A second
            // ActivityNotFoundException propagates to the caller.
            val viewIntent1 = Intent(Intent.ACTION_VIEW, link)
            activity.startActivity(viewIntent1)
        }

        // Reached only when one of the two startActivity calls succeeded.
        iQuLinkClickListener?.onClick()
    }
}
