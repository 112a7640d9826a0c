/*
 * Plain holder for the four base URL strings that IVidBoxService.getMockBaseUrl returns; all
 * fields are public and can be reassigned after construction.
 */
package com.lorlavia.mobile.common.service.vidbox;

public class MockBaseUrl {
    public String baseUrl;
    public String templateBaseUrl;
    public String supportBaseUrl;
    public String middleBaseUrl;

    /**
     * Stores each argument in the field of the same name without any null or format checks.
     */
    public MockBaseUrl(String baseUrl, String templateBaseUrl, String supportBaseUrl, String middleBaseUrl) {
        this.baseUrl = baseUrl;
        this.templateBaseUrl = templateBaseUrl;
        this.supportBaseUrl = supportBaseUrl;
        this.middleBaseUrl = middleBaseUrl;
    }
}
