/*
 * Drives the support chat screen. It binds the layout, shows a reversed list of ChatItems and
 * forwards user actions to ChatDetailManager. The manager calls back through ChatDataCallback with
 * loaded pages, new items and changed items. Attachments go through ChatUploader, which takes both
 * the gallery result and the re-upload of an item sent again. The loading flag keeps at most one
 * page request in flight, and reachedEnd stops paging once an empty page has come back.
 */
package com.dordeno.moblie.component.feedback.detail

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.FeedbackManager
import com.dordeno.moblie.component.feedback.databinding.QvFbkActChatDetailBinding
import com.dordeno.moblie.component.feedback.detail.upload.ChatUploader

/**
 * The support chat: the user's issues and support's answers (newest at the bottom), a text input
 * that opens a new issue or follows up the open one, picture/video attachments (ChatUploader) and
 * the "is your problem solved?" panel.
 */
class FeedbackChatActivity : AppCompatActivity(), ChatDataCallback {

    lateinit var binding: QvFbkActChatDetailBinding
    lateinit var manager: ChatDetailManager
    private lateinit var uploader: ChatUploader
    private lateinit var adapter: FeedbackDetailListAdapter
    /**
     * The adapter's backing list. Index 0 is the newest message, and the list is changed only in
     * the data callbacks below.
     */
    private val items: MutableList<ChatItem> = ArrayList()
    /**
     * Starts true so that scrolling cannot ask for a next page before the first page has arrived.
     */
    private var loading = true
    private var reachedEnd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QvFbkActChatDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = FeedbackDetailListAdapter(items)
        adapter.setAdapterListener(object : FeedbackDetailListAdapter.OnRetryListener {
            override fun onRetry(item: ChatItem) {
                // The row's retry action hands the item back to the manager to be sent again.
                manager.sendChatItem(item)
            }
        })
        // index 0 is the newest message: a reversed list shows it at the bottom
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With the reversed layout, the last visible position is the oldest row at the
                // top, so reaching it loads older messages. loading is set first so that further
                // scroll events do not repeat the request.
                if (!loading && !reachedEnd && layoutManager.findLastVisibleItemPosition() >= items.size - 1) {
                    loading = true
                    manager.loadNextPage()
                }
            }
        })

        binding.btnBack.setOnClickListener { finish() }
        binding.btnCall.setOnClickListener { FeedbackManager.showUnresolvedHelp(this) }
        binding.inputLayoutBinding.btnSend.setOnClickListener { sendInput() }
        binding.inputLayoutBinding.btnAdd.setOnClickListener {
            val menu = binding.uploadMenuBinding.root
            menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.uploadMenuBinding.imageButton.setOnClickListener { pickMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) }
        binding.uploadMenuBinding.videoButton.setOnClickListener { pickMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) }
        // The draft option of the upload menu is hidden, so only image and video picking is
        // offered.
        binding.uploadMenuBinding.draftButton.visibility = View.GONE
        binding.loadErrorBinding.retryButton.setOnClickListener {
            binding.loadErrorBinding.root.visibility = View.GONE
            binding.loadingView.show()
            loading = true
            // Asks for page 1 again with the initial-request flag, as after a failed first load.
            manager.loadHistoryPage(1, true)
        }
        binding.resolvedAskBinding.btnResolved.setOnClickListener { binding.resolvedAskBinding.root.visibility = View.GONE }
        binding.resolvedAskBinding.btnUnresolved.setOnClickListener {
            binding.resolvedAskBinding.root.visibility = View.GONE
            FeedbackManager.showUnresolvedHelp(this)
        }

        binding.loadingView.show()
        // The manager and the uploader are created last. The click and scroll listeners above use
        // them only later, when events arrive.
        manager = ChatDetailManager(this)
        uploader = ChatUploader(manager)
    }

    /** A new issue when none is open (or the open one is closed), else a follow-up of it. */
    private fun sendInput() {
        // Blank or whitespace-only input sends nothing; the text is sent trimmed.
        val text = binding.inputLayoutBinding.etInput.text?.toString()?.trim() ?: ""
        if (text.isEmpty()) {
            return
        }
        binding.inputLayoutBinding.etInput.setText("")
        val current = manager.getCurrentItem()
        if (current == null || current.closed) {
            // the question goes with the new issue when the host's config auto-submits its type
            FeedbackCoreSingleton.instance.getClientConfig().pendingQuestion = text
            manager.sendNewIssue(text, 0, 0)
        } else {
            manager.sendFollowUpQuestion(text)
        }
    }

    private fun pickMedia(collection: android.net.Uri) {
        binding.uploadMenuBinding.root.visibility = View.GONE
        try {
            // An ACTION_PICK with no app to handle it throws. The exception is only printed, and
            // no picker opens.
            startActivityForResult(Intent(Intent.ACTION_PICK, collection), ChatUploader.REQUEST_CODE_GALLERY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The uploader handles its own request code; any other result goes to the default
        // handling.
        if (!uploader.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onListLoaded(data: MutableList<ChatItem>, isInitRequest: Boolean) {
        loading = false
        binding.loadingView.hide()
        binding.loadErrorBinding.root.visibility = View.GONE
        // A loaded page replaces the whole list with what the manager passes; it is not appended.
        items.clear()
        items.addAll(data)
        adapter.notifyDataSetChanged()
        val current = manager.getCurrentItem()
        // support answered the open issue last: ask whether it solved the problem
        binding.resolvedAskBinding.root.visibility =
            if (current != null && !current.closed && current.itemType == 1) View.VISIBLE else View.GONE
    }

    override fun onLoadError(message: String?) {
        loading = false
        binding.loadingView.hide()
        binding.loadErrorBinding.root.visibility = View.VISIBLE
    }

    override fun onReachEnd() {
        // Paging stops for the rest of this screen; only the retry after a load error requests a
        // page again.
        loading = false
        reachedEnd = true
    }

    override fun onItemAppended(item: ChatItem) {
        items.add(0, item)
        adapter.notifyItemInserted(0)
        // Position 0 is the bottom of the reversed list, so this scroll brings the new message
        // into view.
        binding.recyclerView.scrollToPosition(0)
    }

    override fun insertItem(index: Int, item: ChatItem) {
        // The row is found by identity, since ChatItem keeps Object equality. The index argument
        // is not used, and an item no longer in the list is ignored.
        val position = items.indexOf(item)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onItemUpdated(item: ChatItem) {
        // an attachment is sent again: its files are uploaded again
        if (item.chatLogType == 4) {
            // A file item (type 4) is uploaded again through the file path with its stored cover
            // and video paths.
            uploader.uploadFileAttachment(item.coverUrl, item.videoUrl, item)
        } else {
            uploader.uploadVideoThumbnail(item.coverUrl, item.videoUrl, item)
        }
    }
}
