/*
 * Resolves a filter's scan pattern; the filter is ignored and IMAGE is always returned.
 */
package com.dordeno.mobile.component.facecache;

import androidx.annotation.NonNull;

public final class ScanPatternResolver {
    @NonNull
    public static ScanPattern resolvePattern(ScanFilter scanFilter) {
        return ScanPattern.IMAGE;
    }
}
