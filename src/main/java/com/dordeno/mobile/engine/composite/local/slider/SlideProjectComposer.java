/*
 * Builds a slide show session from a theme and a media list, and blocks until the engine reports
 * that the storyboard is loaded. composeProject reads the resolution from the theme file, creates
 * the session, sets two fade properties, the resolution and the theme, then merges the stored head
 * mask paths into the media list and inserts one source per entry. MakeStoryboard reports progress
 * through a listener that writes errors into the shared result and wakes the waiting caller on
 * status 8. After a successful load, bindExternalSources attaches the preprocessed mask tags to
 * the first scene clip.
 */
package com.dordeno.mobile.engine.composite.local.slider;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.entity._LocalSize;
import com.dordeno.mobile.engine.composite.local.util.MediaSizeUtils;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeOperation;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * fun： Android 对 AE 等闷声 slide 模版工程文件拼接成功后，返回去 slideSession 的工具类。
 */
public class SlideProjectComposer {
    public static final String PROJECT_TAG = "SlideProject";

    /**
     * Used as the first value of both fade objects.
     */
    public static final Integer FADE_DURATION = 2000;

    /**
     * Runs on the calling thread and blocks in lock.wait() until the session listener reports
     * status 8. It also changes the caller's mediaList by inserting the head paths into it.
     */
    public static QEComposePrjResult composeProject(long  theme, List<String> mediaList, HeadResultStore headResultStore, CompositeModel compositeModel) {
        // get resolution from theme file.
        QEComposePrjResult result = new QEComposePrjResult();
        QSize resolution = MediaSizeUtils.getMediaSize(LocalComposeEnv.getXytFilePath(theme));
        // Returns errCode 50 without creating a session when no size can be read from the theme
        // file.
        if (resolution == null) {
            result.errCode = 50;
            result.slideShowSession = null;
            return result;
        }

        // create slide session
        QSlideShowSession slideShowSession = new QSlideShowSession();
        int nRet = slideShowSession.init(LocalComposeEnv.getEngine(), null);
        // A non-zero init code becomes the result's errCode, and the method returns before
        // anything else is set on the session.
        if (nRet == 0) {
            result.slideShowSession = slideShowSession;
        } else {
            result.errCode = nRet;
        }

        if (!result.isSuccess()) {
            return result;
        }

        //update fade.
        QFade fadeIn = new QFade();
        // The two fades use the same duration and opposite values: 0 to 100 for the object set
        // under 20486, and 100 to 0 for the one under 20487.
        fadeIn.set(0, FADE_DURATION);
        fadeIn.set(1, 0);
        fadeIn.set(2, 100);
        slideShowSession.setProperty(20486, fadeIn);

        QFade fadeOut = new QFade();
        fadeOut.set(0, FADE_DURATION);
        fadeOut.set(1, 100);
        fadeOut.set(2, 0);
        slideShowSession.setProperty(20487, fadeOut);

        // update slide session resolution
        SlideUtils.updateResolution(slideShowSession, new _LocalSize(resolution.mWidth, resolution.mHeight));

        // set theme and style info.
        slideShowSession.SetTheme(theme);

        // With exactly one stored entry, its paths go in front of the media. Otherwise they are
        // appended. This changes the list positions that initSourceNodes uses as image indices.
        if (headResultStore.getCount() == 1) {
            mediaList.addAll(0, headResultStore.getPaths());
        } else {
            mediaList.addAll(headResultStore.getPaths());
        }

        // init source info
        SlideUtils.initSourceNodes(mediaList, headResultStore, compositeModel, slideShowSession);

        // Shared between the listener, which notifies, and this thread, which waits after
        // MakeStoryboard returns.
        Object lock = new Object();
        // make slide session and compose finish callback
        nRet = slideShowSession.MakeStoryboard(resolution, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                if (state == null) {
                    return 1044487;
                }

                CLogger.logDebug(PROJECT_TAG, "SlideSession onSessionStatus: State = " + state.getStatus()
                        + " ErrCode = " + state.getErrorCode()
                        + " Duration = " + state.getDuration()
                        + " CurrTime = " + state.getCurrentTime());

                // This code only sets templateMissing and leaves errCode alone. Any other non-zero
                // code overwrites errCode, so the last reported error is the one kept.
                if (9428997 == state.getErrorCode()) {
                    CLogger.logDebug(PROJECT_TAG, "load SlideSession QERR_COMMON_TEMPLATE_MISSING");
                    result.templateMissing = true;
                } else {
                    if (state.getErrorCode() != 0) {
                        result.errCode = state.getErrorCode();
                    }
                }

                if (8 == state.getStatus()) {
                    synchronized (lock) {
                        lock.notify();
                        CLogger.logDebug(PROJECT_TAG, "load SlideSession notify");
                    }
                }
                return 0;
            }
        }, new IQThemeOperationListener() {
            @Override
            public int onThemeOperation(QThemeOperation themeOperation) {
                return 0;
            }
        });


        // A failed MakeStoryboard returns at once with no wait and no session in the result.
        if (nRet != 0) {
            result.errCode = nRet;
            result.slideShowSession = null;
            return result;
        }

        // wait until the session reports the storyboard is loaded
        synchronized (lock) {
            try {
                CLogger.logDebug(PROJECT_TAG, "load SlideSession wait");
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        CLogger.logDebug(PROJECT_TAG, "load SlideSession error loadResult=" + result);
        // The session is uninitialized on failure and removed from the result. Sources are not
        // bound then.
        if (!result.isSuccess() && result.slideShowSession != null) {
            result.slideShowSession.unInit();
            result.slideShowSession = null;
            return result;
        }

        bindExternalSources(slideShowSession, headResultStore);
        return result;
    }

    /**
     * Returns without change when the store or the storyboard is null. Tag order decides the
     * external source index: a tag at list position i is bound as source i.
     */
    public static void bindExternalSources(QSlideShowSession slideShowSession, HeadResultStore headResultStore) {
        if (headResultStore == null) {
            return;
        }

        QStoryboard storyboard = slideShowSession.GetStoryboard();
        if (storyboard == null) {
            return;
        }

        // Sets property 12376 to true on every clip. A failure on one clip stops the loop, and it
        // is printed rather than thrown.
        try {
            int clipCount = storyboard.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                storyboard.getClip(i).setProperty(12376, true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Only the first clip is checked, and sources are bound only when it is a QSceneClip.
        QClip clip = storyboard.getClip(0);
        if (clip instanceof QSceneClip) {
            QSceneClip sceneClip = (QSceneClip) clip;
            List<String> internalHeadPaths = headResultStore.getTags();
            // Empty tags are skipped but still take up their index, so later tags keep their
            // positions.
            for (int index = 0; index < internalHeadPaths.size(); index++) {
                if (TextUtils.isEmpty(internalHeadPaths.get(index))) {
                    continue;
                }
                QEffect.QEffectExternalSource mediaSource = new QEffect.QEffectExternalSource();
                mediaSource.mCropRect = new QRect(0, 0, 10000, 10000);
                mediaSource.mRotation = 0;
                mediaSource.mDataRange = new QRange(0, -1);
                mediaSource.mSource = new QMediaSource(0, false, internalHeadPaths.get(index));
                sceneClip.setExternalSource(index, mediaSource);
            }
        }
    }
}
