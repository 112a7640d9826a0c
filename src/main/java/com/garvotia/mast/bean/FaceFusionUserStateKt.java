/*
 * Returns the given FaceFusionUserState, or, when it is null, a new one built from the constructor
 * arguments 0, 0, 0, 0, 15, null.
 */
package com.garvotia.mast.bean;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FaceFusionUserStateKt {
    @NotNull
    public static final FaceFusionUserState defaultIfNull(@Nullable FaceFusionUserState faceFusionUserState) {
        return faceFusionUserState == null ? new FaceFusionUserState(0, 0, 0, 0, 15, null) : faceFusionUserState;
    }
}
