/*
 * Mutable event that is filled field by field through its setters before it is posted. The success
 * flag and the template fields describe the export. errorCode and errorMessage stay 0 and null
 * unless they are set.
 */
package com.dordeno.vivashow.eventbus;

/**
 * Result of a re-export or retried export of a template video, with the template and, on failure,
 * the error code and message.
 */
public class ExportResultEvent {
    private boolean success;
    private String thumbPath;
    private String templateCode;
    private String templateTitle;
    private String tcid;
    private String subtype;
    /**
     * An unset code reads 0, which cannot be told apart from a code of 0 that was set.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Boxed Long, so an unset id stays null instead of 0. Unboxing it to a long while it is null
     * throws NullPointerException.
     */
    private Long templateEntityId;

    /**
     * Returns a new event on every call, so each result gets its own fields.
     */
    public static ExportResultEvent getInstance() {
        return new ExportResultEvent();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Long getTemplateEntityId() {
        return templateEntityId;
    }

    public void setTemplateEntityId(Long templateEntityId) {
        this.templateEntityId = templateEntityId;
    }
}
