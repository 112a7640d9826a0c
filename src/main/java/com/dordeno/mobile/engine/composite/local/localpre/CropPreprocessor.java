/*
 * Crops an image file to a configured size through the smart-crop component and writes the result
 * as a JPEG. The constructor creates the crop handle and cropImage can use it any number of times.
 * release frees the handle and clears the field, so the instance is not reusable afterwards.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dordeno.mobile.component.smarttrim.QESmartClient;
import com.dordeno.mobile.component.smarttrim.SmartCrop;
import com.dordeno.mobile.engine.composite.local.event.pre.PaddingConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CropPreprocessor implements LocalPreprocessor {
    public SmartCrop smartCrop;

    public CropPreprocessor() {
        smartCrop = QESmartClient.createSmartCrop();
    }

    @Override
    public void release() {
        smartCrop.autoCropRelease();
        smartCrop = null;
    }

    public int cropImage(String srcPath, String dstPath, PaddingConfig paddingConfig) {
        if (paddingConfig == null) {
            return 1;
        }
        // Maps the padding config's type to the crop engine's fill type (0→4, 1→2, 2→3, 3→1); any
        // other type leaves 0.
        int fillType = 0;
        switch (paddingConfig.type) {
            case 0:
                fillType = 4;
                break;
            case 1:
                fillType = 2;
                break;
            case 2:
                fillType = 3;
                break;
            case 3:
                fillType = 1;
                break;
        }
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(srcPath));
            Bitmap image = BitmapFactory.decodeStream(inputStream);
            if (image != null) {
                // Target width, height and the padding settings come from the config. A null
                // result means no crop was produced and falls through to the failure code 1.
                Bitmap maskImg = smartCrop.autoCropWithSideLengthFromBuffer(image,
                        paddingConfig.width, paddingConfig.height, true, true,
                        true, fillType, paddingConfig.enablePadding, 0.5f, paddingConfig.paddingType);
                if (maskImg != null) {
                    File img = new File(dstPath);
                    BufferedOutputStream bufferedoutputStream = new BufferedOutputStream(new
                            FileOutputStream(img));
                    // Encodes as JPEG at quality 80; success (0) is reported only after the stream
                    // is flushed and closed.
                    maskImg.compress(Bitmap.CompressFormat.JPEG, 80, bufferedoutputStream);
                    bufferedoutputStream.flush();
                    bufferedoutputStream.close();
                    inputStream.close();
                    return 0;
                }
            }
            inputStream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on undecodable input, a null crop result or any thrown error, all reported as 1.
        return 1;
    }

}
