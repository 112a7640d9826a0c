/*
 * Contract for a destination of stack-trace text, added one string at a time.
 */
package com.dordeno.mobile.component.perf.inspector.anr;

public interface StackTraceSink {
    String[] getStacks();
    void add(String stack);
}
