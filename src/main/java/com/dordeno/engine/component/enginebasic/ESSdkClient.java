/*
 * Singleton entry point whose init must run before the engine accessors return anything. init sets
 * up the template manager, stores the Builder in EngineConfigHolder so that ESSdkManager can later
 * read the engine, downloader and uploader, initializes event reporting and sends a device report
 * for the engine. The Builder is a mutable holder whose setters return itself so calls can be
 * chained.
 */
package com.dordeno.engine.component.enginebasic;

import android.content.Context;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.enginebasic.api.IESEventReport;
import com.dordeno.engine.component.enginebasic.api.IESUploader;
import com.dordeno.engine.component.enginebasic.event.EventReporter;
import com.dordeno.engine.component.enginebasic.keep.Keep;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.event.QEventReceiver;

import jallarix.engine.QEngine;

@Keep
public class ESSdkClient {

    /**
     * A null context or builder makes init return without doing anything. The builder is stored by
     * reference, so setter calls made on it after init are seen by the getters.
     */
    public void init(Context context, Builder builder) {
        if (context == null || builder == null) return;
        XytManager.init(context.getApplicationContext());
        EngineConfigHolder.getInstance().setConfig(builder);
        EventReporter.init(builder.eventReport);
        QEventReceiver.deviceReport(context.getApplicationContext(), builder.engine);
    }

    /**
     * Fields that are never set stay null, and the matching EngineConfigHolder getters then return
     * null.
     */
    public static class Builder {
        public QEngine engine;

        public IESDownloader downloader;

        public IESUploader uploader;

        public IESEventReport eventReport;

        public Builder setDownloader(IESDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setEngine(QEngine engine) {
            this.engine = engine;
            return this;
        }

        public Builder setEventReport(IESEventReport eventReport) {
            this.eventReport = eventReport;
            return this;
        }

        public Builder setUploader(IESUploader uploader) {
            this.uploader = uploader;
            return this;
        }
    }

    /**
     * Holder idiom: INSTANCE is created once, when InstanceHolder is first initialized, and the
     * JVM's class-initialization rules make that creation thread-safe.
     */
    public static ESSdkClient getInstance() {
        return ESSdkClient.InstanceHolder.getInstance4();
    }

    /**
     * The private constructor limits instances to the one created in InstanceHolder.
     */
    private ESSdkClient() {
    }

    public static class InstanceHolder {

        public static final ESSdkClient INSTANCE = new ESSdkClient();

        public static ESSdkClient getInstance4() {
            return INSTANCE;
        }
    }
}
