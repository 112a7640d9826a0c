/*
 * A single-method callback, so it can be passed as a lambda. platformList is meaningful only when
 * code is 0.
 */
package com.dordeno.mobile.component.ai.model;

import java.util.ArrayList;

/**
 * Result of AiPlatformChecker on the main thread: code 0 with the distinct model platforms the
 * server offers, or an error code with no list.
 */
public interface PlatformCheckListener {
    void onPlatformCheck(int code, ArrayList<Integer> platformList);
}
