/*
 * Callback interface that hands one non-null selected path string to its implementer.
 */
package com.dordeno.vivashow.kotlinext;

import org.jetbrains.annotations.NotNull;

public interface PathListener {
    void onPathSelected(@NotNull String path);
}
