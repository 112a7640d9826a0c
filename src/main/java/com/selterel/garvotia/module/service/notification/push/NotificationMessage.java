package com.selterel.garvotia.module.service.notification.push;

import android.text.TextUtils;

import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.notification.INotificationService;

import org.json.JSONObject;

public class NotificationMessage {
    private static String TAG = NotificationMessage.class.getSimpleName();

    /**
     * The unparsed payload, kept even when parsing fails, since every parsing constructor assigns
     * it before the try block.
     */
    private String rawData;
    private String mStrPushType;
    private String mStrMsgId;
    private String mStrMsgType;
    private String mStrMsgTitle;
    private String mStrMsgContent;
    private String mStrMsgEvent;
    private String mXYMsgId;// the unique id of the account
    private String mStrMsgTag;// the tag of the push message
    private int mMsgStyle;

    private int mStrEventTodoCodo;
    private String mStrEventTodoContent;
    private int mIMSendId;


    private String mStrImageUrl;
    private String mStrThumbUrl;
    private String mPushChannel;

    public NotificationMessage() {
    }

    public String getContent() {
        return mStrMsgContent;
    }

    public String getEvent() {
        return mStrMsgEvent;
    }

    public int getEventTodoCodo() {
        return mStrEventTodoCodo;
    }

    public String getEventTodoContent() {
        return mStrEventTodoContent;
    }

    public String getId() {
        return mStrMsgId;
    }

    public int getMsgStyle() {
        return mMsgStyle;
    }

    public String getPushChannel() {
        return mPushChannel;
    }

    public String getPushType() {
        return mStrPushType;
    }

    public String getRawData() {
        return this.rawData;
    }

    public String getStrImageUrl() {
        return mStrImageUrl;
    }

    public String getStrThumbUrl() {
        return mStrThumbUrl;
    }

    public String getTitle() {
        return mStrMsgTitle;
    }

    public String getType() {
        return mStrMsgType;
    }

    public String getXYMsgId() {
        return mXYMsgId;
    }

    public int getmIMSendId() {
        return mIMSendId;
    }

    public String getmStrMsgTag() {
        return mStrMsgTag;
    }

    /**
     * Requires a message type to have been set, since equalsIgnoreCase is called on it; matches
     * MESSAGE_TYPE_IM in any letter case.
     */
    public boolean isIMMsg() {
        return this.mStrMsgType.equalsIgnoreCase(INotificationService.MESSAGE_TYPE_IM);
    }

    public void setMsgStyle(int mMsgStyle) {
        this.mMsgStyle = mMsgStyle;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setStrImageUrl(String mStrImageUrl) {
        this.mStrImageUrl = mStrImageUrl;
    }

    public void setStrThumbUrl(String mStrThumbUrl) {
        this.mStrThumbUrl = mStrThumbUrl;
    }

    public void setmIMSendId(int mIMSendId) {
        this.mIMSendId = mIMSendId;
    }

    public void setmMsgStyle(int mMsgStyle) {
        this.mMsgStyle = mMsgStyle;
    }

    public void setmStrEventTodoCodo(int mStrEventTodoCodo) {
        this.mStrEventTodoCodo = mStrEventTodoCodo;
    }

    public void setmStrEventTodoContent(String mStrEventTodoContent) {
        this.mStrEventTodoContent = mStrEventTodoContent;
    }

    public void setmStrImageUrl(String mStrImageUrl) {
        this.mStrImageUrl = mStrImageUrl;
    }

    public void setmStrMsgContent(String mStrMsgContent) {
        this.mStrMsgContent = mStrMsgContent;
    }

    public void setmStrMsgEvent(String mStrMsgEvent) {
        this.mStrMsgEvent = mStrMsgEvent;
    }

    public void setmStrMsgId(String mStrMsgId) {
        this.mStrMsgId = mStrMsgId;
    }

    public void setmStrMsgTag(String mStrMsgTag) {
        this.mStrMsgTag = mStrMsgTag;
    }

    public void setmStrMsgTitle(String mStrMsgTitle) {
        this.mStrMsgTitle = mStrMsgTitle;
    }

    public void setmStrMsgType(String mStrMsgType) {
        this.mStrMsgType = mStrMsgType;
    }

    public void setmStrPushType(String mStrPushType) {
        this.mStrPushType = mStrPushType;
    }

    public void setmStrThumbUrl(String mStrThumbUrl) {
        this.mStrThumbUrl = mStrThumbUrl;
    }

    public void setmXYMsgId(String mXYMsgId) {
        this.mXYMsgId = mXYMsgId;
    }

    @Override
    public String toString() {
        return "NotificationMessage{" +
                "rawData='" + rawData + '\'' +
                ", mStrPushType='" + mStrPushType + '\'' +
                ", mStrMsgId='" + mStrMsgId + '\'' +
                ", mStrMsgType='" + mStrMsgType + '\'' +
                ", mStrMsgTitle='" + mStrMsgTitle + '\'' +
                ", mStrMsgContent='" + mStrMsgContent + '\'' +
                ", mStrMsgEvent='" + mStrMsgEvent + '\'' +
                ", mStrEventTodoCodo=" + mStrEventTodoCodo +
                ", mStrEventTodoContent='" + mStrEventTodoContent + '\'' +
                ", mXYMsgId='" + mXYMsgId + '\'' +
                ", mMsgStyle=" + mMsgStyle +
                ", mStrImageUrl='" + mStrImageUrl + '\'' +
                ", mStrThumbUrl='" + mStrThumbUrl + '\'' +
                '}';
    }

    public NotificationMessage(String strId, String strMsg) {
        rawData = strMsg;
        AppLogger.error(TAG, strMsg);
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            mStrPushType = jsonObject.optString("PUSH_TYPE");
            mStrMsgId = jsonObject.optString("messageId");
            mStrMsgType = jsonObject.optString(INotificationService.EVENT_XY_MESSAGE_TYPE);
            mStrMsgTitle = jsonObject.optString("title");
            mStrMsgContent = jsonObject.optString("content");
            mStrMsgEvent = jsonObject.optString("event");
            mStrMsgTag = jsonObject.optString("tag");
            mXYMsgId = jsonObject.optString(INotificationService.EVENT_XY_MESSAGE_ID);
            mIMSendId = jsonObject.optInt("im_sender_id");
            // The channel is fixed to FCM here whatever the payload's PUSH_TYPE says.
            mPushChannel = INotificationService.PUSH_CHANNEL_FCM;
            // Replaces the messageId just read from the JSON, so the caller's id is what getId
            // returns.
            mStrMsgId = strId;
            if (TextUtils.isEmpty(mStrMsgEvent)) {
                return;
            } else {
                JSONObject jsonEvent = new JSONObject(mStrMsgEvent);
                mStrEventTodoCodo = jsonEvent.getInt("a");
                mStrEventTodoContent = jsonEvent.optString("b");
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "Unexpected: extras is not a valid json");
        }
    }

