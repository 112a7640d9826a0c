/*
 * Callback that PopAnimations invokes when a fade, slide or pulse animation ends.
 */
package com.dordeno.mobile.component.utils.pop;

public interface OnAnimationFinishListener {
     void onFinish();
}
