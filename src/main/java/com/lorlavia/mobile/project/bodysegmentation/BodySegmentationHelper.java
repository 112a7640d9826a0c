/*
 * Turns person photos into cropped images and matching body masks for templates whose rule type is
 * multi_body_segmentation. One shared instance, created lazily through InstanceHolder, holds a
 * segmenter and a face detector bound to the project engine, the parsed template rule, and two
 * result lists. Callers run parseRule first, then generateMasks on the input paths, and read
 * getOutputPaths and getMaskPaths afterwards. The lists keep growing across runs until
 * clearResults is called. applyToTemplate copies the rule's image count onto a template.
 */
package com.lorlavia.mobile.project.bodysegmentation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QFaceDTUtils;
import jallarix.engine.base.QSegmentUtils;
import jallarix.engine.base.QUtils;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;

public class BodySegmentationHelper {

    public static final String MULTI_BODY_TYPE = "multi_body_segmentation";
    /**
     * Read once when the class loads, so it does not follow later changes to the mask images path.
     */
    public static final String CACHE_DIR = AppInitManager.getMaskImagesPath();

    /**
     * Both engine tools are created in the constructor and kept for the life of the shared
     * instance.
     */
    public final QFaceDTUtils faceDetector = new QFaceDTUtils();
    public final QSegmentUtils segmenter = new QSegmentUtils();
    /**
     * Filled only by generateMasks; this list and maskPaths are appended to separately, so an
     * index in one need not match the same index in the other.
     */
    public List<String> outputPaths = new ArrayList<>();
    public ArrayList<String> maskPaths = new ArrayList<>();
    public TemplateRuleModel templateRule;


    /**
     * The project engine and context must be ready before the first getInstance call, because both
     * tools are created against them here.
     */
    public BodySegmentationHelper() {
        segmenter.Create(ProjectContext.getInstance().getEngine().getEngine(), ProjectContext.getInstance().getContext(), AppConstants.getEngineParam());
        faceDetector.Create(ProjectContext.getInstance().getEngine().getEngine(), ProjectContext.getInstance().getContext(), AppConstants.getEngineParam());
    }

    /**
     * The holder class is loaded on first use, so INSTANCE is built on the first getInstance call
     * rather than when BodySegmentationHelper loads.
     */
    public static class InstanceHolder {
        public static final BodySegmentationHelper INSTANCE = new BodySegmentationHelper();

        public static BodySegmentationHelper getInstance() {
            return INSTANCE;
        }
    }

    public static BodySegmentationHelper getInstance() {
        return BodySegmentationHelper.InstanceHolder.getInstance();
    }

    /**
     * Asks the segmenter for a mask bitmap of the image at path, passing 0 as the second argument.
     */
    public QBitmap getMaskBitmap(String path) {
        return segmenter.GetMaskByBMPByImgPath(path, 0);
    }

    /**
     * Returns the live list, so caller changes affect the helper's state.
     */
    public ArrayList<String> getMaskPaths() {
        return maskPaths;
    }

    public List<String> getOutputPaths() {
        return outputPaths;
    }

    public boolean isMultiBodyTemplate() {
        // False when no rule has been parsed or its type differs from MULTI_BODY_TYPE.
        if (templateRule != null && MULTI_BODY_TYPE.equals(templateRule.getType())) {
            return true;
        }
        return false;
    }

    public void parseRule(String rule) {
        // Empty or null input leaves any earlier rule in place rather than clearing it.
        if (!TextUtils.isEmpty(rule)) {
            templateRule = new Gson().fromJson(rule, TemplateRuleModel.class);
        }
    }

    /**
     * Returns a fresh result object filled by the detector; faceinfo stays null when nothing is
     * written into it.
     */
    public final QFaceDTUtils.QFaceDTResult detectFaces(String inputPath) {
        QFaceDTUtils.QFaceDTResult faceDTResult = new QFaceDTUtils.QFaceDTResult();
        faceDetector.DetectFaceByImage(inputPath, faceDTResult);
        return faceDTResult;
    }


    /**
     * Empties both result lists; call this between runs so old paths are not mixed with new ones.
     */
    public void clearResults() {
        outputPaths.clear();
        maskPaths.clear();
    }

