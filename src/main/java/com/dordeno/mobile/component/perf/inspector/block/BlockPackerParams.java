/*
 * Block settings with chained setters: detection interval, base log-file limit, write sampling
 * rate (-1, meaning off, by default) and the upload protection window, 60000 by default.
 */
package com.dordeno.mobile.component.perf.inspector.block;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.perf.inspector.ReportParams;

import org.jetbrains.annotations.NotNull;

public class BlockPackerParams extends ReportParams {
    public int blockInterval = 200;
    public int blockLogLimit = 5;
    public int blockWriteSamplingRate = -1;
    public long blockProtection = 60000L;

    public BlockPackerParams(@NonNull @NotNull Context context) {
        super(context);
    }

    public int getBlockInterval() {
        return blockInterval;
    }

    public int getBlockLogLimit() {
        return blockLogLimit;
    }

    public long getBlockProtection() {
        return blockProtection;
    }

    public int getBlockWriteSamplingRate() {
        return blockWriteSamplingRate;
    }

    public BlockPackerParams setBlockInterval(int blockInterval) {
        this.blockInterval = blockInterval;
        return this;
    }

    /**
     * Stored as given; BlockPacker.init ignores a limit of zero or below and keeps 5.
     */
    public BlockPackerParams setBlockLogLimit(int blockLogLimit) {
        this.blockLogLimit = blockLogLimit;
        return this;
    }

    /**
     * Only values above 60000 replace the current value, so through this setter the window never
     * drops below the default; 30000 is ignored, 90000 is kept.
     */
    public BlockPackerParams setBlockProtection(long blockProtection) {
        if (blockProtection > 60000L) {
            this.blockProtection = blockProtection;
        }
        return this;
    }

    public BlockPackerParams setBlockWriteSamplingRate(int blockWriteSamplingRate) {
        this.blockWriteSamplingRate = blockWriteSamplingRate;
        return this;
    }
}
