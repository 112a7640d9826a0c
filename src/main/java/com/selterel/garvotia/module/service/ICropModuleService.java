/*
 * A router-exposed crop contract with two entry points: cropping a given input path, or cropping
 * after a gallery pick. Both take a caller Activity and a request code, and the constants name the
 * result extras and a failure code.
 */
package com.selterel.garvotia.module.service;

import android.app.Activity;
import android.os.Bundle;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import javax.annotation.Nonnull;

public interface ICropModuleService extends IBaseKeepProguardService {

    String EXTRA_OUTPUT_CROP_SAVE_PATH = "extra_output_crop_save_path";

    String EXTRA_OUTPUT_CROP_ERROR = "extra_output_crop_error";

    /**
     * This is -1001, a value distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a
     * caller can tell it apart from those two codes.
     */
    int CROP_RESULT_FAILED_CODE = -1001;
    
    /**
     * Only activity and inputPath are marked Nonnull; template, musicPath and musicName carry no
     * annotation.
     */
    void actionStartCropActivityForResult(@Nonnull Activity activity,
                                                 String reportFrom,
                                                 @Nonnull String inputPath,
                                                 VidTemplate template,
                                                 String musicPath,
                                                 String musicName,
                                                 int requestCode);
    
    
    /**
     * Unlike the first entry point there is no input path; extra options travel in customParams.
     */
    void actionStartCropAfterGoGallery(@Nonnull Activity activity,
                                              String reportFrom,
                                              int requestCode, Bundle customParams);
}
