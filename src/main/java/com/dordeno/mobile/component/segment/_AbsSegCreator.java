/*
 * Creates a native segmentation handle from an AISegCfg, returning 0 on failure.
 */
package com.dordeno.mobile.component.segment;

public interface _AbsSegCreator {
    long XYAICreateSegHandler(AISegCfg config);
}
