/*
 * Holds one monitoring record. Business, log level, result and error code are fixed at
 * construction, while message and page name are optional and set afterwards. The getters turn each
 * field into the string form that BizMonitor.dispatch copies into its key-value map.
 */
package com.dordeno.mobile.core.monitor;

public class MonitorEvent {
    public Business business;
    public LogLevel logLevel;
    public Result result;
    public String message;
    public long errorCode;
    public String pageName;

    public MonitorEvent(Business business, LogLevel logLevel, Result result, long errorCode) {
        this.business = business;
        this.logLevel = logLevel;
        this.result = result;
        this.errorCode = errorCode;
    }

    public String getBusiness() {
        return business.getValue();
    }

    /**
     * Renders the numeric code as text, so a code of -5 becomes "-5".
     */
    public String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public String getLogLevel() {
        return logLevel.getValue();
    }

    public String getMessage() {
        return message;
    }

    public String getPageName() {
        return pageName;
    }

    public String getResult() {
        return result.getValue();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
