/*
 * Carries one impression's revenue from the ad network callbacks to whatever reports it. Several
 * getter and setter pairs are aliases of one field: revenue and value micros, currency and
 * currency code, response id and response ad id. The platform text falls back to the numeric
 * adapter id. The value in currency units and the description are computed from the stored fields
 * on every call.
 */
package com.dordeno.vivashow.lib.ad;

/**
 * Revenue of one ad impression as reported by the network: the vendor (2 AdMob, 9 MAX), the
 * network that served it (adapter id), the value in micros of the currency, its precision and the
 * response id.
 */
public class AdImpressionData {
    private int vendor;
    private String network;
    /**
     * Stays -1 until a network id is set, so an object built with the empty constructor reports
     * the platform "-1".
     */
    private int adapter = -1;
    private String platform;
    private long valueMicros;
    private String currencyCode;
    private int precisionType;
    private String responseId;

    public AdImpressionData() {
    }

    public AdImpressionData(int vendor, String network, int networkId) {
        this.vendor = vendor;
        this.network = network;
        this.adapter = networkId;
    }

    public int getVendor() {
        return vendor;
    }

    public String getNetwork() {
        return network;
    }

    public int getAdapter() {
        return adapter;
    }

    public void setAdapter(int adapter) {
        this.adapter = adapter;
    }

    /**
     * The network that served the ad, as sent in the result_platform field: the adapter id unless
     * a name was set.
     */
    public String getPlatform() {
        return platform != null ? platform : String.valueOf(adapter);
    }

    public String getResultPlatform() {
        return getPlatform();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Clearing the name makes getPlatform fall back to this id: setPlatform("x") followed by
     * setPlatform(5) yields "5".
     */
    public void setPlatform(int adapterId) {
        this.adapter = adapterId;
        this.platform = null;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public void setValueMicros(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getRevenueMicros() {
        return valueMicros;
    }

    public void setRevenueMicros(long revenueMicros) {
        this.valueMicros = revenueMicros;
    }

    /**
     * The value in units of the currency (micros / 1,000,000), as text.
     */
    public String getValue() {
        // The division is done in double: 1,250,000 micros gives "1.25", 0 gives "0.0", and 500
        // gives "5.0E-4", because values this small print in exponent form.
        return String.valueOf(valueMicros / 1_000_000.0);
    }

    public String getAdValue() {
        return getValue();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrency(String currency) {
        this.currencyCode = currency;
    }

    /**
     * Returns the stored int as text, "0" when it was never set.
     */
    public String getPrecisionType() {
        return String.valueOf(precisionType);
    }

    public void setPrecisionType(int precisionType) {
        this.precisionType = precisionType;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseAdId() {
        return responseId;
    }

    public void setResponseAdId(String responseAdId) {
        this.responseId = responseAdId;
    }

    public String getRevenueDescription() {
        // A null currency code prints as "null" inside the text.
        return getValue() + " " + currencyCode + " (network " + getPlatform() + ", precision " + precisionType + ")";
    }
}
