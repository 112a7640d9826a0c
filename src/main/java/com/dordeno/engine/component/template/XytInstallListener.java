/*
 * Result callback for template install, scan and uninstall tasks; XytSdkManager calls it on the
 * main thread.
 */
package com.dordeno.engine.component.template;

import com.dordeno.engine.component.template.keep.Keep;

@Keep
public interface XytInstallListener {

    /**
     * xyt 安装成功
     */
    void onSuccess();

    /**
     * xyt 安装失败
     */
    void onFailed(int error, String failLog);
}
