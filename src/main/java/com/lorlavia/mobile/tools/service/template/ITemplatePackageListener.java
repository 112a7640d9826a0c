/*
 * Result callback for a template package list request, passing untyped data on success.
 */
package com.lorlavia.mobile.tools.service.template;

public interface ITemplatePackageListener {
    void onNetSuccess(Object data);

    void onNetFailed();
}
