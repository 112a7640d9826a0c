/*
 * Callbacks for one upload; each call carries the local path, so a listener can tell concurrent
 * uploads apart.
 */
package com.dordeno.moblie.component.feedback.detail.upload

/** Progress and outcome of one feedback attachment upload (the host's FeedbackHost.uploadFile). */
interface UploadListener {
    fun onUploadSuccess(path: String?, url: String?)

    fun onUploadFailure(path: String?, code: Int, msg: String?)

    fun onUploadProgress(path: String?, progress: Int)
}
