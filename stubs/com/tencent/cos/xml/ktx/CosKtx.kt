// Stand-in for the Tencent COS SDK's Kotlin extensions (cos-android-ktx, not served): the
// cosService/cosBucket/cosObject builders and a suspending upload that puts the file by one HTTP
// PUT to the service's object URL (with the session token as x-cos-security-token) and reports
// progress while it sends.
package com.tencent.cos.xml.ktx

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class CosConfigBuilder(private val service: CosXmlService) {
    fun setRegion(region: String?) {
        service.region = region
    }

    fun isHttps(https: Boolean) {
        service.https = https
    }

    fun setAccelerate(accelerate: Boolean) {
        service.accelerate = accelerate
    }
}

class CredentialBuilder(private val service: CosXmlService) {
    fun lifecycleCredentialProvider(provider: () -> SessionQCloudCredentials) {
        service.credentialProvider = provider
    }
}

class CosServiceBuilder(val service: CosXmlService) {
    fun configuration(init: CosConfigBuilder.() -> Unit) {
        CosConfigBuilder(service).init()
    }

    fun credentialProvider(init: CredentialBuilder.() -> Unit) {
        CredentialBuilder(service).init()
    }
}

fun cosService(context: Context?, init: CosServiceBuilder.() -> Unit): CosXmlService {
    val builder = CosServiceBuilder(CosXmlService(context))
    builder.init()
    return builder.service
}

class COSBucket {
    internal var cosService: CosXmlService? = null
    internal var bucketName: String? = null

    fun setService(service: CosXmlService) {
        this.cosService = service
    }

    fun setName(name: String?) {
        this.bucketName = name
    }
}

fun cosBucket(init: COSBucket.() -> Unit): COSBucket {
    val bucket = COSBucket()
    bucket.init()
    return bucket
}

class COSObject {
    private var cosBucket: COSBucket? = null
    private var objectKey: String? = null

    fun setBucket(bucket: COSBucket) {
        this.cosBucket = bucket
    }

    fun setKey(key: String?) {
        this.objectKey = key
    }

    /** Puts the file; throws IOException when there is no service, no file or the server refuses. */
    suspend fun upload(localFile: File, uploadId: String?, storageClass: Any?, metaData: Any?, headers: Any?,
                       progressListener: ((Long, Long) -> Unit)?, stateListener: ((String) -> Unit)?): CosXmlResult {
        val service = cosBucket?.cosService ?: throw IOException("no COS service")
        if (!localFile.isFile) {
            throw IOException("no file " + localFile)
        }
        val url = service.objectUrl(cosBucket?.bucketName, objectKey)
        stateListener?.invoke("IN_PROGRESS")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "PUT"
            connection.doOutput = true
            val total = localFile.length()
            connection.setFixedLengthStreamingMode(total)
            // Only the session token is sent. The secret id and key never sign the request,
            // whereas the COS SDK adds a signed Authorization header to each request it sends.
            service.credentialProvider?.invoke()?.token?.let { connection.setRequestProperty("x-cos-security-token", it) }
            connection.outputStream.use { out ->
                localFile.inputStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        progressListener?.invoke(done, if (total > 0) total else 1)
                    }
                }
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                stateListener?.invoke("FAILED")
                throw IOException("COS upload failed: HTTP $code")
            }
            stateListener?.invoke("COMPLETED")
            val result = CosXmlResult()
            result.httpCode = code
            result.httpMessage = connection.responseMessage
            result.accessUrl = url
            return result
        } finally {
            connection.disconnect()
        }
    }
}

fun cosObject(init: COSObject.() -> Unit): COSObject {
    val cosObject = COSObject()
    cosObject.init()
    return cosObject
}
