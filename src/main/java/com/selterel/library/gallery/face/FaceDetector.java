/*
 * Wraps a face-detection engine as a scan filter. The constructor creates the engine once, and
 * accepts and detectFace each run detection on an image path into a fresh result object. The
 * rotation helpers read only the first face of such a result. onDestroy releases the engine, so
 * detection calls should not follow it.
 */
package com.selterel.library.gallery.face;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.mobile.component.facecache.ScanFilter;
import com.dordeno.mobile.component.facecache.ScanPattern;
import com.dordeno.mobile.component.facecache.ScanPatternResolver;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.base.QFaceDTUtils;

public class FaceDetector implements ScanFilter{
    public QFaceDTUtils faceEngine;

    public FaceDetector(){
        faceEngine = new QFaceDTUtils();
        // The engine is built from the project engine, the app context and the face model path,
        // and the detection methods share this one instance.
        faceEngine.Create(ProjectContext.getInstance().getEngine().getEngine(), ContextHolder.getContext(), AppConstants.getFaceModelPath());

    }


    @Override
    public boolean accepts(String path) {
        QFaceDTUtils.QFaceDTResult result = new QFaceDTUtils.QFaceDTResult();
        long startTime = System.currentTimeMillis();
        // If detection throws, the image counts as having no face and the exception is not passed
        // on.
        try {
            faceEngine.DetectFaceByImage(path, result);
        }catch (Exception e){
            AppLogger.debug("FaceCache","isFacePicture Exception:" + e.getMessage());
            return false;
        }
        // The cost is logged only when detection succeeds, because the failure path has already
        // returned.
        long costTime = System.currentTimeMillis() - startTime;
        AppLogger.debug("FaceCache","single image detect cost time:" + costTime + "ms & face count:" + result.faceCount);
        // An image passes only with at least one face: a faceCount of 2 gives true, and 0 gives
        // false.
        return result.faceCount > 0;
    }



    public QFaceDTUtils.QFaceDTResult detectFace(String path){
        // A null or empty path gives null rather than an empty result, so callers must check
        // before passing it to the rotation helpers.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        QFaceDTUtils.QFaceDTResult result = new QFaceDTUtils.QFaceDTResult();
        // Unlike accepts, a failure here is only logged, and the possibly unfilled result is still
        // returned.
        try {
            faceEngine.DetectFaceByImage(path, result);
        }catch (Exception e){
            AppLogger.debug("FaceCache","isFacePicture Exception:" + e.getMessage());
        }
        return result;
    }

    public float[] getRotation(QFaceDTUtils.QFaceDTResult result){
        // Only the first face's rotation is used, however many faces were found.
        if(result.faceCount > 0){
            return result.faceinfo[0].rotation;
        }
        return null;

    }

    public float getRotationZ(QFaceDTUtils.QFaceDTResult result){
        if(result.faceCount > 0){
            // Element 2 of the first face's rotation array is returned, so 0 covers both no face
            // and a zero rotation.
            return result.faceinfo[0].rotation[2];
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        if(faceEngine != null){
            faceEngine.Destroy();
        }
    }

    @Override
    public ScanPattern getPattern() {
        return ScanPatternResolver.resolvePattern(this);
    }
}
