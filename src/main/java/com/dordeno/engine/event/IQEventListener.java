/*
 * Callback that receives each reported event name with its string parameters.
 */
package com.dordeno.engine.event;

import java.util.HashMap;

public interface IQEventListener {
    void onEvent(String eventName, HashMap<String, String> params);
}
