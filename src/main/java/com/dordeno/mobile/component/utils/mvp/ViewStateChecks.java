/*
 * Static checks mirroring ViewStateCheckable's ready, empty and error queries; each returns a
 * constant false without consulting its argument.
 */
package com.dordeno.mobile.component.utils.mvp;

public final class ViewStateChecks {

    public static boolean isReady(ViewStateCheckable viewState) {
        return false;
    }

    public static boolean isEmpty(ViewStateCheckable viewState) {
        return false;
    }

    public static boolean hasError(ViewStateCheckable viewState) {
        return false;
    }
}
