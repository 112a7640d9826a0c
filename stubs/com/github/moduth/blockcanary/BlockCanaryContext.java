// Stand-in for BlockCanary (com.github.markzhai:blockcanary-android, not served):
// com.github.moduth.blockcanary.BlockCanaryContext, the settings and block hook of the detector.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.util.Log;

import com.github.moduth.blockcanary.internal.BlockInfo;

public class BlockCanaryContext {
    /** A main-thread message that runs longer than this (ms) is a block. */
    public int provideBlockThreshold() {
        return 1000;
    }

    /** Called on the main thread for each block; logs it. */
    public void onBlock(Context context, BlockInfo blockInfo) {
        // The library's default onBlock does nothing; this stub logs.
        Log.w("BlockCanary", blockInfo.toString());
    }
}
