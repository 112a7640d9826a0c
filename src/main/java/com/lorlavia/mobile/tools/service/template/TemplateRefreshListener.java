/*
 * Result callback for a template list refresh, reporting the group id on success, or a failure.
 */
package com.lorlavia.mobile.tools.service.template;

public interface TemplateRefreshListener {
    void onNetSuccess(long templateGroupID);

    void onNetFailed();
}
