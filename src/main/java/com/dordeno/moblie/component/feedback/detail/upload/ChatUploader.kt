/*
 * Turns a gallery pick into an uploaded feedback chat message. handleActivityResult reads the
 * picked item's file path from the media store. For an .mp4 it renders a frame with Glide and
 * saves it as a JPEG cover; otherwise the picked image is itself the cover. It then has dataCenter
 * add a media message item and starts uploadVideoThumbnail, which uploads the cover and any video
 * through the host callback before sendVideoMessage posts the resulting URLs as a chat log.
 * uploadFileAttachment follows the same upload chain for a cover plus a file and ends in
 * sendFileMessage. A ChatItem's chatLog.stateFlag moves to 1 while uploading, 2 once the server
 * accepts and 3 on any failure, and dataCenter.clearCallbackView() is called after each of these
 * changes.
 */
package com.dordeno.moblie.component.feedback.detail.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dordeno.mobile.platform.httpcore.BaseResponse
import com.dordeno.mobile.platform.util.Md5Hex
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.FeedbackHost
import com.dordeno.moblie.component.feedback.detail.ChatDetailManager
import com.dordeno.moblie.component.feedback.detail.ChatItem
import com.dordeno.moblie.component.feedback.utils.FilePathUtils
import com.dordeno.moblie.component.feedbackapi.FeedbackApi
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * dataCenter both creates the message items in handleActivityResult and is called after every
 * state change made here.
 */
class ChatUploader constructor(var dataCenter: ChatDetailManager) {

    companion object {
        /**
         * handleActivityResult only acts on results that carry this request code, so the gallery
         * pick must be started with it.
         */
        const val REQUEST_CODE_GALLERY = 1111
    }

