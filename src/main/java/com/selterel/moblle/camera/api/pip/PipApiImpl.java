/*
 * Builds a picture-in-picture camera effect from clip descriptions. setPipSources turns each
 * ClipInfo into a QPIPSource whose content is a one-clip storyboard made by createStoryboard.
 * createStoryboard calls createPipClip, which opens the file, copies its clip and centres it in
 * the frame at its own aspect ratio through PipGeometry and PipEffectHelper. applySources then
 * wraps all sources in one frame parameter sized by the current width, height and duration, and
 * hands it to the camera engine as a single effect. Duration and size are read only in
 * applySources, so setDuration and setFrameSize must come before setPipSources to take effect.
 */
package com.selterel.moblle.camera.api.pip;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QPIPFrameParam;
import com.mediarecorder.engine.QPIPSource;
import com.lorlavia.mobile.project.project.LayerItem;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.bean.ClipInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

public class PipApiImpl extends CameraApiBase implements PipApi {

    public static final String TAG = "PipAPIImpl";
    public static final int DEFAULT_WIDTH = 720;
    public static final int DEFAULT_HEIGHT = 720;

    public PipListener listener;
    /**
     * Width and height stay 720 by 720 until setFrameSize is called.
     */
    public int width = DEFAULT_WIDTH;
    public int height = DEFAULT_HEIGHT;
    /**
     * Only the frame parameter from the latest applySources call is kept; applySources
     * uninitialises the old one before building the next.
     */
    public QPIPFrameParam frameParam;
    public long duration;
    /**
     * Created on the first createPipClip call and reused afterwards, so its propertyData is
     * rebuilt for each clip.
     */
    public PipEffectHelper effectHelper;

