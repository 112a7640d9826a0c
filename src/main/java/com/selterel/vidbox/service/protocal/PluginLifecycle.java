/*
 * Lifecycle callbacks addressed by plugin key, implemented by VidBoxServiceLocator and driven by
 * its MessageHandler.
 */
package com.selterel.vidbox.service.protocal;

public interface PluginLifecycle {

    void init(String key);
    void start(String key);
    void stop(String key);

}
