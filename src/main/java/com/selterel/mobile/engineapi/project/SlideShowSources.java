/*
 * Loads media file paths into a slideshow session and then binds them to the first scene clip of
 * that session's storyboard. insertSources classifies each non-empty path with getSourceType (1
 * for an image, 2 for a video, 0 otherwise), builds a source node with defaults for that type and
 * inserts it into the session. applyExternalSources separately reads the session's storyboard and
 * assigns the paths to the element slots of clip 0, reusing the list cyclically when there are
 * more slots than paths. getSourceType depends only on MediaFileUtils' file-type lookup of the
 * path.
 */
package com.selterel.mobile.engineapi.project;

import android.text.TextUtils;

import com.privatra.jallarix.common.MediaFileUtils;

import java.util.ArrayList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

public class SlideShowSources {

    /**
     * Returns 1 when nothing is inserted, for example with an empty list, only empty paths or a
     * null session. A null session still gets its nodes built, but they are dropped.
     */
    public static synchronized int insertSources(QSlideShowSession session, ArrayList<String> sourcePaths) {
        int nRet;
        int nSourceType;
        QSlideShowSession.QSourceInfoNode pSourceInfo;
        QSlideShowSession.QImageSourceInfo imgSourceInfo;
        QSlideShowSession.QVideoSourceInfo vidSourceInfo;
        nRet = 1;
        for (int i = 0; i < sourcePaths.size(); i++) {
            String szSourceFilePath = sourcePaths.get(i);
            if (TextUtils.isEmpty(szSourceFilePath))
                continue;
            pSourceInfo = new QSlideShowSession.QSourceInfoNode();
            pSourceInfo.mstrSourceFile = szSourceFilePath;
            pSourceInfo.mRotation = 0;
            nSourceType = getSourceType(szSourceFilePath);
            // A type-0 path, neither image nor video, is still inserted, but with no
            // mSourceInfoObj attached.
            pSourceInfo.mSourceType = nSourceType;

            if (nSourceType == 1) {
                imgSourceInfo = new QSlideShowSession.QImageSourceInfo();
                imgSourceInfo.mbFaceDetected = false;
                imgSourceInfo.mFaceCenterX = 5000;
                imgSourceInfo.mFaceCenterY = 5000;
                pSourceInfo.mSourceInfoObj = imgSourceInfo;
            } else if (nSourceType == 2) {
                vidSourceInfo = new QSlideShowSession.QVideoSourceInfo();
                vidSourceInfo.mSrcRange = new QRange(0, -1);
                pSourceInfo.mSourceInfoObj = vidSourceInfo;
            }

            if (session != null) {
                // Each insert overwrites nRet, so the value returned is the code from the last
                // path inserted.
                nRet = session.InsertSource(pSourceInfo);
            }
        }
        return nRet;
    }

    /**
     * qSlideShowSession must be non-null. sourcePaths must be non-empty whenever the clip has
     * elements, otherwise the modulo divides by zero.
     */
    public static synchronized void applyExternalSources(QSlideShowSession qSlideShowSession, ArrayList<String> sourcePaths) {
        QStoryboard storyboard = qSlideShowSession.GetStoryboard();
        QSceneClip clip;
        QEffect.QEffectExternalSource extSource = null;
        if (storyboard != null) {
            clip = (QSceneClip) storyboard.getClip(0);
            if (clip != null) {
                int nExtSrcCount = clip.getElementCount();
                for (int j = 0; j < nExtSrcCount; j++) {
                    // Element j takes path j modulo the list size: with 5 elements and 2 paths,
                    // elements 0 to 4 get paths 0, 1, 0, 1, 0. An empty path leaves that element's
                    // external source unchanged.
                    if (!TextUtils.isEmpty(sourcePaths.get(j % sourcePaths.size()))) {
                        extSource = new QEffect.QEffectExternalSource();
                        QRect qRect = new QRect(0, 0, 10000, 10000);
                        extSource.mCropRect = qRect;
                        extSource.mRotation = 0;
                        QRange qRangeTrim = new QRange(0, -1);
                        extSource.mDataRange = qRangeTrim;
                        QMediaSource qMediaSource = new QMediaSource(0, false, sourcePaths.get(j % sourcePaths.size()));
                        extSource.mSource = qMediaSource;
                        clip.setExternalSource(j, extSource);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for an empty path or for a file type that MediaFileUtils classes as neither image
     * nor video.
     */
    public static int getSourceType(String szPath) {

        int nRet = 0;
        if (TextUtils.isEmpty(szPath))
            return nRet;
        int mediaType = MediaFileUtils.getFileType(szPath);
        if (MediaFileUtils.isImageFileType(mediaType)) {
            nRet = 1;//图片
        } else if (MediaFileUtils.isVideoFileType(mediaType)) {
            nRet = 2;//视频
        }

        return nRet;
    }
}
