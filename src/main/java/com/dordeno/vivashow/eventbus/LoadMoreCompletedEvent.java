/*
 * Has no fields or methods, so only its type carries meaning to whoever receives it.
 */
package com.dordeno.vivashow.eventbus;

public class LoadMoreCompletedEvent {
}
