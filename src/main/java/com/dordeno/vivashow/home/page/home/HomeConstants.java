package com.dordeno.vivashow.home.page.home;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0004\"\u0014\u0010\u0003\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\u00a8\u0006\u0004", d2 = {"", "a", "Ljava/lang/String;", "TAG", "module-home_release"}, k = 2, mv = {1, 6, 0})
public final class HomeConstants {
    @org.jetbrains.annotations.NotNull
    public static final String TAG = "HomeDataModel";
}
