/*
 * Service implementation, registered through the leaf annotation, that builds a new
 * AudioExtractHelper on every request; its release hook holds no state and does nothing.
 */
package com.selterel.mobile.engineapi.tool;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"),
        leafType = LeafType.SERVICE)
public class EngineUtilProImpl implements IEngineUtilPro {

    @Override
    public AudioExtractHelper newEngineAudioExtractHelper() {
        return new AudioExtractHelper();
    }

    @Override
    public void onRelease() {

    }
}
