/*
 * Plain data for one chat row. The chat manager and the chat screen set its public fields
 * directly, and the getters give the list adapter a read-only view, some of the flags under other
 * names. The item type is fixed when the item is built and picks the row layout, while chatLog
 * tracks an attachment's upload as it runs.
 */
package com.dordeno.moblie.component.feedback.detail;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One message of the support chat. Item type 0 is a message the user sent, 1 one that support
 * sent. chatLogType is the content kind: 0 text, 1 image, 2 video (cover + video), 4 file.
 * The list runs newest first; lastInIssue marks the oldest message of an issue (the "start"
 * hint), showIssueHeader the newest message of a closed issue (the "end" hint, issueState its
 * reason) and showHeader the top message still waiting for an answer.
 */
public class ChatItem implements MultiItemEntity {
    public long id;
    public String content = "";
    public String coverUrl = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String linkUrl = "";
    public int chatLogType;
    public long createTime;
    public long issueReportId;
    public int status;
    public int issueState;
    public boolean lastInIssue;
    public boolean showHeader;
    public boolean showIssueHeader;
    public boolean showTime;
    public boolean closed;
    public boolean pending;
    public boolean failed;
    /** Set when an attachment upload or its chat log failed: the retry button shows. */
    public boolean sending;
    /** Upload state of an attachment: stateFlag 1 uploading, 2 sent, 3 failed; progress 0..100. */
    public final ChatLog chatLog = new ChatLog();

    /**
     * Final, so an item keeps the side it was created with for its whole life.
     */
    private final int itemType;

    public ChatItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getType() {
        return chatLogType;
    }

    public String getContent() {
        return content;
    }

    /** The uploaded image once sent, else the cover the item was made with (local or history). */
    public String getImageUrl() {
        // For example, an empty imageUrl with a coverUrl set gives the cover; once imageUrl is
        // filled, it wins.
        return TextUtils.isEmpty(imageUrl) ? coverUrl : imageUrl;
    }

    public long getTimestamp() {
        return createTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public boolean isShowStart() {
        return lastInIssue;
    }

    public boolean isShowEnd() {
        return showIssueHeader;
    }

    public int getEndReason() {
        return issueState;
    }

    public boolean isShowWait() {
        return showHeader;
    }

    public boolean isShowRetry() {
        // True when failed or sending is set. A retry tap in the chat screen hands the item back
        // to the manager to be sent again.
        return failed || sending;
    }

    public ChatLog getUpload() {
        return chatLog;
    }

    /**
     * Mutable upload state of an attachment, created with the item, so stateFlag and progress
     * start at 0 before any upload.
     */
    public static class ChatLog {
        public int stateFlag;
        public int progress;

        public int getStateFlag() {
            return stateFlag;
        }
    }
}
