package com.dordeno.vivashow.kotlinext;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\u0006"}, d2 = {"Lcom/dordeno/vivashow/kotlinext/f;", "", "", "path", "Lkotlin/u1;", "a", "module-base_release"}, k = 1, mv = {1, 6, 0})
public interface PathListener {
    void onPathSelected(@NotNull String path);
}
