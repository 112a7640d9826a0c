/*
 * Wraps a face detector that is created with the compose engine and app context on construction
 * and destroyed by release. Both queries run detection on an image file and differ only in what
 * they return.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import jallarix.engine.base.QFaceDTUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;

/**
 * 人脸检测
 */
public class FacePreprocessor implements LocalPreprocessor {
    public QFaceDTUtils detector;

    public FacePreprocessor() {
        detector = new QFaceDTUtils();
        detector.Create(LocalComposeEnv.getEngine(), LocalComposeEnv.getAppContext(), "");
    }

    @Override
    public void release() {
        detector.Destroy();
        detector = null;
    }

    public boolean hasFace(String imagePath) {
        QFaceDTUtils.QFaceDTResult faceDTResult = new QFaceDTUtils.QFaceDTResult();
        detector.DetectFaceByImage(imagePath, faceDTResult);

        // True when detection finds at least one face.
        return faceDTResult.faceCount > 0;
    }

    public QFaceDTUtils.QFaceDTResult detectFaces(String imagePath) {
        QFaceDTUtils.QFaceDTResult faceDTResult = new QFaceDTUtils.QFaceDTResult();
        detector.DetectFaceByImage(imagePath, faceDTResult);

        return faceDTResult;
    }

}
