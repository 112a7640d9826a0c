// Stand-in for com.tencent.cos.xml.CosXmlService (Tencent COS SDK, not served): keeps the region,
// scheme, acceleration and the credential provider. Objects go to the region's COS host
// (https://<bucket>.cos.<region>.myqcloud.com/<key>) unless a default endpoint is set, then to
// <endpoint>/<bucket>/<key> (the local server replacement sets it to itself).
package com.tencent.cos.xml

import android.content.Context
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class CosXmlService(val context: Context?) {
    var region: String? = null
    var https: Boolean = true
    var accelerate: Boolean = false
    var credentialProvider: (() -> SessionQCloudCredentials)? = null

    fun objectUrl(bucket: String?, key: String?): String {
        val endpoint = defaultEndpoint
        return if (endpoint != null) {
            "$endpoint/$bucket/$key"
        } else {
            val host = if (accelerate) "$bucket.cos.accelerate.myqcloud.com" else "$bucket.cos.$region.myqcloud.com"
            (if (https) "https://" else "http://") + host + "/" + key
        }
    }

    companion object {
        @Volatile
        private var defaultEndpoint: String? = null

        @JvmStatic
        fun setDefaultEndpoint(endpoint: String?) {
            defaultEndpoint = endpoint
        }
    }
}
