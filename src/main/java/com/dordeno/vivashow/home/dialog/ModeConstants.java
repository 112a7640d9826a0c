package com.dordeno.vivashow.home.dialog;

import kotlin.Metadata;

@Metadata(
        mv = {1, 6, 0},
        bv = {},
        k = 2,
        d1 = {"\0\b\n\u0002\u0010\b\n\u0002\b\u0006\"\u0014\u0010\u0003\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\u00a8\u0006\u0006"},
        d2 = {"", "a", "I", "INTO", "b", "REMOVE", "module-home_release"}
)
public final class ModeConstants {
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
}
