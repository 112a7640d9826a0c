/*
 * Gson fills these private fields by reflection, matching field names to JSON keys under default
 * settings. Any key missing from the response leaves its field null or false.
 */
package com.selterel.garvotia.module.service.update;

/**
 * Latest app version as the server reports it (Gson model).
 */
public class UpdateVersionResponse {
    private String title;
    private String description;
    private String version;
    private boolean needUpdate;
    private boolean forceUpdate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The server asks for an update prompt.
     */
    public boolean needUpdate() {
        return needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
