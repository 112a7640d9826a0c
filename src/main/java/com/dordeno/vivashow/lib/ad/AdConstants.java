package com.dordeno.vivashow.lib.ad;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = {"\u0000\b\n\u0002\u0010\b\n\u0002\b\u0006\"\u0014\u0010\u0003\u001a\u00020\u00008\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\u00008\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\u00a8\u0006\u0006"}, d2 = {"", "a", "I", "ADMOB", "b", "MAX", "library-ad_release"}, k = 2, mv = {1, 6, 0})
public final class AdConstants {
    public static final int VENDOR_ID_FIRST = 2;
    public static final int VENDOR_ID_SECOND = 9;
}
