/*
 * Uploads a local file to Tencent COS storage through a singleton processor. uploadFile first
 * blocks in fetchUploadToken, which asks OssApiProxy for upload credentials and waits on a
 * CountDownLatch until the observer finishes. The observer also stores the returned access URL in
 * cdnPath. The same token data configures the CosXmlService in createCos and supplies the bucket
 * and object key. Progress is reported as a whole-number percentage, and upload exceptions yield
 * null.
 */
package com.selterel.aiface

import com.dynamicload.framework.util.ContextHolder
import com.privatra.jallarix.common.FileUtils
import com.privatra.jallarix.common.Md5Utils
import com.dordeno.mobile.platform.oss.OssApiProxy
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.ktx.cosBucket
import com.tencent.cos.xml.ktx.cosObject
import com.tencent.cos.xml.ktx.cosService
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.http.HttpConfiguration
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AIfaceProcesser private constructor() {

  /**
   * The nested object is initialised on first access, so the single instance is created only when
   * getInstance is first called.
   */
  private object Holder {
    private val instance = AIfaceProcesser()

    fun getInstance() = instance
  }

  interface ProgressListener {
    fun onProgress(progress : Int)
  }

  /**
   * Saves each emitted token and its access URL, then counts the latch down on completion or error
   * so that fetchUploadToken's await returns.
   */
  private class UploadObserver(private val tokenRef : Ref.ObjectRef<OSSUploadResponse.Data>, private val processer : AIfaceProcesser, private val latch : CountDownLatch) : Observer<OSSUploadResponse> {
    override fun onSubscribe(d : Disposable) {
    }

    override fun onNext(t : OSSUploadResponse) {
      val data = t.data
      tokenRef.element = data
      val accessUrl = t.data.accessUrl
      processer.cdnPath = accessUrl
    }

    override fun onError(e : Throwable) {
      // release the waiting caller; the token stays unset
      latch.countDown()
    }

    override fun onComplete() {
      latch.countDown()
    }
  }

  /**
   * Shared by every caller of the singleton and overwritten by each token response; it stays empty
   * until a response arrives.
   */
  var cdnPath : String = ""

  fun createCos(data : OSSUploadResponse.Data?) : CosXmlService {
    val context = ContextHolder.getContext()
    return cosService(context) {
      this.configuration {
        this.setRegion(data?.region)
        this.isHttps(true)
        this.setAccelerate(true)
      }

      credentialProvider {
        lifecycleCredentialProvider {
          // The credentials start at the current offset-adjusted device time and expire 3000
          // later, in the same time units.
          val credentials = SessionQCloudCredentials(data?.accessKey, data?.accessSecret,
            data?.securityToken, HttpConfiguration.getDeviceTimeWithOffset(), HttpConfiguration.getDeviceTimeWithOffset() + 3000)
          credentials
        }
      }
    }
  }

  private fun fetchUploadToken(path : String) : OSSUploadResponse.Data? {
    val latch = CountDownLatch(1)
    val tokenRef = Ref.ObjectRef<OSSUploadResponse.Data>()
    val params = JSONObject()
    val fileName = File(path).name

    // The uploaded name is the MD5 of the original file name plus its extension, so "photo.jpg"
    // becomes the hash followed by ".jpg".
    params.put("fileName", Md5Utils.md5String(fileName) + "." + FileUtils.getFileExtension(fileName))
    params.put("type", 1)
    params.put("dirSceneType", 50)

    OssApiProxy.requestUploadToken(params).subscribe(UploadObserver(tokenRef, this, latch))

    // Blocks the calling thread, not just the coroutine, until the observer counts down.
    latch.await()

    return tokenRef.element
  }

  suspend fun uploadFile(path : String, onProgressListener : ProgressListener) : CosXmlResult? {
    val data = this.fetchUploadToken(path)
    val cosObj = cosObject {
      this.setBucket(cosBucket {
        this.setService(this@AIfaceProcesser.createCos(data))
        this.setName(data?.bucket)
      })
      this.setKey(data?.filePath)
    }
    try {
      val file = File(path)
      return cosObj.upload(file, null, null, null, null, { complete, target ->
        val progress = (complete * 100 / target).toInt()
        onProgressListener.onProgress(progress)
      }, {
        "upload state is : $it"
      })
    } catch (e : Exception) {
      e.printStackTrace()
    }
    return null
  }

  companion object {
    fun getInstance() : AIfaceProcesser {
      return Holder.getInstance()
    }
  }
}
