/*
 * Names each monitored business area and gives the string that BizMonitor puts under the
 * "business" key.
 */
package com.dordeno.mobile.core.monitor;

public enum Business {
    None("NONE"), UserLogin("UserLogin"), Upload("Upload"), Export("Export"), IAP("IAP"), Ads("Ads"), Play("Play");

    private String value;

    Business(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
