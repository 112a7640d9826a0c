/*
 * A single-method callback that takes no arguments and signals completion.
 */
package com.dordeno.mediasource.link;


public interface LinkDoneCallback  {
    void onDone();
}
