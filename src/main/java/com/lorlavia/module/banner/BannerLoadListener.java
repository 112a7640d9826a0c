/*
 * Listener for banner loading that is told of start, stop and loaded data with an event type.
 */
package com.lorlavia.module.banner;

import java.util.List;

public interface BannerLoadListener {
    void onStart();

    void onStop();

    void onDataLoaded(List data, int eventType);
}
