/*
 * Scan hook supplying a file pattern, a path test and teardown.
 */
package com.dordeno.mobile.component.facecache;

import androidx.annotation.NonNull;

public interface ScanFilter {
    @NonNull
    ScanPattern getPattern();

    void onDestroy();

    boolean accepts(String path);
}
