package com.dordeno.vivashow.entity;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

@Metadata(
        bv = {},
        k = 2,
        mv = {1, 6, 0},
        d1 = "\0\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u0006\u0010\u0001\u001a\u00020\0\u00a8\u0006\u0002",
        d2 = {"Lcom/dordeno/vivashow/entity/InterestConfig;", "a", "module-base_release"}
)
public final class InterestConfigKt {

    @NotNull
    public static final InterestConfig createDefaultInterestConfig() {
        return new InterestConfig(CollectionsKt.listOf(new InterestListItem[]{new InterestListItem("", "test", "key1", null, null), new InterestListItem("", "test", "key2", null, null), new InterestListItem("", "test", "key3", null, null), new InterestListItem("", "test", "key4", null, null)}), false);
    }
}
