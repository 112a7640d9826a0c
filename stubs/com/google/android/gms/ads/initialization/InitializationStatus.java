// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): per-adapter start-up state.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
