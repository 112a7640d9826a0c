/*
 * Contract for views reporting whether they are ready, empty or in error.
 */
package com.dordeno.mobile.component.utils.mvp;

public interface ViewStateCheckable {
    boolean isReady();

    boolean isEmpty();

    boolean hasError();
}
