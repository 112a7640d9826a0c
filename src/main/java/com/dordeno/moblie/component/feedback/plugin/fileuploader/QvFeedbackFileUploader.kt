/*
 * Holds one shared uploader, created lazily under a lock, that passes feedback file uploads to
 * OssManager. initOss hands the application and an optional event listener to OssManager.
 * uploadFile builds a secure upload config from the current client config's region and the
 * requested scene type. A private forwarder relays the upload callbacks to the feedback
 * UploadListener.
 */
package com.dordeno.moblie.component.feedback.plugin.fileuploader

import android.app.Application
import com.dordeno.mobile.component.oss.OssConfig
import com.dordeno.mobile.component.oss.OssManager
import com.dordeno.mobile.component.oss.listener.OssEventListener
import com.dordeno.mobile.component.oss.listener.OssUploadListener
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.detail.upload.UploadListener
import kotlin.LazyThreadSafetyMode

class QvFeedbackFileUploader private constructor() {
    companion object {
        val instance: QvFeedbackFileUploader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            QvFeedbackFileUploader()
        }
    }

    fun initOss(app: Application, eventCallback: OssEventListener?) {
        OssManager.init(app, eventCallback)
    }

    /**
     * dirSceneType defaults to -1 and is passed unchanged to the config's scene type.
     */
    fun uploadFile(filePath: String, fileName: String, fileUploadListener: UploadListener, dirSceneType: Int = -1) {
        val config = FeedbackCoreSingleton.instance.getClientConfig()
        val ossConfig = OssConfig.Builder()
            .filePath(filePath)
            .setSecure(true)
            .region(config.region)
            .sceneType(dirSceneType)
            .listener(UploadEventForwarder(fileUploadListener))
            .build()
        // The upload is keyed by the file name with an "id_" prefix, so "a.jpg" becomes
        // "id_a.jpg".
        OssManager.upload("id_$fileName", ossConfig)
    }

    /**
     * Passes success, failure and progress callbacks straight to the wrapped listener, with file
     * id, URL, error code, message and progress unchanged.
     */
    private class UploadEventForwarder(private val uploadListener: UploadListener) : OssUploadListener {
        override fun onUploadSuccess(fileId: String?, url: String?) {
            uploadListener.onUploadSuccess(fileId, url)
        }

        override fun onUploadFailure(fileId: String?, errCode: Int, errMsg: String?) {
            uploadListener.onUploadFailure(fileId, errCode, errMsg)
        }

        override fun onUploadProgress(fileId: String?, progress: Int) {
            uploadListener.onUploadProgress(fileId, progress)
        }
    }
}
