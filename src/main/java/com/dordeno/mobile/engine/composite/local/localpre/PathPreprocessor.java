/*
 * Supplies a replacement source image for face morphing by downloading the event's configured URL
 * and recording it in the shared head result store. It holds no resources, so release does
 * nothing.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.HeadEvent;
import com.dordeno.mobile.engine.composite.local.event.pre.ModelImageConfig;

public class PathPreprocessor implements LocalPreprocessor {
    @Override
    public void release() {

    }

    public int setSourcePath(HeadResultStore headStore, HeadEvent imageEvent) {
        if (imageEvent != null && imageEvent.changeEvent != null &&
                !TextUtils.isEmpty(imageEvent.changeEvent.url)) {
            ModelImageConfig modelImage = imageEvent.changeEvent;
            // An empty path from fetchFile means the download failed, reported as 522; a missing
            // event, change config or URL gives 521.
            String path = LocalComposeEnv.fetchFile(modelImage.url);
            if (TextUtils.isEmpty(path)) {
                return 522;
            }
            headStore.addPath(path);
            headStore.setCount(modelImage.order);
            return 0;
        }
        return 521;
    }
}
