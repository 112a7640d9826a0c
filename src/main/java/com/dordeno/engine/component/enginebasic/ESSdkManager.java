/*
 * Static accessors over the configuration stored by ESSdkClient.init. Each getter returns null
 * until init has run with a builder that set that value. The H.265 decoder query is delegated to
 * QEventReceiver.
 */
package com.dordeno.engine.component.enginebasic;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.enginebasic.api.IESUploader;
import com.dordeno.engine.component.enginebasic.keep.Keep;
import com.dordeno.engine.event.QEventReceiver;

import jallarix.engine.QEngine;

@Keep
public class ESSdkManager {
    public static IESDownloader getDownloader() {
        return EngineConfigHolder.getInstance().getDownloader();
    }

    public static QEngine getQEngine() {
        return EngineConfigHolder.getInstance().getEngine();
    }


    public static IESUploader getUploader() {
        return EngineConfigHolder.getInstance().getUploader();
    }

    public static boolean isH265DecoderSupport() {
        return QEventReceiver.isH265DecoderSupport();
    }
}
