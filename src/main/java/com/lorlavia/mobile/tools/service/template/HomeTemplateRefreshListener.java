/*
 * Result callback for a template list request, delivering the list for a subTCID or a failure.
 */
package com.lorlavia.mobile.tools.service.template;

import java.util.List;

public interface HomeTemplateRefreshListener {
    void onNetSuccess(long subTCID, List<VidTemplate> vidTemplateList, boolean requestNextPage);

    void onNetFailed();
}