    /**
     * Builds a chat log of type 4 whose content is a JSON string such as
     * {"fileUrl":"f","imageUrl":"i"}. On success the same string becomes the item's content, and
     * fileUrl is stored in the item's videoUrl field.
     */
    private fun sendFileMessage(chatItem: ChatItem, imageUrl: String, fileUrl: String) {
        val jsonObject = JSONObject()
        jsonObject.put("issueReportId", chatItem.issueReportId)
        var msg = JSONObject()
        msg.put("fileUrl", fileUrl)
        msg.put("imageUrl", imageUrl)
        val content = msg.toString()
        jsonObject.put("content", content)
        jsonObject.put("chatLogType", 4)
        val observable =
            FeedbackApi.sendChatLog(jsonObject)
        // The request runs on the io scheduler, and the result is delivered on the main thread, so
        // the ChatItem changes and clearCallbackView happen there.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BaseResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(baseResponse: BaseResponse) {
                    if (baseResponse.success) {
                        chatItem.chatLog.stateFlag = 2
                        chatItem.content = content
                        chatItem.videoUrl = fileUrl
                        chatItem.imageUrl = imageUrl
                        chatItem.sending = false
                    } else {
                        // A rejected response and a thrown error both leave the item in state 3
                        // with sending set to true, the same pair every failure path in this class
                        // sets.
                        chatItem.chatLog.stateFlag = 3
                        chatItem.sending = true
                    }
                    dataCenter.clearCallbackView()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    chatItem.chatLog.stateFlag = 3
                    chatItem.sending = true
                    dataCenter.clearCallbackView()
                }
            })
    }

    /**
     * An empty or null videoUrl makes a plain image log, type 1, whose content is the image URL
     * itself. Otherwise it makes type 2 with JSON content, for example
     * {"videoUrl":"v","imageUrl":"i"}.
     */
    private fun sendVideoMessage(chatItem: ChatItem, imageUrl: String, videoUrl: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("issueReportId", chatItem.issueReportId)
        var content: String
        if (TextUtils.isEmpty(videoUrl)) {
            content = imageUrl
            jsonObject.put("content", content)
            jsonObject.put("chatLogType", 1)
        } else {
            val msg = JSONObject()
            msg.put("videoUrl", videoUrl)
            msg.put("imageUrl", imageUrl)
            content = msg.toString()
            jsonObject.put("content", content)
            jsonObject.put("chatLogType", 2)
        }
        val observable =
            FeedbackApi.sendChatLog(jsonObject)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BaseResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(baseResponse: BaseResponse) {
                    if (baseResponse.success) {
                        chatItem.chatLog.stateFlag = 2
                        chatItem.content = content
                        // A null videoUrl is stored as an empty string.
                        chatItem.videoUrl = videoUrl ?: ""
                        chatItem.imageUrl = imageUrl
                        chatItem.sending = false
                    } else {
                        chatItem.chatLog.stateFlag = 3
                        chatItem.sending = true
                    }
                    dataCenter.clearCallbackView()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    chatItem.chatLog.stateFlag = 3
                    chatItem.sending = true
                    dataCenter.clearCallbackView()
                }
            })
    }

    /**
     * 获取应用的缓存目录；type 不为空时为 files 目录下的子目录，不存在则创建
     */
    fun getCacheDirectory(context: Context, type: String?): File? {
        var dir: File? = null
        // A null or empty type selects cacheDir; any other value names a subdirectory of filesDir,
        // for example "feedback" gives filesDir/feedback.
        if (TextUtils.isEmpty(type)) {
            dir = context.cacheDir
        } else {
            dir = File(context.filesDir, type!!)
        }
        if (!dir!!.exists()) {
            // The result of mkdirs is not checked, so the directory is returned whether or not it
            // could be created.
            dir.mkdirs()
        }
        return dir
    }


    fun uploadVideoThumbnail(imgUrl: String, videoUrl: String?, uploadChatItem: ChatItem) {
        // The item is put into state 1 with progress 0 and redrawn before any network work starts.
        uploadChatItem.chatLog.progress = 0
        uploadChatItem.sending = false
        uploadChatItem.chatLog.stateFlag = 1
        dataCenter.clearCallbackView()
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .flatMap {

                val imageName = FilePathUtils.getFileNameWithoutExtension(imgUrl)
                val extension = FilePathUtils.getFileExtension(imgUrl)
                // The upload key is the MD5 of the name without its extension, or the plain name
                // when md5 returns null, with whatever getFileExtension returns appended. For
                // "/x/clip.jpg" this gives md5("clip") followed by that extension.
                var imageKey = Md5Hex.md5(imageName) ?: imageName
                imageKey += extension
                uploadFile(imgUrl, imageKey)
            }
            .flatMap {
                val jsonObject = JSONObject()
                jsonObject.put("imgUrl", it)
                // With no video the chain finishes after the cover upload and emits only imgUrl.
                if (TextUtils.isEmpty(videoUrl)) {
                    Observable.just<JSONObject>(jsonObject)
                } else {
                    val videoName = FilePathUtils.getFileNameWithoutExtension(videoUrl)
                    val extension = FilePathUtils.getFileExtension(videoUrl)
                    var videoKey = Md5Hex.md5(videoName) ?: videoName
                    videoKey += extension
                    // JSONObject.put returns the same object, so this map emits the JSON now
                    // holding both imgUrl and videoUrl.
                    uploadFile(videoUrl!!, videoKey).map {
                        jsonObject.put("videoUrl", it)
                    }

                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    val imgUrl = t.optString("imgUrl", "")
                    val videoUrl = t.optString("videoUrl", "")
                    // optString returns "" for a missing key, so this branch is taken only when
                    // neither URL is present.
                    if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(videoUrl)) {
                        uploadChatItem.chatLog.stateFlag = 3
                        uploadChatItem.sending = true
                        dataCenter.clearCallbackView()
                    } else {
                        // sendVideoMessage chooses type 1 or type 2 from whether videoUrl is
                        // empty.
                        sendVideoMessage(uploadChatItem, imgUrl, videoUrl)
                    }
                }

                // A failure in either upload ends the chain here, and no chat log is sent.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    uploadChatItem.chatLog.stateFlag = 3
                    uploadChatItem.sending = true
                    dataCenter.clearCallbackView()
                }
            })

    }

    fun uploadFileAttachment(coverUrl: String, filePath: String, uploadChatItem: ChatItem) {
        uploadChatItem.chatLog.progress = 0
        uploadChatItem.sending = false
        uploadChatItem.chatLog.stateFlag = 1
        dataCenter.clearCallbackView()
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Unlike the video path these keys are not hashed. When
                // getFileNameWithoutExtension returns null, the current time in milliseconds is
                // used as the key.
                val coverName = FilePathUtils.getFileNameWithoutExtension(coverUrl)
                val key = coverName ?: System.currentTimeMillis().toString()
                uploadFile(coverUrl, key)
            }
            .flatMap {
                val jsonObject = JSONObject()
                jsonObject.put("imgUrl", it)
                val fileName = FilePathUtils.getFileNameWithoutExtension(filePath)
                val key = fileName ?: System.currentTimeMillis().toString()
                // The file upload starts only after the cover upload has emitted its URL.
                uploadFile(filePath, key).map {
                    jsonObject.put("fileUrl", it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    val imgUrl = t.optString("imgUrl", "")
                    val fileUrl = t.optString("fileUrl", "")
                    if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(fileUrl)) {
                        uploadChatItem.chatLog.stateFlag = 3
                        uploadChatItem.sending = true
                        dataCenter.clearCallbackView()
                    } else {
                        sendFileMessage(uploadChatItem, imgUrl, fileUrl)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    uploadChatItem.chatLog.stateFlag = 3
                    uploadChatItem.sending = true
                    dataCenter.clearCallbackView()
                }
            })

    }

    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Returns true for any matching result, even when the path lookup below fails and nothing
        // is uploaded.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            val uri = data.data
            var url: String? = null
            // Only the first column is read. Images.Media.DATA and Video.Media.DATA both name the
            // same "_data" column, so videos resolve through it as well.
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Video.Media.DATA)
            var cursor: Cursor? = null
            try {
                cursor = activity.contentResolver.query(uri!!, projection, null, null, null)
                // If the query returns null or the cursor is empty, the call below throws. The
                // exception is caught and url stays null, so no message is added.
                cursor!!.moveToFirst()
                val index = cursor.getColumnIndex(projection[0])
                url = cursor.getString(index)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // Only a path ending in lowercase ".mp4" takes the video branch; every other path
                // is handled as an image.
                if (url!!.endsWith(".mp4")) {//视频

                    // Glide decodes a frame of the video file into a Bitmap that becomes the
                    // message cover.
                    Glide.with(activity).asBitmap()
                        .load(url)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                val coverFile = getCacheDirectory(activity, "feedback")
                                // The cover goes to filesDir/feedback/<name>.jpg, so "/x/clip.mp4"
                                // yields ".../feedback/clip.jpg". A later pick with the same base
                                // name writes over the same file.
                                val path = coverFile.toString() + "/" + FilePathUtils.getFileNameWithoutExtension(
                                    url
                                ) + ".jpg"
                                var out: FileOutputStream? = null
                                try {
                                    val file = File(path)
                                    out = FileOutputStream(file)
                                    // The frame is written as a JPEG at quality 100.
                                    resource.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        out
                                    )
                                    out.flush()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    if (out != null) {
                                        out.close()
                                    }
                                }
                                // The message is added even when writing the cover failed, because
                                // the exception above is only printed.
                                val item = dataCenter.addMediaMessage(path, url)
                                // addMediaMessage may return null, and then nothing is uploaded.
                                item?.let {
                                    uploadVideoThumbnail(path, url, it)
                                }
                            }

                        })

                } else {//图片

                    // For an image, the picked path is the cover and there is no video, so the
                    // chain ends in a type 1 log.
                    val item = dataCenter.addMediaMessage(url, null)
                    item?.let {
                        uploadVideoThumbnail(url, null, it)
                    }

                }
            }
            return true
        }

        return false
    }

    // 通过宿主回调上传文件，成功后发出文件地址
    private fun uploadFile(url: String, fileName: String): Observable<String> {
        // The host callback is read each time uploadFile is called. If it is null, subscribe does
        // nothing, nothing is emitted, and the item stays in state 1.
        val uploadCallback: FeedbackHost? = FeedbackCoreSingleton.instance.getActionCallback()
        return Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                uploadCallback?.uploadFile(url, fileName, object :
                    UploadListener {
                    override fun onUploadFailure(path: String?, code: Int, msg: String?) {
                        emitter.onError(Throwable(msg))
                    }

                    // Progress reports are ignored, so chatLog.progress stays at the 0 set before
                    // the upload.
                    override fun onUploadProgress(path: String?, progress: Int) {

                    }

                    override fun onUploadSuccess(path: String?, url: String?) {
                        if (TextUtils.isEmpty(url)) {
                            // A success report with an empty or null URL is treated as a failure.
                            emitter.onError(Throwable(Throwable("error url")))
                        } else {
                            // One URL is emitted per upload, on whatever thread the host calls
                            // back on.
                            emitter.onNext(url!!)
                        }
                    }

                })
            }
        })
    }

}
