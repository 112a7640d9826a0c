/*
 * Suspends for 10 ms, then posts a LoadMoreCompletedEvent to the global event bus, so it must run
 * inside a coroutine.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.LoadMoreCompletedEvent
import kotlinx.coroutines.delay

internal suspend fun notifyLoadMoreCompleted() {
    delay(10)
    EventBusHelper.getGlobalBus().post(LoadMoreCompletedEvent())
}
