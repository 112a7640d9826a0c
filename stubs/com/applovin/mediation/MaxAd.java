// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): a loaded MAX ad (none is ever loaded here).
package com.applovin.mediation;

/**
 * The SDK's MaxAd has more getters than these four.
 */
public interface MaxAd {
    String getNetworkName();

    double getRevenue();

    String getAdUnitId();

    MaxAdFormat getFormat();
}
