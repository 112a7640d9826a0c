/*
 * Carries the action data of a push notification as a Serializable object, and is the type that
 * handlerMsgEvent and IPendingIntentCallback take. Two constructors fill overlapping field sets:
 * one records the sender in from but leaves messageType null, the other records messageType but
 * leaves from null; setters fill in the rest afterwards.
 */
package com.selterel.garvotia.module.service.notification.push;

import java.io.Serializable;

public class PushMsgIntent implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized by one build readable by another as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 4256659857282517965L;

    /**
     * action for notification
     */
    private int todoCode;

    /**
     * event for notification
     */
    private String event;

    /**
     * content for the notification action
     */
    private String todoContent;

    /**
     * local id
     */
    private String msgId;

    /**
     * the unique id of the account
     */
    private String strXYMsgId;

    /**
     * Push label
     */
    private String msgTag;

    /**
     * Message from
     */
    private String from;

    /**
     * Push message type
     */
    private String messageType;

    /**
     * Leaves messageType null; use setMessageType or the other constructor when the type is
     * needed.
     */
    public PushMsgIntent(int todoCode, String event, String todoContent, String msgId, String strXYMsgId, String msgTag, String from) {
        super();
        this.todoCode = todoCode;
        this.event = event;
        this.todoContent = todoContent;
        this.msgId = msgId;
        this.strXYMsgId = strXYMsgId;
        this.msgTag = msgTag;
        this.from = from;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public String getStrXYMsgId() {
        return strXYMsgId;
    }

    public int getTodoCode() {
        return todoCode;
    }

    public String getTodoContent() {
        return todoContent;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public void setStrXYMsgId(String strXYMsgId) {
        this.strXYMsgId = strXYMsgId;
    }

    public void setTodoCode(int todoCode) {
        this.todoCode = todoCode;
    }

    public void setTodoContent(String todoContent) {
        this.todoContent = todoContent;
    }

    public PushMsgIntent(String messageType, int todoCode, String event, String todoContent, String msgId, String strXYMsgId, String msgTag) {
        super();
        this.messageType = messageType;
        this.todoCode = todoCode;
        this.event = event;
        this.todoContent = todoContent;
        this.msgId = msgId;
        this.strXYMsgId = strXYMsgId;
        this.msgTag = msgTag;
    }

}
