/*
 * A final class with no fields or methods, so its type alone is the signal it gives.
 */
package com.dordeno.vivashow.eventbus;

public final class TemplateSearchRequestEvent {
}