    /**
     * parseRule must have set a rule with a non-null rule body before this runs, because both are
     * dereferenced for every image that gets a mask rectangle.
     */
    public void generateMasks(List<String> inputPaths) {
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                try {
                    dir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        QRect pExtRect = null;
        for (String inputPath : inputPaths) {
            String fileName = FileUtils.getFileName(inputPath);
            // The output keeps the input's extension, while both mask names are forced to .png.
            // For example, photo.jpg gives output-photo.jpg, mask-photo.png and
            // maskOutput-photo.png.
            String outputPath = CACHE_DIR + File.separator + "output-" + fileName;
            // A non-.png name must contain a dot; otherwise lastIndexOf returns -1 and substring
            // throws.
            if (!fileName.endsWith(".png")) {
                fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".png";
            }
            String maskPath = CACHE_DIR + File.separator + "mask-" + fileName;
            String maskOutputPath = CACHE_DIR + File.separator + "maskOutput-" + fileName;
            // Reset for each image so that a failed segmentation cannot reuse the previous image's
            // rectangle.
            pExtRect = null;

            // The segmenter writes the mask file to maskPath and returns the body's bounding
            // rectangle. An OutOfMemoryError is logged and leaves the rectangle null, so that
            // image is skipped.
            try {
                pExtRect = segmenter.GetMaskRectByImgPath(inputPath, maskPath, 0);
            } catch (OutOfMemoryError e) {
                AppLogger.debug("BodySegmentationHelper", e.getLocalizedMessage());
                e.printStackTrace();
            }

            if (pExtRect != null) {
                QUtils.PreprocessArgs preArgs = new QUtils.PreprocessArgs();
                // Crop mode 1 tries preprocess type 2 with head sizing and falls back to type 1
                // when no face is found; any other crop mode uses type 1 directly.
                if (templateRule.getRule().getCropMode() == 1) {
                    preArgs.type = 2;
                    QFaceDTUtils.QFaceDTResult dtResult = detectFaces(inputPath);
                    if (dtResult.faceinfo == null) {
                        preArgs.type = 1;
                    } else {
                        // Head width is one tenth of the first face's width: a face from left 100
                        // to right 400 gives (400 - 100) / 10 = 30.
                        preArgs.geo.headWidth = (int) ((dtResult.faceinfo[0].faceRect.right - dtResult.faceinfo[0].faceRect.left) / 10);
                    }
                } else {
                    preArgs.type = 1;
                }
                // The crop geometry comes from the body rectangle: left 50, top 80, right 650,
                // bottom 980 gives x 50, y 80, width 600, height 900.
                preArgs.geo.x = (int) pExtRect.left;
                preArgs.geo.y = (int) pExtRect.top;
                preArgs.geo.height = (int) (pExtRect.bottom - pExtRect.top);
                preArgs.geo.width = (int) (pExtRect.right - pExtRect.left);
                preArgs.targetHeight = templateRule.getRule().getTargetHeight();
                preArgs.targetWidth = templateRule.getRule().getTargetWidth();
                preArgs.targetHeadSize = templateRule.getRule().getTargetHeadSize();

                // A return of 0 means success, and only then is the path recorded.
                int result = QUtils.preprocessImg(ProjectContext.getInstance().getEngine().getEngine(), inputPath, outputPath, preArgs);
                if (result == 0) {
                    outputPaths.add(outputPath);
                }

                // The mask is preprocessed with the same arguments as the photo so the two stay
                // aligned; its result is recorded separately, so one can succeed while the other
                // fails.
                result = QUtils.preprocessImg(ProjectContext.getInstance().getEngine().getEngine(), maskPath, maskOutputPath, preArgs);
                if (result == 0) {
                    maskPaths.add(maskOutputPath);
                }
            }
        }
    }

    /**
     * Always marks the template for body segmentation with 1. The image count is set only when the
     * rule has a rule body, but templateRule itself must already be set.
     */
    public void applyToTemplate(VidTemplate template) {
        template.setBodySegment(1);
        if (templateRule.getRule() != null) {
            template.setTemplateImgLength(templateRule.getRule().getImageNumber());
        }
    }


    /**
     * Gson target for the rule JSON that parseRule reads. Gson can use the private no-argument
     * constructor, so remark and type stay "" when their keys are missing, while rule stays null.
     */
    public static class TemplateRuleModel implements Serializable {

        private String remark = "";
        private String type = "";
        private int width = 0;
        private int height = 0;
        private RuleModel rule;
        private static final long serialVersionUID = -3698089070696085968L;

        private TemplateRuleModel() {
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public RuleModel getRule() {
            return rule;
        }

        public void setRule(RuleModel rule) {
            this.rule = rule;
        }
    }

    /**
     * Nested rule body: the image count for templates, the crop mode that chooses face-aware
     * preprocessing, and the target size and head size passed to QUtils.preprocessImg.
     */
    public static class RuleModel implements Serializable {
        private static final long serialVersionUID = 819787796279972577L;
        private int imageNumber;
        /**
         * Only the value 1 selects the face-detection path in generateMasks.
         */
        private int cropMode;
        private int targetWidth;
        private int targetHeight;
        private int targetHeadSize;

        private RuleModel() {
        }

        public int getImageNumber() {
            return imageNumber;
        }

        public void setImageNumber(int imageNumber) {
            this.imageNumber = imageNumber;
        }

        public int getCropMode() {
            return cropMode;
        }

        public void setCropMode(int cropMode) {
            this.cropMode = cropMode;
        }

        public int getTargetWidth() {
            return targetWidth;
        }

        public void setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
        }

        public int getTargetHeight() {
            return targetHeight;
        }

        public void setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        public int getTargetHeadSize() {
            return targetHeadSize;
        }

        public void setTargetHeadSize(int targetHeadSize) {
            this.targetHeadSize = targetHeadSize;
        }
    }
}
