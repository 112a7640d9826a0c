// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): the start-up answer.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    public ConsentDialogState getConsentDialogState() {
        // Always UNKNOWN, whatever the region.
        return ConsentDialogState.UNKNOWN;
    }
}