    public NotificationMessage(String strMsg) {
        rawData = strMsg;
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            mXYMsgId = jsonObject.optString(INotificationService.EVENT_XY_MESSAGE_ID);
            mStrMsgId = "-1";
            mStrMsgType = jsonObject.optString(INotificationService.EVENT_XY_MESSAGE_TYPE);
            // Numeric message types map to the named constants, "0" to notification and "1" to
            // data; any other value, including an empty one, is kept as-is.
            if ("0".equals(mStrMsgType)) {
                mStrMsgType = INotificationService.MESSAGE_TYPE_NOTIFICATION;
            } else if ("1".equals(mStrMsgType)) {
                mStrMsgType = INotificationService.MESSAGE_TYPE_DATA;
            }
            mStrMsgTitle = jsonObject.optString("title");
            mStrMsgContent = jsonObject.optString("content");
            mStrEventTodoCodo = jsonObject.getInt("todoCode");
            mStrEventTodoContent = jsonObject.optString("todoEvent");
            mPushChannel = INotificationService.PUSH_CHANNEL_MIPUSH;
        } catch (Exception e) {
            AppLogger.error(TAG, "Unexpected: extras is not a valid json");
        }
    }

    /**
     * Builds a message from caller-supplied type, channel, title and content, reading only ids and
     * the event from the JSON. If strMsg is not valid JSON the constructor stops at the parse, so
     * even the title and content arguments are left unset.
     */
    public NotificationMessage(int type, int pushChannel, String title, String content, String strMsg) {
        rawData = strMsg;
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            mXYMsgId = jsonObject.optString(INotificationService.EVENT_XY_MESSAGE_ID);
            mStrMsgId = jsonObject.optString("pushMsgID");
            // Here 0 means data and any other type means notification, e.g. type 1 gives
            // MESSAGE_TYPE_NOTIFICATION.
            if (type == 0) {
                mStrMsgType = INotificationService.MESSAGE_TYPE_DATA;
            } else {
                mStrMsgType = INotificationService.MESSAGE_TYPE_NOTIFICATION;
            }

            mStrMsgTitle = title;
            mStrMsgContent = content;

            // Only channel value 4 selects MiPush; every other value, including 0, falls back to
            // FCM.
            if (pushChannel == 4) {
                mPushChannel = INotificationService.PUSH_CHANNEL_MIPUSH;
            } else {
                mPushChannel = INotificationService.PUSH_CHANNEL_FCM;
            }

            mStrMsgEvent = jsonObject.optString("event");
            if (TextUtils.isEmpty(mStrMsgEvent)) {
                return;
            } else {
                JSONObject jsonEvent = new JSONObject(mStrMsgEvent);
                mStrEventTodoCodo = jsonEvent.getInt("a");
                mStrEventTodoContent = jsonEvent.optString("b");
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "Unexpected: extras is not a valid json");
        }
    }
}
