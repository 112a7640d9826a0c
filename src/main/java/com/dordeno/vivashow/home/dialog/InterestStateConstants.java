package com.dordeno.vivashow.home.dialog;

import kotlin.Metadata;

@Metadata(
        mv = {1, 6, 0},
        bv = {},
        k = 2,
        d1 = {"\0\b\n\u0002\u0010\b\n\u0002\b\f\"\u0014\u0010\u0003\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0014\u0010\u0007\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0014\u0010\t\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0014\u0010\u000b\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\u00a8\u0006\f"},
        d2 = {"", "a", "I", "GoToInterestEnable", "b", "GoToInterestUnable", "c", "InterestUnSelect", "d", "InterestSelect", "e", "InterestCancel", "module-home_release"}
)
public final class InterestStateConstants {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
}