    public PipApiImpl(@NonNull PipListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the camera engine's setEffect code. Each source goes into the element slot named by
     * its idx.
     */
    public final int applySources(List<QPIPSource> sources) {
        if (frameParam != null) {
            frameParam.uninit();
        }
        frameParam = new QPIPFrameParam();
        frameParam.init(listener.getAppContext().getEngine(), duration, width, height, 0);
        for (QPIPSource source : sources) {
            frameParam.setElementSource(source.idx, source);
        }
        QCamEffect qCamEffect = new QCamEffect();
        qCamEffect.type = 3;
        qCamEffect.src = frameParam;
        qCamEffect.startPos = 0;
        qCamEffect.isExported2Video = false;
        qCamEffect.ZOrder = 105;
        return listener.getCamEngine().setEffect(false, new QCamEffect[]{qCamEffect});
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setPipSources(Collection<ClipInfo> clipInfos) {
        // A null or empty collection returns at once, leaving any effect already applied in place.
        if (clipInfos == null || clipInfos.size() == 0) {
            return;
        }
        List<QPIPSource> sources = new ArrayList<>(clipInfos.size());
        for (ClipInfo clipInfo : clipInfos) {
            QPIPSource source = new QPIPSource();
            source.setType(clipInfo.getSource());
            source.idx = clipInfo.getIndex();
            source.setRotation(clipInfo.getDuration());
            // Each clip gets its own storyboard, framed by the clip's width and height and built
            // from its path and start and end positions.
            QStoryboard storyboard = createStoryboard(clipInfo.getPath(), clipInfo.getStartPos(), clipInfo.getEndPos(), new QPoint(clipInfo.getWidth(), clipInfo.getHeight()));
            source.setSrc(storyboard);
            sources.add(source);
        }
        applySources(sources);
    }

    @Override
    public void setFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null for a null input or a nonzero duplicate code, uninitialising the unfinished
     * copy in that case; the caller still owns sourceClip.
     */
    public final QClip duplicateClip(QClip sourceClip) {
        if (null == sourceClip) {
            return null;
        }

        QClip qClip = new QClip();
        int resultCode = sourceClip.duplicate(qClip);
        if (resultCode != 0) {
            qClip.unInit();
            return null;
        }
        return qClip;
    }

    public final QClip createClip(String path, QEngine engine) {
        QClip clip = new QClip();
        QMediaSource mediaSource = new QMediaSource(0, false, path);
        // A nonzero init code gives null instead of a half-built clip.
        int nret = clip.init(engine, mediaSource);
        if (0 != nret) {
            return null;
        }
        return clip;
    }

    /**
     * Returns null for an empty path or when the file cannot be opened or copied. The opened clip
     * is released right after duplication, so only the copy is configured and returned.
     */
    public final QClip createPipClip(String path, LayerItem layerItem, QPoint frame) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        QEngine streamEngine = listener.getAppContext().getEngine();
        QClip sourceClip = createClip(path, streamEngine);

        QClip mQClip = null;
        if (sourceClip != null) {
            mQClip = duplicateClip(sourceClip);
            sourceClip.unInit();
        }
        if (mQClip == null) {
            return null;
        }

        QVideoInfo srcVideoInfo = (QVideoInfo) mQClip.getProperty(12291);
        float srcAspectRatio = 0;
        int srcWidth = 0;
        int srcHeight = 0;
        // When the video info is missing, srcWidth and srcHeight stay 0.
        if (srcVideoInfo != null) {
            srcWidth = srcVideoInfo.get(3);
            srcHeight = srcVideoInfo.get(4);
            AppLogger.info(TAG, "[createQClip] width: " + srcWidth
                    + " height: " + srcHeight + " path: " + path);
        }

        int layerPriority = layerItem.getPriority();
        // A priority is set only when it is positive.
        if (layerPriority > 0) {
            mQClip.setProperty(12315, layerPriority);
        }

        int len = layerItem.getGroupId() - layerItem.getId();
        // The range starts at the layer id and spans groupId minus id, and is set only when
        // neither is -1; for example, id 1000 and groupId 4000 give start 1000 and length 3000.
        if (layerItem.getId() != -1 && layerItem.getGroupId() != -1) {
            QRange range = new QRange();
            range.set(0, layerItem.getId());
            range.set(1, len);
            mQClip.setProperty(12318, range);
        }

        srcAspectRatio = srcWidth * 1.0f / srcHeight;
        MSize originSize = new MSize(srcWidth, srcHeight);
        MSize scalePipSize = new MSize(frame.x, frame.y);
        MSize srcAdaptSize = SizeUtils.fitSize(originSize, scalePipSize);

        // Compares the target width plus 10 with the width fitSize gives the source; if fitSize
        // returns 720 for a 720-wide frame, the scale is 730 / 720, about 1.014.
        float mPipInitScale = ((scalePipSize.width + 10.f) * 1.0f) / srcAdaptSize.width;

        MSize frameSize = new MSize(frame.x, frame.y);
        // pipSize is the largest size at the source ratio that fits the frame, and fitFrameRect
        // centres it in units of 1/10000 of the frame.
        MSize pipSize = PipGeometry.fitToRatio(frameSize, srcAspectRatio);
        Rect fitFrameRect = PipGeometry.computeRelativeRect(pipSize, frameSize);

        mQClip.setProperty(12321, Boolean.valueOf(true));

        if (effectHelper == null) {
            effectHelper = new PipEffectHelper(listener.getAppContext().getEngine());
        }

        // Attaches or reuses the template effect on this clip and fills propertyData from it,
        // which the block below edits.
        effectHelper.loadPropertyData(mQClip);

        int arScale = 0;
        int angleX = 0;
        int angleY = 0;
        int transparent = 255;
        // Writes slots 0-5 and 9-12 while slots 6-8 keep their template values, so at least 13
        // entries are needed, the written ones non-null.
        if (effectHelper != null && effectHelper.propertyData != null) {
            // For example, a scale of 1.014 gives (int)(11.014 * 5000) = 55070.
            arScale = (int) ((mPipInitScale + 10) * 5000f);

            effectHelper.propertyData[0].mValue = angleX;
            effectHelper.propertyData[1].mValue = angleY;
            effectHelper.propertyData[2].mValue = 0;
            effectHelper.propertyData[3].mValue = transparent;
            effectHelper.propertyData[4].mValue = arScale;
            effectHelper.propertyData[5].mValue = arScale;
            effectHelper.propertyData[9].mValue = fitFrameRect.left;
            effectHelper.propertyData[10].mValue = fitFrameRect.top;
            effectHelper.propertyData[11].mValue = fitFrameRect.right;
            effectHelper.propertyData[12].mValue = fitFrameRect.bottom;

            // Sends the edited entries back to the same effect on the clip.
            PipEffectHelper.applyPropertyData(mQClip, effectHelper.propertyData);
        }

        return mQClip;
    }

    /**
     * Returns null for an empty path or a failed storyboard init. The frame point is set on the
     * storyboard and also passed to createPipClip, so both use the same size.
     */
    public final QStoryboard createStoryboard(String path, int startPos, int endPos, QPoint frame) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        QStoryboard qStoryboard = new QStoryboard();
        int ret = qStoryboard.init(listener.getAppContext().getEngine(), null);
        if (ret != 0) {
            return null;
        }

        qStoryboard.setProperty(16395, frame);
        LayerItem layerItem = new LayerItem(startPos, endPos);
        QClip qClip = createPipClip(path, layerItem, frame);
        qStoryboard.insertClip(qClip, 0);
        return qStoryboard;
    }
}
