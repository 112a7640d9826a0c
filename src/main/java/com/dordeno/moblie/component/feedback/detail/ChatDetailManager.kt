/*
 * Keeps the message list of a feedback chat screen in step with the server and with messages the
 * user sends, and reports each change to a ChatDataCallback. Construction starts loading the first
 * history page. Server logs are converted into ChatItem objects, flagged, and kept in chatList
 * with the most recent message at index 0, while currChatItem tracks the open issue that new
 * messages attach to. Local messages are prepended and shown at once, then sent through
 * FeedbackApi on an io thread with results handled on the main thread; a failed send sets the
 * item's failed flag and asks the callback to redraw.
 */
package com.dordeno.moblie.component.feedback.detail

import android.text.TextUtils

import com.dordeno.mobile.platform.httpcore.BaseResponse
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedbackapi.FeedbackApi
import com.dordeno.moblie.component.feedback.utils.TimeFormatter
import com.dordeno.moblie.component.feedbackapi.model.HistoryLogResult
import com.dordeno.moblie.component.feedbackapi.model.NewIssueRequest
import com.dordeno.moblie.component.feedbackapi.model.NewIssueResult

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class ChatDetailManager(var dataCallback: ChatDataCallback) {

    /**
     * The item new messages attach to: they copy its issueReportId, compare their time with its
     * createTime and take the header from it. Null before a page with an open issue loads, for a
     * closed issue, and after clearSession.
     */
    private var currChatItem: ChatItem? = null
    /**
     * Page last requested. It is written before the response arrives, so loadNextPage counts on
     * from it even when that page failed or was empty.
     */
    private var pageNum = 1
    /**
     * Sent as a string in the pageSize field of each history request.
     */
    private val pageSize = "20"
    /**
     * Every loaded and locally added item, newest first. Null until the first history page is
     * mapped, so chatList?.add calls before then leave the item out of this list.
     */
    private var chatList: MutableList<ChatItem>? = null

    /**
     * Page 1 as the initial request, so a failure here reaches onLoadError.
     */
    init {
        loadHistoryPage(1, true)
    }

    /**
     * Only index 0 can show the header, and only when its status is 0, the issue is not finished
     * and it is not pending; every other item is cleared. Example: a list whose first item has
     * status 1 ends with no header shown.
     */
    private fun updateItemFlags(
        src: MutableList<ChatItem>,
        isFinishIssue: Boolean
    ) {
        for (i in src.indices) {
            var item = src[i]
            item.showHeader =
                i == 0 && item.status == 0 && !isFinishIssue && !item.pending
        }
    }

    /**
     * Returns null without changes when no item is current. The new item joins the current issue,
     * takes over the header and becomes the current item.
     */
    fun addVideoMessage(
        coverUrl: String,
        fileUrl: String
    ): ChatItem? {
        var lastItem = currChatItem ?: return null
        var item = ChatItem(0)
        var json = JSONObject()
        json.put("imageUrl", coverUrl)
        json.put("fileUrl", fileUrl)
        item.content = json.toString()
        item.coverUrl = coverUrl
        item.videoUrl = fileUrl
        // chat log type 4: file message
        item.chatLogType = 4
        item.createTime = System.currentTimeMillis()
        item.lastInIssue = false
        item.issueReportId = lastItem!!.issueReportId
        item.showTime = !TimeFormatter.isSameMinute(lastItem!!.createTime, item.createTime)
        item.closed = false

        // The header moves from the previous current item to the new one; the top of chatList is
        // cleared too, in case it is a different item.
        item.showHeader = true
        lastItem!!.showHeader = false

        if (chatList != null && chatList!!.isNotEmpty()) {
            var topItem = chatList!![0]
            topItem.showHeader = false
        }
        // The previous current item goes to insertItem at position 0 before the new one goes to
        // onItemAppended, the same order as in addMediaMessage.
        dataCallback?.insertItem(0, lastItem)
        currChatItem = item
        dataCallback?.onItemAppended(item)
        chatList?.add(0, item)
        return item
    }

    /**
     * Creates a local item and makes it current before the server replies; no issueReportId is set
     * on it here. questionType 1 marks it closed, which makes sendFollowUpQuestion return early
     * while it is current.
     */
    fun sendNewIssue(
        question: String,
        questionType: Int,
        questionId: Int
    ) {
        var localItem = ChatItem(0).apply {
            content = question
            createTime = System.currentTimeMillis()
            lastInIssue = true
            showHeader = false
            closed = questionType == 1
            showTime = true
        }
        currChatItem = localItem
        dataCallback?.onItemAppended(localItem)
        chatList?.add(0, localItem)
        // A missing userId is sent as an empty string and the login state as 1 or 0.
        var clientConfig = FeedbackCoreSingleton.instance.getClientConfig()
        var model = NewIssueRequest(
            clientConfig.userId ?: "",
            if (clientConfig.isLoggedIn) 1 else 0,
            questionId
        )
        model.sysVer = android.os.Build.VERSION.RELEASE
        // Device type is brand and model joined by a space, with a fixed fallback when BRAND is
        // null.
        model.deviceType = (android.os.Build.BRAND ?: "Unknow") + " " + android.os.Build.MODEL
        model.channel = clientConfig.channel ?: ""
        model.appVersion = clientConfig.appVersion ?: ""
        model.auid = clientConfig.auid
        model.appKey = clientConfig.appKey.toString()
        model.countryCode = clientConfig.countryCode
        model.lang = clientConfig.lang
        FeedbackApi.createIssue(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<NewIssueResult> {
                // An unsuccessful result is ignored and leaves the local item unflagged.
                // Auto-submit runs only when questionId is in autoSubmitTypes and pendingQuestion
                // is non-empty.
                override fun onSuccess(newIssueResult: NewIssueResult) {
                    if (!newIssueResult.success) {
                        return
                    }
                    val types = clientConfig.autoSubmitTypes
                    if (types != null && types.contains(questionId)) {
                        val pending = clientConfig.pendingQuestion
                        if (pending == null || pending.isEmpty()) return
                        // the new issue has no server id yet, take the one just created
                        if ((currChatItem?.issueReportId ?: -1L) <= 0L) {
                            currChatItem?.issueReportId = newIssueResult.data.issueId
                        }
                        // Reads currChatItem at this moment, which may no longer be the local
                        // item. When that item is closed the follow-up returns early, yet
                        // pendingQuestion is cleared either way.
                        sendFollowUpQuestion(pending)
                        clientConfig.pendingQuestion = null
                    }
                }

                // Only the local item is flagged; it stays in chatList and as currChatItem.
                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    localItem.failed = true
                    dataCallback?.onDataChanged()
                }

                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Returns null when no item is current. An empty or null videoUrl gives an image item whose
     * content is the plain cover URL; otherwise content is JSON with imageUrl and videoUrl. The
     * header and current-item handoff then follow addVideoMessage.
     */
    fun addMediaMessage(
        coverUrl: String,
        videoUrl: String?
    ): ChatItem? {
        var lastItem = currChatItem ?: return null
        val item = ChatItem(0)
        if (TextUtils.isEmpty(videoUrl)) {
            item.content = coverUrl
            item.coverUrl = coverUrl
            // chat log type 1: image message
            item.chatLogType = 1
        } else {
            var json = JSONObject()
            json.put("imageUrl", coverUrl)
            json.put("videoUrl", videoUrl)
            item.content = json.toString()
            item.coverUrl = coverUrl
            // TextUtils.isEmpty is true for null, so videoUrl is non-null in this branch and !!
            // cannot throw.
            item.videoUrl = videoUrl!!
            // chat log type 2: video message
            item.chatLogType = 2
        }
        item.createTime = System.currentTimeMillis()
        item.lastInIssue = false
        item.issueReportId = lastItem!!.issueReportId
        item.showTime = !TimeFormatter.isSameMinute(lastItem!!.createTime, item.createTime)
        item.closed = false

        item.showHeader = true
        lastItem!!.showHeader = false

        if (chatList != null && chatList!!.isNotEmpty()) {
            var topItem = chatList!![0]
            topItem.showHeader = false
        }
        dataCallback?.insertItem(0, lastItem)
        currChatItem = item
        dataCallback?.onItemAppended(item)
        chatList?.add(0, item)
        return item
    }

    /**
     * Returns without change when no item is current or the current one is closed. The new item
     * takes the header and issue id but does not become currChatItem, so a second follow-up again
     * takes its issue id and time reference from the same earlier item.
     */
    fun sendFollowUpQuestion(question: String) {
        var lastItem = currChatItem ?: return
        if (lastItem!!.closed) return
        var item = ChatItem(0).apply {
            content = question
            createTime = System.currentTimeMillis()
            showTime = !TimeFormatter.isSameMinute(lastItem.createTime, createTime)
            showHeader = true
            issueReportId = lastItem.issueReportId
            status = 0
        }

        lastItem!!.showHeader = false

        if (chatList != null && chatList!!.isNotEmpty()) {
            var topItem = chatList!![0]
            topItem.showHeader = false
        }
        dataCallback?.insertItem(0, lastItem)
        dataCallback?.onItemAppended(item)
        chatList?.add(0, item)

        var json = JSONObject()
        // Only the issue id, the text and type 0 are sent; success changes nothing locally.
        json.put("issueReportId", lastItem.issueReportId)
        json.put("content", question)
        json.put("chatLogType", 0)
        FeedbackApi.sendChatMessage(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BaseResponse> {
                override fun onSuccess(baseResponse: BaseResponse) {}
                override fun onSubscribe(disposable: Disposable) {}
                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    item.failed = true
                    dataCallback?.onDataChanged()
                }
            })
    }

    /**
     * Redraws first, then forgets the current item, so the add and follow-up methods return early
     * until a page-1 load or sendNewIssue sets one. chatList and pageNum are kept.
     */
    fun clearSession() {
        clearCallbackView()
        currChatItem = null
    }

    /**
     * Subscribes on io with no main-thread hop; ReportObserver only prints errors, so the result
     * never reaches the callback.
     */
    private fun markIssueReadRemote(issueReportId: Long) {
        var json = JSONObject()
        json.put("isNew", 2)
        json.put("issueId", issueReportId)
        FeedbackApi.markIssueRead(json)
            .subscribeOn(Schedulers.io())
            .subscribe(ReportObserver())
    }

    fun getCurrentItem(): ChatItem? {
        return currChatItem
    }

    /**
     * Only asks the callback to redraw; no state is cleared.
     */
    fun clearCallbackView() {
        dataCallback?.onDataChanged()
    }

    /**
     * Converts one page of server logs, in the order given, into ChatItem objects; logs of type 1
     * get itemType 1, all others 0.
     */
    private fun convertHistoryLogs(
        src: MutableList<HistoryLogResult.HistoryLogInfo>,
        issueState: Int,
        completeReason: Int
    ): MutableList<ChatItem> {
        var retList: MutableList<ChatItem> = arrayListOf()
        var lastIssueReportId: Long = 0
        var lastAppendIssueHeader = isClosedState(issueState)
        for (i in src.indices) {
            var sourceItem: HistoryLogResult.HistoryLogInfo = src[i]
            var nextItem: HistoryLogResult.HistoryLogInfo? =
                if (i == src.lastIndex) null else src[i + 1]
            var itemType: Int =
                if (sourceItem.type == 1) 1 else 0
            var item = ChatItem(itemType).apply {
                id = sourceItem.id
                content = sourceItem.content
                // Media URLs come from content: type 1 uses it as the cover, type 2 reads videoUrl
                // and imageUrl from JSON, type 4 reads only imageUrl. JSON that fails to parse is
                // printed and leaves the URLs unset.
                when (sourceItem.chatLogType) {
                    1 -> {
                        coverUrl = sourceItem.content
                    }

                    2 -> {
                        try {
                            var json = JSONObject(sourceItem.content)
                            videoUrl = json.optString("videoUrl", "")
                            coverUrl = json.optString("imageUrl", "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    4 -> {
                        try {
                            var json = JSONObject(sourceItem.content)
                            coverUrl = json.optString("imageUrl", "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                createTime = sourceItem.gmtCreate
                issueReportId = sourceItem.issueReportId
                chatLogType = sourceItem.chatLogType
                // Runs at each change of issue id, starting from 0. The first log gets the issue
                // header only for a closed issue; each later boundary always gets it. Example: ids
                // 7, 7, 5 with state 3 mark indexes 0 and 2; with state 1 only index 2. A first
                // log with id 0 skips this.
                if (lastIssueReportId != sourceItem.issueReportId) {
                    showIssueHeader = if (i > 0) true else lastAppendIssueHeader
                    lastAppendIssueHeader = i > 0
                    lastIssueReportId = sourceItem.issueReportId
                }
                // Only the first log carries completeReason, and only for a closed issue.
                if (i == 0 && isClosedState(issueState)) {
                    this.issueState = completeReason
                }
                // Marks the log before an issue boundary; the last log of the page is never
                // marked, because nextItem is null.
                if (nextItem != null && nextItem.issueReportId != sourceItem.issueReportId) {
                    lastInIssue = true
                }
                // Compares with the next log in the page; the last log always shows its time.
                showTime =
                    if (nextItem == null) true else !TimeFormatter.isSameMinute(
                        sourceItem.gmtCreate,
                        nextItem.gmtCreate
                    )
            }
            retList.add(item)
        }
        return retList
    }

    /**
     * States 3 and 4 count as closed; any other value as open.
     */
    private fun isClosedState(issueState: Int): Boolean {
        return issueState == 4 || issueState == 3
    }

    /**
     * Requests one page and replaces chatList with the result. Because map follows observeOn,
     * conversion and every state write in it happen on the main thread.
     */
    fun loadHistoryPage(pageNum: Int, isInitRequest: Boolean) {
        this.pageNum = pageNum
        var json = JSONObject()
        json.put("pageSize", pageSize)
        json.put("pageNo", pageNum.toString())
        FeedbackApi.fetchHistoryLogs(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A failed response goes to onError, which reports it only for the initial
                // request.
                if (!it.success) {
                    throw Exception("requestError")
                }
                var retList: MutableList<ChatItem> = arrayListOf()
                var newData =
                    convertHistoryLogs(it.data.chatLogList, it.data.issueState, it.data.completeReason)
                var newDataSize = newData.size
                // A later page with no items ends paging. onReachEnd is posted to the main thread.
                // The throw then ends in onError, which stays silent for non-initial requests.
                if (pageNum > 1 && newDataSize == 0) {
                    AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
                        override fun run() {
                            dataCallback?.onReachEnd()
                        }
                    })
                    throw Exception("no more data")
                }
                // Page 1 decides the current item: the newest log for an open issue, otherwise
                // null. An empty page 1 leaves currChatItem as it was.
                if (pageNum == 1) {
                    if (newData.isNotEmpty()) {
                        if (!isClosedState(it.data.issueState)) {
                            currChatItem = newData[0]
                            // Counts status-0 logs among the leading logs of the newest issue,
                            // stopping at another issue or once the count passes 1. The issue
                            // stays open unless the count is at most 1 and data.type is 1.
                            // Example: statuses 0, 1, 1 with type 1 give count 1, so closed; 0, 0
                            // give count 2, so open.
                            var count = 0
                            for (newItem in newData) {
                                if (newItem.issueReportId != currChatItem!!.issueReportId) {
                                    break
                                }
                                if (newItem.status == 0) {
                                    count++
                                }
                                if (count > 1) {
                                    break
                                }
                            }
                            currChatItem!!.closed = !(count > 1 || it.data.type != 1)
                        } else {
                            currChatItem = null
                        }

                        // A newest log with itemType 1 triggers the read mark for its issue.
                        if (newData[0].itemType == 1) {
                            markIssueReadRemote(newData[0].issueReportId)
                        }
                    }
                    // Page 1 merges the existing list with the fresh page through
                    // ListMerger.merge; later pages are appended after what is already loaded.
                    retList.addAll(ListMerger.merge(chatList ?: arrayListOf(), newData))
                } else {
                    chatList?.let { retList.addAll(it) }
                    retList.addAll(newData)
                }
                // Flags are recomputed over the whole list, so header flags set on locally added
                // items are overwritten here.
                updateItemFlags(retList, isClosedState(it.data.issueState))
                // Assigned on the main thread, inside map.
                chatList = retList
                retList
            }
            .subscribe(object : SingleObserver<MutableList<ChatItem>> {
                override fun onSubscribe(disposable: Disposable) {}

                override fun onSuccess(data: MutableList<ChatItem>) {
                    dataCallback?.onListLoaded(data, isInitRequest)
                }

                // Errors on later pages, including the throw after an empty page, are only
                // printed.
                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    if (isInitRequest) {
                        dataCallback?.onLoadError(error.message)
                    }
                }
            })
    }

    /**
     * Continues from the page last requested, not the last one that succeeded.
     */
    fun loadNextPage() {
        loadHistoryPage(pageNum + 1, false)
    }

    private class ReportObserver : SingleObserver<BaseResponse> {
        override fun onSubscribe(disposable: Disposable) {}
        override fun onSuccess(baseResponse: BaseResponse) {}
        override fun onError(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Does not add the item to chatList. Text messages are sent with the item's own issue id,
     * content and type; failed is cleared on success and set on error, and the callback redraws
     * either way.
     */
    fun sendChatItem(item: ChatItem) {
        // media and file messages are handed back to the callback instead of being sent here
        if (item.chatLogType == 2 || item.chatLogType == 1 || item.chatLogType == 4) {
            dataCallback?.onItemUpdated(item)
            return
        }
        var json = JSONObject()
        json.put("issueReportId", item.issueReportId)
        json.put("content", item.content)
        json.put("chatLogType", item.chatLogType)

        FeedbackApi.sendChatMessage(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BaseResponse> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onSuccess(baseResponse: BaseResponse) {
                    item.failed = false
                    dataCallback?.onDataChanged()
                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    item.failed = true
                    dataCallback?.onDataChanged()
                }
            })
    }

}
