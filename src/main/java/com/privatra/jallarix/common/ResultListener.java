/*
 * One callback for a result and one for a failure.
 */
package com.privatra.jallarix.common;

/** Hears the outcome of the engine runtime's background work (see MagicSdk). */
public interface ResultListener {
    void onSuccess(Object result);

    void onError(Throwable error);
}
