package com.dordeno.vivashow.lib.ad;

/**
 * Revenue of one ad impression as reported by the network.
 */
public class AdImpressionData {
    private String platform;
    private String value;
    private String currencyCode;
    private String precisionType;
    private String responseAdId;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPrecisionType() {
        return precisionType;
    }

    public void setPrecisionType(String precisionType) {
        this.precisionType = precisionType;
    }

    public String getResponseAdId() {
        return responseAdId;
    }

    public void setResponseAdId(String responseAdId) {
        this.responseAdId = responseAdId;
    }
}
