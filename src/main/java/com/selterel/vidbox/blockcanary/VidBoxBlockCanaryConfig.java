/*
 * BlockCanary configuration whose onBlock only forwards to the base handling; every other setting
 * keeps its BlockCanaryContext default.
 */
package com.selterel.vidbox.blockcanary;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

/**
 * BlockCanary config used by VidBox.
 */
public class VidBoxBlockCanaryConfig extends BlockCanaryContext {
    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
        super.onBlock(context, blockInfo);
    }
}
