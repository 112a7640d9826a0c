// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): a failed MAX load.
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();
}
