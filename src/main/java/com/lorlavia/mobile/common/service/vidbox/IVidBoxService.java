/*
 * Extends the base service with three calls: a start call taking an isWbActivity flag, a boolean
 * query, and a getter returning a MockBaseUrl bundle.
 */
package com.lorlavia.mobile.common.service.vidbox;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IVidBoxService extends IBaseService {
    void startVidBox(boolean isWbActivity);

    boolean isNewPlay();

    MockBaseUrl getMockBaseUrl();
}
