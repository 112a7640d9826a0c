/*
 * These are the two states held in SourceDispatcher.workState; init moves it from Idle to Working.
 */
package com.dordeno.mobile.platform.mediasource

/** Whether the install attribution runs: only a Working dispatcher takes attributions. */
enum class WorkState {
    Idle, Working
}
