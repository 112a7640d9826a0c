/*
 * Receives named events with string key-value parameters; EventReporter forwards the engine's
 * events to an implementation.
 */
package com.dordeno.engine.component.enginebasic.api;

import com.dordeno.engine.component.enginebasic.keep.Keep;

import java.util.HashMap;

@Keep
public interface IESEventReport {

    void onEventReport(String eventName, HashMap<String, String> params);
}
