/*
 * Reports success or failure, and linkInfo may be null, as annotated.
 */
package com.dordeno.mediasource.link;


public interface LinkResultCallback  {
    void onResult(boolean isSuccess, @org.jetbrains.annotations.Nullable LinkData linkInfo);
}
