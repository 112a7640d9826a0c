/*
 * Process-wide holder for the ESSdkClient.Builder passed to init. The getters read that builder's
 * fields and return null while no config is set. The single instance is created lazily through the
 * nested holder class.
 */
package com.dordeno.engine.component.enginebasic;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.enginebasic.api.IESUploader;

import jallarix.engine.QEngine;

public class EngineConfigHolder {
    public ESSdkClient.Builder config;

    public static EngineConfigHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public IESDownloader getDownloader() {
        return config != null ? config.downloader : null;
    }

    public QEngine getEngine() {
        return config != null ? config.engine : null;
    }

    public IESUploader getUploader() {
        return config != null ? config.uploader : null;
    }

    /**
     * A later call replaces the earlier builder entirely, and passing null makes every getter
     * return null.
     */
    public void setConfig(ESSdkClient.Builder config) {
        this.config = config;
    }

    public static class InstanceHolder {
        public final static EngineConfigHolder INSTANCE = new EngineConfigHolder();

        public static EngineConfigHolder getInstance() {
            return INSTANCE;
        }
    }
}
