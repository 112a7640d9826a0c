/*
 * Produces a clothing mask for an image through the clothing segmentation engine. The mask is
 * saved as a separate file and the image itself is passed on unchanged.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.mobile.component.segcloth.AISegCloth;
import com.dordeno.mobile.component.segcloth.QESegClothClient;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.HeadEvent;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.PathSuffixUtils;

/**
 * 抠衣服
 */
public class SegClothPreprocessor implements LocalPreprocessor {
    public AISegCloth segClothEngine;

    public SegClothPreprocessor() {
        segClothEngine = QESegClothClient.createAISegCloth(new SegInitParams());
    }

    @Override
    public void release() {
        segClothEngine.XYAIReleaseSegHandler();
    }

    public int applySegClothMask(int layerIndex, String path, String rotatePath, String preResultPath,
                                 HeadResultStore headStore, HeadEvent rule) {
        // Returns 1 unless the event is present and the input file exists.
        if (rule == null || TextUtils.isEmpty(rotatePath)
                || !CompositeFileUtils.isFileExists(rotatePath)) {
            return 1;
        }

        String maskPath = path + "segCloth_mask-" + System.currentTimeMillis() +
                PathSuffixUtils.md5(rotatePath) + ".PNG";
        // The rate passed to the engine comes from the event's clothing segmentation config,
        // converted to float.
        Bitmap bitmap = segClothEngine.XYAIGetImageMaskFromPath(rotatePath, 0,
                (float) rule.clothingSegmentEvent.rate);
        if (bitmap == null) {
            return 401;
        }
        // Saved at quality 100 before recycling, since the bitmap cannot be used afterwards.
        CompositeFileUtils.saveBitmap(LocalComposeEnv.getAppContext(), maskPath, bitmap, 100);
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable ignored) {

        }
        // The unchanged input becomes this step's output, so the pipeline chain continues on the
        // same image. The mask path is recorded as a tag in headStore for later stages.
        CompositeFileUtils.copyFile(rotatePath, preResultPath);
        headStore.addTag(maskPath);
        return 0;
    }

}
