/*
 * Static helpers that turn media paths and head results into source nodes for a QSlideShowSession
 * and read values from session and style objects. initSourceNodes walks the media list, and
 * buildSourceNode classifies each path with getSourceType. Image nodes get head and face points
 * from the CompositeModel and the HeadMaskInfo group stored for that list index. getStyleItems
 * flattens a style's cover, body and back cover items into one array, and updateResolution sets
 * the session size through two properties.
 */
package com.dordeno.mobile.engine.composite.local.slider;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.entity.HeadMaskInfo;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.entity._LocalSize;
import com.dordeno.mobile.engine.composite.local.util.MediaTypeUtils;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QStyle.QSlideShowSceCfgInfo;
import jallarix.engine.base.QStyle.QSlideShowSceCfgItem;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.slideshowsession.QSlideShowSession.QImageSourceInfo;
import jallarix.engine.slideshowsession.QSlideShowSession.QSourceHeadInfo;
import jallarix.engine.slideshowsession.QSlideShowSession.QSourceInfoNode;
import jallarix.engine.slideshowsession.QSlideShowSession.QVideoSourceInfo;
import jallarix.engine.slideshowsession.QSlideShowSession.QVirtualSourceInfoNode;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class SlideUtils {
    public static final String LOG_TAG = "QESlideUtils";

    /**
     * The node's type comes from getSourceType. Type 2 gets a video info with range (0,-1). Type 1
     * gets an image info with points and heads. Type 0 gets no source info object.
     */
    public static QSourceInfoNode buildSourceNode(int imgIndex, String mstrSourceFile, HeadResultStore headResultStore, CompositeModel compositeModel) {
        QSourceInfoNode node = new QSourceInfoNode();
        node.mstrSourceFile = mstrSourceFile;
        node.mSourceType = SlideUtils.getSourceType(mstrSourceFile);

        switch (node.mSourceType) {
            case 2:
                QVideoSourceInfo videoSrcInfo = new QVideoSourceInfo();
                videoSrcInfo.mSrcRange = new QRange(0, -1);
                node.mSourceInfoObj = videoSrcInfo;
                break;

            case 1: {
                QImageSourceInfo imgSrcInfo = new QImageSourceInfo();
                node.mSourceInfoObj = imgSrcInfo;
                // 赋值 head 点
                if (compositeModel != null && compositeModel.getHeadPoint() != null) {
                    imgSrcInfo.mAppFaceCenterX = compositeModel.getHeadPoint().ix;
                    imgSrcInfo.mAppFaceCenterY = compositeModel.getHeadPoint().iy;
                }
                // (5000,5000) is used whenever the model or its face point is missing. The head
                // point is left unset in that case.
                if (compositeModel != null && compositeModel.getFacePoint() != null) {
                    imgSrcInfo.mFaceCenterX = compositeModel.getFacePoint().ix;
                    imgSrcInfo.mFaceCenterY = compositeModel.getFacePoint().iy;
                } else {
                    imgSrcInfo.mFaceCenterX = 5000;
                    imgSrcInfo.mFaceCenterY = 5000;
                }

                // Without a store, the image has no head info array at all rather than an empty
                // one.
                if (headResultStore == null) {
                    break;
                }

                // Heads are looked up by the source's position in the list. topLeft goes to
                // mAnchroInHead and bottomRight to mAnchroInSource.
                List<HeadMaskInfo> headInfos = headResultStore.getGroupItems(imgIndex);
                imgSrcInfo.mHeadInfo = new QSourceHeadInfo[headInfos.size()];
                for (int index = 0; index < imgSrcInfo.mHeadInfo.length; index++) {
                    imgSrcInfo.mHeadInfo[index] = new QSourceHeadInfo();
                    imgSrcInfo.mHeadInfo[index].mHeadPath = headInfos.get(index).name;
                    imgSrcInfo.mHeadInfo[index].mHeadSize = headInfos.get(index).size;
                    imgSrcInfo.mHeadInfo[index].mAnchroInHead = headInfos.get(index).topLeft;
                    imgSrcInfo.mHeadInfo[index].mAnchroInSource = headInfos.get(index).bottomRight;
                }
            }
            break;

            default:
                break;
        }

        return node;
    }

    /**
     * Returns null when the session gives no list or the list has no entry at index.
     */
    public static QVirtualSourceInfoNode getVirtualSourceNode(QSlideShowSession slideShowSession, int index) {
        QVirtualSourceInfoNode[] nodes = getVirtualSourceNodes(slideShowSession);
        if (nodes == null || nodes.length <= index) {
            return null;
        }
        return nodes[index];
    }

    public static QVirtualSourceInfoNode[] getVirtualSourceNodes(QSlideShowSession slideShowSession) {
        return slideShowSession.getVirtualSourceInfoNodeList();
    }

    /**
     * An empty path returns 0. The image check comes before the video check, so a path that
     * matches both is reported as 1.
     */
    public static int getSourceType(String strFilePath) {
        if (TextUtils.isEmpty(strFilePath)) {
            return 0;
        }

        if (MediaTypeUtils.isImageFile(strFilePath)) {
            return 1;
        }

        if (MediaTypeUtils.isVideoFile(strFilePath)) {
            return 2;
        }

        return 0;
    }

    /**
     * Returns null for an empty path, a failed create or missing config info. Otherwise it
     * concatenates the items in order: cover, body, back cover. For example, 1 cover, 3 body and 1
     * back cover item give 5 entries, with the body items at positions 1 to 3. A null group is
     * skipped.
     */
    public static QSlideShowSceCfgItem[] getStyleItems(String stylePath) {
        if (TextUtils.isEmpty(stylePath)) {
            return null;
        }

        QSlideShowSceCfgItem[] items = null;
        QStyle qStyle = new QStyle();
        int nRet = qStyle.create(stylePath, null, 1);
        if (nRet == 0) {
            QSlideShowSceCfgInfo cfgInfo = qStyle.getSlideShowSceCfgInfo();
            if (cfgInfo != null) {
                int nTotalCount = 0;
                if (cfgInfo.mCoverItem != null) {
                    nTotalCount += cfgInfo.mCoverItem.length;
                }
                if (cfgInfo.mBodyItem != null) {
                    nTotalCount += cfgInfo.mBodyItem.length;
                }
                if (cfgInfo.mBackCoverItem != null) {
                    nTotalCount += cfgInfo.mBackCoverItem.length;
                }
                items = new QSlideShowSceCfgItem[nTotalCount];
                int nCurrentPos = 0;
                if (cfgInfo.mCoverItem != null) {
                    System.arraycopy(cfgInfo.mCoverItem,
                            0,
                            items,
                            nCurrentPos,
                            cfgInfo.mCoverItem.length);
                    nCurrentPos += cfgInfo.mCoverItem.length;
                }
                if (cfgInfo.mBodyItem != null) {
                    System.arraycopy(cfgInfo.mBodyItem,
                            0,
                            items,
                            nCurrentPos,
                            cfgInfo.mBodyItem.length);
                    nCurrentPos += cfgInfo.mBodyItem.length;
                }
                if (cfgInfo.mBackCoverItem != null) {
                    System.arraycopy(cfgInfo.mBackCoverItem,
                            0,
                            items,
                            nCurrentPos,
                            cfgInfo.mBackCoverItem.length);
                }
            }
        }

        // Runs whenever the path was non-empty, including after a failed create, so the style is
        // destroyed before returning.
        qStyle.destroy();
        return items;
    }

    /**
     * The list index is passed as imgIndex, so the head groups must be keyed by the same
     * positions. Only the code of the last inserted source decides the result. If every entry is
     * empty, nRet stays 1 and the method returns false.
     */
    public static boolean initSourceNodes(List<String> sourceList, HeadResultStore headResultStore, CompositeModel compositeModel, QSlideShowSession slideSession) {
        CLogger.logDebug(LOG_TAG, "initSourceNode");
        int nRet = 1;
        for (int index = 0; index < sourceList.size(); index++) {
            String source = sourceList.get(index);
            if (!TextUtils.isEmpty(source)) {
                QSourceInfoNode sourceInfoNode = buildSourceNode(index, source, headResultStore, compositeModel);
                nRet = slideSession.InsertSource(sourceInfoNode);
            }
        }

        return nRet == 0;
    }

    /**
     * Returns false without changing anything when either argument is null. Otherwise it sets the
     * same width and height under 20484 as a QPoint and under 20485 as a QSize.
     */
    public static boolean updateResolution(QSlideShowSession slideShowSession, _LocalSize localSize) {
        CLogger.logDebug(LOG_TAG, "updateSlideSessionResolution");
        if (localSize == null || slideShowSession == null) {
            return false;
        }
        slideShowSession.setProperty(20484, new QPoint(localSize.width, localSize.height));
        slideShowSession.setProperty(20485, new QSize(localSize.width, localSize.height));
        return true;
    }
}
