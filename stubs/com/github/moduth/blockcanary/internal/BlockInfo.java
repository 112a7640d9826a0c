// Stand-in for BlockCanary (com.github.markzhai:blockcanary-android, not served):
// com.github.moduth.blockcanary.internal.BlockInfo, one detected block.
package com.github.moduth.blockcanary.internal;

public class BlockInfo {
    public final long timeCost;
    public final String message;

    public BlockInfo(long timeCost, String message) {
        this.timeCost = timeCost;
        this.message = message;
    }

    @Override
    public String toString() {
        return "block " + timeCost + "ms: " + message;
    }
}
