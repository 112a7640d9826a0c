/*
 * An empty final class with no fields or methods.
 */
package com.dordeno.mobile.component.perf.inspector.data;

public final class DataSupport {
}
