/*
 * Bridges the engine's QEventReceiver to an IESEventReport by registering a listener that passes
 * each event name and parameter map on unchanged.
 */
package com.dordeno.engine.component.enginebasic.event;

import com.dordeno.engine.component.enginebasic.api.IESEventReport;
import com.dordeno.engine.event.IQEventListener;
import com.dordeno.engine.event.QEventReceiver;

import java.util.HashMap;

public class EventReporter {

    public static void init(IESEventReport eventReport) {
        QEventReceiver.init(new IQEventListener() {
            @Override
            public void onEvent(String key, HashMap<String, String> value) {
                // A null reporter is captured as it is, so events are then dropped instead of
                // throwing.
                if (eventReport != null) {
                    eventReport.onEventReport(key, value);
                }
            }
        });
    }
}
