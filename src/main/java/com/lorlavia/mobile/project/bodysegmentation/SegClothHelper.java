/*
 * Wraps one AISegCloth handle: it is created on construction, checkMask tests whether a mask can
 * be produced from a file, and release frees the handle.
 */
package com.lorlavia.mobile.project.bodysegmentation;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.mobile.component.segcloth.AISegCloth;
import com.dordeno.mobile.component.segcloth.QESegClothClient;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;

public class SegClothHelper {

    public AISegCloth segCloth;

    /**
     * A new handle is made for each instance, so each instance must be released separately.
     */
    public SegClothHelper() {
        segCloth = QESegClothClient.createAISegCloth(new SegInitParams());
    }


    /**
     * 返回 0 表示成功，1 表示输入为空或文件不存在，401 表示未能获取遮罩
     */
    public int checkMask(String maskPath) {

        if (TextUtils.isEmpty(maskPath) || !CompositeFileUtils.isFileExists(maskPath)) {
            return 1;
        }

        // The bitmap serves only to show that a mask was produced; its pixels are never read.
        Bitmap bitmap = segCloth.XYAIGetImageMaskFromPath(maskPath, 0, 0.05f);
        if (bitmap == null) {
            return 401;
        }

        // The bitmap is recycled right away to free its memory, and any error while doing so is
        // ignored so the method still returns 0.
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * Releases the native handler, but segCloth still points to the released handle afterwards.
     */
    public void release(){
        segCloth.XYAIReleaseSegHandler();
    }
}
