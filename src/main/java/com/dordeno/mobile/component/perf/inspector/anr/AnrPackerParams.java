/*
 * Holds the stack-collection settings that AnrPacker.init reads: how often, in milliseconds, the
 * main-thread stack is sampled, and the rate passed to the sampling check.
 */
package com.dordeno.mobile.component.perf.inspector.anr;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.perf.inspector.ReportParams;

import org.jetbrains.annotations.NotNull;

public class AnrPackerParams extends ReportParams {
    public long collectInterval = 300; // ms
    public int samplingRate = -1; // 采样率，最大值为10000，默认不采样

    public AnrPackerParams(@NonNull @NotNull Context context) {
        super(context);
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public long getCollectInterval() {
        return collectInterval;
    }

    /**
     * Setters store values as given and return this for chaining; AnrPacker treats a rate of zero
     * or below as off and clamps one above 10000, and StackTraceCollector replaces a non-positive
     * interval with 300.
     */
    public AnrPackerParams setSamplingRate(int anrStackSamplingRate) {
        this.samplingRate = anrStackSamplingRate;
        return this;
    }

    public AnrPackerParams setCollectInterval(long mainStackCollectInterval) {
        this.collectInterval = mainStackCollectInterval;
        return this;
    }
}
