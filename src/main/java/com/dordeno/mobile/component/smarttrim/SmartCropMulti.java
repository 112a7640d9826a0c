/*
 * Holds one native multi-target crop handle and runs detection on a Bitmap or a file path,
 * returning an AutoCropMulti that the native call fills. checkIsHadPerson builds on those calls by
 * asking for the object count and scanning the returned boxes.
 */
package com.dordeno.mobile.component.smarttrim;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class SmartCropMulti {
    /**
     * Native handle from handleCreateMultiCrop, 0 on failure; MultiCropRelease does not reset it.
     */
    private long handle;

    public SmartCropMulti(boolean isUseFastMode, boolean isUseFixRatio, boolean isUseFilter) {
        handle = QSmartTrim.handleCreateMultiCrop(isUseFastMode, isUseFixRatio, isUseFilter);
    }

    //智能裁剪接口,buffer，多目标
    public AutoCropMulti MultiCropFromBuffer(Bitmap inputBitmap, boolean isCheckIsHadPerson,
                                             boolean isSkipNoLeftOrRight,
                                             boolean isDetectPersonPerfectRect) {
        AIFrameInfo inputFrameInfo = AIFrameInfo.bitmap2FrameInfo(inputBitmap, false);
        AutoCropMulti cropMultiInfo = new AutoCropMulti();
        // The native int status is dropped, so callers read the outcome from the returned object;
        // isCheckIsHadPerson goes to the native isGetObjectNum slot.
        QSmartTrim.MultiCropFromBuffer(handle, inputFrameInfo, isCheckIsHadPerson, isSkipNoLeftOrRight, isDetectPersonPerfectRect, cropMultiInfo);
        return cropMultiInfo;
    }

    //智能裁剪接口,path，多目标
    public AutoCropMulti MultiCropFromPath(String inputImagePath, boolean isCheckIsHadPerson,
                                           boolean isSkipNoLeftOrRight,
                                           boolean isDetectPersonPerfectRect) {
        AutoCropMulti cropMultiInfo = new AutoCropMulti();
        QSmartTrim.MultiCropFromPath(handle, inputImagePath, isCheckIsHadPerson, isSkipNoLeftOrRight, isDetectPersonPerfectRect, cropMultiInfo);
        return cropMultiInfo;
    }

    //多目标释放资源
    public void MultiCropRelease() {
        QSmartTrim.MultiCropRelease(handle);
    }

    //buffer 检测图像内是否有人
    public boolean checkIsHadPerson(Bitmap inputBitmap) {
        // Passing true asks the native call for the object count, with the other two options off.
        AutoCropMulti cropMultiInfo = MultiCropFromBuffer(inputBitmap, true, false, false);
        if (cropMultiInfo == null || cropMultiInfo.mObjectNum <= 0) {
            return false;
        }
        if (cropMultiInfo.mObjectBox == null) {
            return false;
        }
        int nLNum = cropMultiInfo.mObjectBox.length;
        // each object takes five values; a fifth value of 0 counts as a person
        for (int i = 0; i < cropMultiInfo.mObjectNum; i++) {
            // This check stops reads past the array when mObjectNum is larger than the array
            // holds. With mObjectNum 3 and a 10-value array, i 0 and 1 check indices 4 and 9,
            // while i 2 would need index 14 and is skipped.
            if (i * 5 + 4 < nLNum) {
                if (cropMultiInfo.mObjectBox[i * 5 + 4] == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //path 检测图像内是否有人
    public boolean checkIsHadPerson(String inputImagePath) {
        // Runs the same check as the Bitmap overload, with the image read from the path.
        AutoCropMulti cropMultiInfo = MultiCropFromPath(inputImagePath, true, false, false);
        if (cropMultiInfo == null || cropMultiInfo.mObjectNum <= 0) {
            return false;
        }
        if (cropMultiInfo.mObjectBox == null) {
            return false;
        }
        int nLNum = cropMultiInfo.mObjectBox.length;
        // each object takes five values; a fifth value of 0 counts as a person
        for (int i = 0; i < cropMultiInfo.mObjectNum; i++) {
            if (i * 5 + 4 < nLNum) {
                if (cropMultiInfo.mObjectBox[i * 5 + 4] == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
