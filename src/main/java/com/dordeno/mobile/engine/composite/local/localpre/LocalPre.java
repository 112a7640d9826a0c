/*
 * Runs on-device preprocessing of composite image layers by sending each configured event type to
 * an AI preprocessor. Static checks first test whether the needed component classes can be loaded,
 * so a scene is routed to local processing only when every event is supported. At run time
 * processOutputs picks source layers per event and calls processLayer. processLayer rotates,
 * crops, then chains the remaining steps so that each step's output file becomes the next step's
 * input. initClient creates preprocessors lazily on first use, they stay in the instance fields
 * across calls, and release frees them together.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.mobile.component.facelandmark.QEFaceClient;
import com.dordeno.mobile.component.facemorphing.QEFaceMorphingClient;
import com.dordeno.mobile.component.segcloth.QESegClothClient;
import com.dordeno.mobile.component.seghead.QESegHeadClient;
import com.dordeno.mobile.component.seghead.SegHeadHandle;
import com.dordeno.mobile.component.seghead.SegHeadResult;
import com.dordeno.mobile.component.segment.QESegmentClient;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.component.smarttrim.QESmartClient;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.HeadEvent;
import com.dordeno.mobile.engine.composite.local.event.PreprocessEvent;
import com.dordeno.mobile.engine.composite.local.event.ProcessRule;
import com.dordeno.mobile.engine.composite.local.event.SceneRule;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.PathSuffixUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallarix.engine.base.QFaceDTUtils;
import jallarix.utils.QRect;

public class LocalPre {
    public enum AIType {
        Crop,           //裁剪
        Segment,        //人像抠图
        Face,           //人脸检测
        SegHead,        //头部抠图
        SegCloth,       //衣服抠图
        FaceMorphing;   //美型
    }

    /**
     * Model code reported for each type by getAvailableModelCodes; Face has no entry, so it is
     * never reported.
     */
    public static final Map<AIType, String> MODEL_CODES = new HashMap<>();

    static {
        MODEL_CODES.put(AIType.Crop, "1");
        MODEL_CODES.put(AIType.Segment, "2");
        MODEL_CODES.put(AIType.SegHead, "100");
        MODEL_CODES.put(AIType.SegCloth, "15");
        MODEL_CODES.put(AIType.FaceMorphing, "13");
    }

    /**
     * Each preprocessor stays null until initClient creates it and is reset to null by release.
     */
    public CropPreprocessor cropPre;
    public SegmentPreprocessor segmentPre;
    public FacePreprocessor facePre;
    public SegHeadPreprocessor segHeadPre;
    public SegClothPreprocessor segClothPre;
    public PathPreprocessor faceMorphingPre;

    /**
     * 能否使用该功能模块
     *
     * @param type AI模型类型
     * @return 错误码
     */
    public static int checkAvailability(AIType type) {
        // Referencing a class literal forces the class to load. If a component library is not on
        // the classpath the load throws (typically NoClassDefFoundError), the catch swallows it
        // and 303 is returned. Composite types check every component they depend on; for example,
        // SegHead needs the face, segment and seg-head clients. A null or unlisted type returns
        // 302.
        int result = 303;
        try {
            if (type == AIType.Crop) {
                QESmartClient.class.toString();
            } else if (type == AIType.Segment) {
                QESegmentClient.class.toString();
            } else if (type == AIType.Face) {
                QEFaceClient.class.toString();
            } else if (type == AIType.SegHead) {
                QEFaceClient.class.toString();
                QESegmentClient.class.toString();
                QESegHeadClient.class.toString();
            } else if (type == AIType.SegCloth) {
                QEFaceClient.class.toString();
                QESegmentClient.class.toString();
                QESegClothClient.class.toString();
            } else if (type == AIType.FaceMorphing) {
                QEFaceClient.class.toString();
                QEFaceMorphingClient.class.toString();
            } else {
                return 302;
            }
            result = 0;
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 指定的 sceneRule 能否使用本地预处理
     */
    public static int checkEventModels(SceneRule sceneRule) {
        // sceneRule and its processRule must be non-null. Returns 0 when there are no events and 1
        // for a null event or one without process events. Otherwise it returns the first non-zero
        // availability code met in order. Event types map as 1/16→Crop, 2→Segment, 5/100→SegHead,
        // 15→SegCloth and 13→FaceMorphing; any other type yields 302. Example: types [1, 7] pass
        // the Crop check, then stop with 302.
        int result = 0;
        PreprocessEvent[] eventDataSources = sceneRule.processRule.eventDataSources;
        if (eventDataSources == null || eventDataSources.length < 1) {
            return result;
        }
        for (PreprocessEvent event : eventDataSources) {
            if (event == null) {
                return 1;
            }
            if (event.processEvents == null || event.processEvents.length < 1) {
                return 1;
            }
            for (HeadEvent headEvent : event.processEvents) {
                switch (headEvent.type) {
                    case 1:
                    case 16:
                        result = checkAvailability(AIType.Crop);
                        break;
                    case 2:
                        result = checkAvailability(AIType.Segment);
                        break;
                    case 5:
                    case 100:
                        result = checkAvailability(AIType.SegHead);
                        break;
                    case 15:
                        result = checkAvailability(AIType.SegCloth);
                        break;
                    case 13:
                        result = checkAvailability(AIType.FaceMorphing);
                        break;
                    default:
                        result = 302;
                        break;
                }
                if (0 != result) {
                    return result;
                }
            }
        }
        return result;
    }

    public static List<String> getAvailableModelCodes() {
        List<String> codes = new ArrayList<>();
        // Iteration follows HashMap order, so the order of the returned codes is not fixed.
        for (AIType type : MODEL_CODES.keySet()) {
            if (0 == checkAvailability(type)) {
                codes.add(MODEL_CODES.get(type));
            }
        }
        return codes;
    }


    /***********************************************  实例方法  ***********************************************/

    public int processOutputs(String path, List<String> srcSegments,
                              List<String> outputSegments, CompositeModel model,
                              HeadResultStore headStore, ProcessRule processRule) {

        // With no rule or no events the sources pass through unchanged, so the output list mirrors
        // the input.
        if (processRule == null ||
                processRule.eventDataSources == null ||
                processRule.eventDataSources.length < 1) {
            outputSegments.addAll(srcSegments); // 直接 copy
            return 0;
        }

        int result = 0;
        for (PreprocessEvent event : processRule.eventDataSources) {
            // A positive index is one-based and picks a single source, wrapping by modulo: index 3
            // with 2 sources gives (3 - 1) % 2 = 0, the first source. Zero or a negative index
            // applies the event to every source in turn.
            if (event.index > 0) {
                int index = event.index - 1;
                String srcPath = srcSegments.get(index % srcSegments.size());
                // Names combine the directory prefix, the current time and an MD5 of the source
                // path; path is prefixed with no separator added.
                String outputPath = path + "output-" + System.currentTimeMillis() +
                        PathSuffixUtils.md5(srcPath) + ".PNG";
                result = processLayer(index, path, srcPath, outputPath,
                        model, headStore, event);
                // Stops at the first failing layer; outputs already appended stay in
                // outputSegments.
                if (result != 0) {
                    return result;
                } else {
                    outputSegments.add(outputPath);
                }
            } else {
                for (int layerIndex = 0; layerIndex < srcSegments.size(); layerIndex++) {
                    String srcPath = srcSegments.get(layerIndex % srcSegments.size());
                    String outputPath = path + "output-" + System.currentTimeMillis() +
                            PathSuffixUtils.md5(srcPath) + ".PNG";
                    result = processLayer(layerIndex, path, srcPath, outputPath, model, headStore, event);
                    if (result != 0) {
                        return result;
                    } else {
                        outputSegments.add(outputPath);
                    }
                }
            }
        }

        return result;
    }

    public final int processLayer(int layerIndex, String path, String srcPath, String outputPath,
                                  CompositeModel model, HeadResultStore headStore, PreprocessEvent rule) {

        // Returns 1 when the event has no steps to run.
        if (rule == null || rule.processEvents == null || rule.processEvents.length < 1) {
            return 1;
        }

        int result = 0;
        // rotatePath holds the working image that each step reads; it starts as the untouched
        // source.
        String rotatePath = srcPath;

        //旋转
        String preResultPath = null;
        // An empty result means no rotated copy was made, and the original source is used.
        String imagePath = PreprocessArgsBuilder.rotatePath(srcPath, path);
        if (!TextUtils.isEmpty(imagePath)) {
            rotatePath = imagePath;
        }

        //裁剪
        String resultPath = "";
        // Only the first crop event (type 1 or 16) is applied, and it runs before every other step
        // wherever it sits in the list. Its output replaces the working image only if the file was
        // actually written.
        for (HeadEvent headEvent : rule.processEvents) {
            if (headEvent.type == 1 || headEvent.type == 16) {
                resultPath = path + "temp-" + System.currentTimeMillis() +
                        CompositeFileUtils.getFileNameWithoutExtension(rotatePath) + ".PNG";
                result = initClient(AIType.Crop);
                if (0 != result) {
                    return result;
                }
                result = cropPre.cropImage(rotatePath, resultPath, headEvent.imageCropEvent);
                if (0 != result) {
                    return result;
                }
                if (CompositeFileUtils.isFileExists(resultPath)) {
                    rotatePath = resultPath;
                }

                // Head segmentation here acts only as a gate: its mask is discarded, and only a
                // failure code stops the layer.
                if (model != null && model.getHeadPoint() != null) {
                    result = applyHeadSegment(rotatePath);
                    if (0 != result) {
                        return result;
                    }
                }
                break;
            }
        }

        // Runs the remaining steps in list order, chaining files: each step reads rotatePath and
        // writes preResultPath, which becomes the next input when it exists. Example: events [1,
        // 2, 13] crop to A, segment A into B, then keep B as the face-morphing result.
        for (HeadEvent headEvent : rule.processEvents) {
            switch (headEvent.type) {
                case 1:
                case 16:
                    continue;
                case 2:
                    preResultPath = path + "temp-" + System.currentTimeMillis() +
                            CompositeFileUtils.getFileNameWithoutExtension(rotatePath) + ".PNG";
                    result = initClient(AIType.Segment);
                    if (0 != result) {
                        return result;
                    }
                    QRect rect = null;
                    // Face alignment of type 2 needs a face rectangle. Any exception thrown while
                    // detecting or reading it is caught and leaves rect null.
                    if (rule.enableImageAlign && rule.imageAlign != null &&
                            rule.imageAlign.type == 2) {
                        result = initClient(AIType.Face);
                        if (0 != result) {
                            return result;
                        }
                        try {
                            QFaceDTUtils.QFaceDTResult faceDTResult = facePre.detectFaces(rotatePath);
                            // Uses the first detected face only.
                            rect = faceDTResult.faceinfo[0].faceRect;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The face rectangle, possibly null, is passed to segmentation along with the
                    // whole event.
                    result = segmentPre.preprocessMask(layerIndex, path, rotatePath,
                            preResultPath, headStore, rule, rect);
                    break;
                case 15:
                    preResultPath = path + "temp-" + System.currentTimeMillis() +
                            CompositeFileUtils.getFileNameWithoutExtension(rotatePath) + ".PNG";
                    result = initClient(AIType.SegCloth);
                    if (0 != result) {
                        return result;
                    }
                    result = segClothPre.applySegClothMask(layerIndex, path, rotatePath,
                            preResultPath, headStore, headEvent);
                    break;
                case 5:
                case 100:
                    preResultPath = path + "temp-" + System.currentTimeMillis() +
                            CompositeFileUtils.getFileNameWithoutExtension(rotatePath) + ".PNG";
                    result = initClient(AIType.SegHead);
                    if (0 != result) {
                        return result;
                    }
                    // The event type is passed through, since both 5 and 100 lead here.
                    result = segHeadPre.preprocess(headEvent.type, layerIndex, path, rotatePath,
                            preResultPath, model, headStore, headEvent, rule);
                    break;
                case 13:
                    result = initClient(AIType.Face);
                    if (0 != result) {
                        return result;
                    }
                    // The working image must contain a face, otherwise 306 is returned before the
                    // morphing client is initialised.
                    if (!facePre.hasFace(rotatePath)) {
                        return 306;
                    }
                    result = initClient(AIType.FaceMorphing);
                    if (0 != result) {
                        return result;
                    }
                    // Records the downloaded replacement image and its order in headStore; this
                    // returns 521 or 522 when no URL is set or the download fails.
                    result = faceMorphingPre.setSourcePath(headStore, headEvent);
                    // the image itself is kept as the result of this step
                    preResultPath = rotatePath;
                    break;
                default:
                    result = 302;
                    break;
            }

            if (0 != result) {
                return result;
            }

            // resultPath follows the last completed step even when its file is missing, so a
            // missing final output ends in 305 below.
            resultPath = preResultPath;
            if (CompositeFileUtils.isFileExists(preResultPath)) {
                rotatePath = preResultPath;
            }

        }

        // 305 covers both the case where no step produced a path and a path whose file does not
        // exist.
        if (TextUtils.isEmpty(resultPath) ||
                !CompositeFileUtils.isFileExists(resultPath)) {
            return 305;
        }

        // Copies rather than moves, so the temp files remain under path.
        CompositeFileUtils.copyFile(resultPath, outputPath);
        return result;
    }

    public final int applyHeadSegment(String imagePath) {
        // Creates and releases its own seg-head handle on each call, independent of segHeadPre;
        // initClient only makes sure the client library is initialised. Returns 503 when no mask
        // is produced.
        int result = initClient(AIType.SegHead);
        if (0 != result) {
            return result;
        }
        SegHeadHandle segHeadHandle = QESegHeadClient.createAISegHead(new SegInitParams());
        Bitmap bitmap = CompositeFileUtils.loadBitmap(LocalComposeEnv.getAppContext(), imagePath);
        SegHeadResult segHeadResult = segHeadHandle.getSegHeadResult(bitmap, null);
        segHeadHandle.release();
        if (segHeadResult == null || segHeadResult.mask == null) {
            return 503;
        }
        // Both bitmaps are recycled once the mask has confirmed success.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (segHeadResult.mask != null && !segHeadResult.mask.isRecycled()) {
            segHeadResult.mask.recycle();
        }
        return 0;
    }

    public void release() {
        // Nulling each field lets a later initClient call recreate the preprocessor.
        if (cropPre != null) {
            cropPre.release();
            cropPre = null;
        }

        if (segmentPre != null) {
            segmentPre.release();
            segmentPre = null;
        }

        if (facePre != null) {
            facePre.release();
            facePre = null;
        }

        if (segHeadPre != null) {
            segHeadPre.release();
            segHeadPre = null;
        }

        if (segClothPre != null) {
            segClothPre.release();
            segClothPre = null;
        }

        if (faceMorphingPre != null) {
            faceMorphingPre.release();
            faceMorphingPre = null;
        }
    }

    /**
     * 初始化资源
     */
    public final int initClient(AIType type) {
        // A non-null field skips initialisation, so repeat calls for the same type do nothing.
        // SegCloth and FaceMorphing also initialise the face client they depend on. Any throwable
        // leaves result at 303; if it is thrown before assignment, the field stays null and the
        // next call retries. An unknown or null type returns 302.
        int result = 303;
        try {
            if (type == AIType.Crop) {
                if (cropPre == null) {
                    QESmartClient.init(LocalComposeEnv.getAppContext());
                    cropPre = new CropPreprocessor();
                }
            } else if (type == AIType.Segment) {
                if (segmentPre == null) {
                    QESegmentClient.init(LocalComposeEnv.getAppContext());
                    segmentPre = new SegmentPreprocessor();
                }
            } else if (type == AIType.Face) {
                if (facePre == null) {
                    QEFaceClient.init(LocalComposeEnv.getAppContext());
                    facePre = new FacePreprocessor();
                }
            } else if (type == AIType.SegHead) {
                if (segHeadPre == null) {
                    QESegHeadClient.init(LocalComposeEnv.getAppContext());
                    segHeadPre = new SegHeadPreprocessor();
                }
            } else if (type == AIType.SegCloth) {
                if (segClothPre == null) {
                    QEFaceClient.init(LocalComposeEnv.getAppContext());
                    QESegClothClient.init(LocalComposeEnv.getAppContext());
                    segClothPre = new SegClothPreprocessor();
                }
            } else if (type == AIType.FaceMorphing) {
                if (faceMorphingPre == null) {
                    QEFaceClient.init(LocalComposeEnv.getAppContext());
                    QEFaceMorphingClient.init(LocalComposeEnv.getAppContext());
                    faceMorphingPre = new PathPreprocessor();
                }
            } else {
                return 302;
            }
            result = 0;
        } catch (Throwable ignored) {
        }
        return result;
    }

}
