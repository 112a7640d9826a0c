package com.garvotia.mast.bean;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\f\u0010\u0001\u001a\u00020\u0000*\u0004\u0018\u00010\u0000¨\u0006\u0002"}, d2 = {"Lcom/garvotia/mast/bean/FaceFusionUserState;", "a", "module_mast_release"}, k = 2, mv = {1, 6, 0})
public final class FaceFusionUserStateKt {
    @NotNull
    public static final FaceFusionUserState defaultIfNull(@Nullable FaceFusionUserState faceFusionUserState) {
        return faceFusionUserState == null ? new FaceFusionUserState(0, 0, 0, 0, 15, null) : faceFusionUserState;
    }
}
