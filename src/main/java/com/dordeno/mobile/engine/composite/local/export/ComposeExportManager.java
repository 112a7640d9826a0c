/*
 * Exports a slideshow session's storyboard to a file and reports the outcome to an ExportListener.
 * startExport duplicates the storyboard and sizes it, then either saves a single bitmap for image
 * output or has startProducer configure a QProducer that encodes into a temp file. The engine
 * calls back into onSessionStatus, which turns states into READY and RUNNING events and, on the
 * final state, calls handleStop. handleStop runs once per export, picks cancel, failure or
 * success, moves the temp file to the output path, and can schedule destroy followed by RELEASED.
 * Most methods synchronize on the instance, and cancel works by setting cancelCode, which
 * onSessionStatus hands back to the engine.
 */
package com.dordeno.mobile.engine.composite.local.export;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity._LocalSize;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.MediaSizeUtils;
import com.dordeno.mobile.engine.composite.local.util.SizeUtils;
import com.dordeno.mobile.engine.composite.local.util.StoragePaths;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.engine.composite.util.RectUtils;
import com.dordeno.mobile.engine.composite.util.ThumbnailUtil;

import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.base.QWatermark;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * 合成导出类，负责合成的生产、合成事件消息和监听的回调
 */
public class ComposeExportManager implements IQSessionStateListener, ExportController {
    public static final String TAG = "_BaseExportManager";
    public static final int DEFAULT_FPS = 30; // 默认帧率
    public static final int GIF_FPS = 15; // 如果是 gif 则帧率设置低至 15
    /**
     * Set by startExport and read by the codec, fps, bitrate and watermark helpers; it is null
     * before the first export, which getEncodeFlags and getDecoderType allow for.
     */
    public CompositeModel compositeModel;
    /**
     * The duplicate taken in startExport; destroy unInits it.
     */
    public volatile QStoryboard storyboard = null;
    public volatile QProducer producer = null; // 负责合成引擎和编码封装
    /**
     * Replaced by initSourceStream, which closes the previous one first; destroy closes it too.
     */
    public volatile QSessionStream sessionStream = null;
    public volatile String outputPath = null; // 真实输出路径
    /**
     * The file the producer writes to; handleStop moves it to outputPath on success, and destroy
     * deletes any leftover.
     */
    public volatile String tempPath = null;
    /**
     * RUNNING is sent only when the new percent is larger than this, so progress reported to the
     * listener never goes backwards.
     */
    public volatile int lastPercent = 0;
    /**
     * Makes handleStop a one-shot for each export; startExport clears it through resetStopFlag.
     */
    public volatile boolean stopHandled = false;
    /**
     * Holds an error seen in a running-state callback, so that the later stop callback reports it
     * even if that state carries no error.
     */
    public volatile int engineErrorCode = 0;
    /**
     * Returned from every onSessionStatus call; cancel sets it to a nonzero value, and handleStop
     * checks for that value to report CANCEL instead of failure or success.
     */
    public volatile int cancelCode = 0;
    public static final int MAX_PERCENT = 100; // 100%

    public volatile ExportListener listener;

    /**
     * 枚举合成状态
     */
    public enum ExportEvent {
        READY, RUNNING, SUCCESS, FAILED, CANCEL, RELEASED
    }

    public ComposeExportManager(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the export temp dir, then "temp_engine_", then the destination's base name, then the
     * extension exactly as getExtension returns it. A destination with base name "clip" therefore
     * becomes tmpdir + "temp_engine_clip" + extension.
     */
    public final String buildTempPath(String destPath) {
        destPath = CompositeFileUtils.resolveLocalPath(destPath);
        StringBuilder builder = new StringBuilder();
        builder.append(StoragePaths.getExportTmpPath(LocalComposeEnv.getAppContext()));
        String extension = CompositeFileUtils.getExtension(destPath);
        builder.append("temp_engine_");
        builder.append(CompositeFileUtils.getFileNameWithoutExtension(destPath));
        builder.append(extension);
        return builder.toString();
    }

    @Override
    public synchronized int cancel() {
        CLogger.logNormal(TAG, "cancel");
        cancelCode = 9428996;
        LocalComposeEnv.getThreadPool().runInBackground(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                // Takes the same lock as destroy, so the producer cannot be nulled out between the
                // null check and the calls.
                synchronized (ComposeExportManager.this) {
                    if (producer != null) {
                        CLogger.logNormal(TAG, "m_Producer.cancel enter");
                        producer.cancel();
                        producer.deactiveStream();
                    }
                }
            }
        });
        return 0;
    }

    @Override
    public synchronized int pause() {
        CLogger.logNormal(TAG, "pause");
        return producer != null ? producer.pause() : 0;
    }

    @Override
    public synchronized int resume() {
        CLogger.logNormal(TAG, "resume");
        return producer != null ? producer.resume() : 0;
    }

    @Override
    public synchronized int changeToBack() {
        CLogger.logNormal(TAG, "change2Back");
        if (producer != null) {
            producer.setCPUOverloadLevel(1);
        }
        return 0;
    }

    @Override
    public synchronized int changeToFore() {
        CLogger.logNormal(TAG, "change2Fore");
        int result = 0;
        if (producer != null) {
            producer.setCPUOverloadLevel(3);
            result = producer.resume();
        }
        return result;
    }

    /**
     * Releases in a fixed order: the producer is deactivated and stopped before the stream it
     * reads is closed, and the stream is closed before the storyboard it opened. Each field is
     * nulled, so a second call only repeats the temp-file check.
     */
    public final synchronized void destroy() {
        CLogger.logNormal(TAG, "destroy");
        if (producer != null) {
            producer.deactiveStream();
            producer.stop();
            producer.unInit();
            producer = null;
        }

        if (sessionStream != null) {
            sessionStream.close();
            sessionStream = null;
        }

        if (storyboard != null) {
            storyboard.unInit();
            storyboard = null;
        }

        // After a successful rename or copy the temp file is gone, so this only removes partial or
        // failed output.
        if (CompositeFileUtils.isFileExists(tempPath)) {
            CompositeFileUtils.deleteFile(tempPath);
        }
    }

    /**
     * Returns 1 for a null argument, 2 when no storyboard can be duplicated, the same codes for an
     * empty output path and a gif sent to a non-.gif path, and otherwise 0 or startProducer's
     * code. The first two returns skip handleStop, so the listener hears nothing.
     */
    public synchronized int startExport(QSlideShowSession qSlideShowSession,
                                        CompositeModel compositeModel) {
        if (qSlideShowSession == null || compositeModel == null) {
            return 1;
        }

        this.storyboard = qSlideShowSession.DuplicateStoryboard();
        if (storyboard == null) {
            return 2;
        }

        CLogger.logNormal(TAG, "method export: params=" + compositeModel);
        if (TextUtils.isEmpty(compositeModel.getOutputPath())) {
            String errorMsg = "outputPath is null";
            // Passing false here means the duplicated storyboard is not released; only destroy
            // frees it.
            handleStop(1, errorMsg, false);
            return 1;
        }

        String destFilePath = CompositeFileUtils.resolveLocalPath(compositeModel.getOutputPath());
        if (compositeModel.isGif() && !destFilePath.endsWith(".gif")) { // gif 情况下只能导出 gif
            String errorMsg = "exportProject gif only support .gif";
            handleStop(2, errorMsg, false);
            return 2;
        }

        // Must run before any engine callback for this export: it clears the one-shot flag and any
        // earlier cancel, so a previous run's cancel does not turn this export into a CANCEL.
        resetStopFlag();
        cancelCode = 0;
        engineErrorCode = 0;
        this.compositeModel = compositeModel;

        // 获取 storyboard 的大小
        _LocalSize original_size = MediaSizeUtils.getStoryboardSize(storyboard);
        // If the size resized for the export type is invalid, it falls back to fields 3 and 4 of
        // the storyboard's video info as width and height. A size that is still null becomes 0×0,
        // which later makes initSourceStream fail with 1.
        _LocalSize size = SizeUtils.resizeForLevel(compositeModel.getExpType(), original_size);
        if (SizeUtils.isInvalid(size)) {
            QVideoInfo info = MediaSizeUtils.getVideoInfo(storyboard);
            if (info != null) {
                size = new _LocalSize(info.get(3), info.get(4));
            }

            if (size == null) {
                size = new _LocalSize(0, 0);
            }
        }

        this.outputPath = compositeModel.getOutputPath();
        // Image output is finished right here: one bitmap is rendered and saved, and
        // listener.onSuccess is called directly on the calling thread. It skips sendEvent,
        // handleStop, the temp file and the RELEASED event.
        if (compositeModel.getFileType() != null && compositeModel.getFileType() == CompositeModel.MediaType.IMAGE) {
            Bitmap bitmap = ThumbnailUtil.createStoryboardBitmap(storyboard, size.width, size.height);
            ThumbnailUtil.saveBitmap(this.outputPath, bitmap);
            listener.onSuccess(this.outputPath);
            return 0;
        }

        // The export size must be applied to the storyboard before the producer and stream are set
        // up from it.
        MediaSizeUtils.applyExportSize(storyboard, size);

        // start export
        int errCode = startProducer(this.outputPath, size);
        // release is true here, so the failure also schedules destroy, which undoes whatever part
        // of startProducer had already succeeded.
        if (errCode != 0) {
            handleStop(errCode, "projectExportUtils.startProducer fail", true);
        }

        return errCode;
    }

    /**
     * Returns 1024 when a model exists, it does not force software codec and the API level is 18
     * or higher, or when the model prefers H.265. Otherwise it returns 512, for example with a
     * software codec and no H.265 preference, or with no model at all.
     */
    public final int getEncodeFlags() {
        if (compositeModel != null
                && !compositeModel.isSoftwareCodec()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return 1024;
        }
        if (compositeModel != null && compositeModel.isH265First()) {
            return 1024;
        }
        return 512;
    }

    /**
     * Returns 2 when there is no model, the model forces software codec, or the API level is below
     * 16; otherwise it returns 4.
     */
    public final int getDecoderType() {
        if (compositeModel == null
                || compositeModel.isSoftwareCodec()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return 2;
        }
        return 4;
    }

    /**
     * Steps run in order, and the first failure returns its code without cleanup; the caller's
     * handleStop with release handles that. The steps are: check the path is writable, check there
     * is enough free space, prepare the temp path, pick the mode and muxer, init the producer,
     * choose fps and bitrate, set the properties, open the source stream, activate it, and start.
     */
    public final int startProducer(String destPath, _LocalSize size) {
        CLogger.logNormal(TAG, "startProducer");
        int result = CompositeFileUtils.checkWritable(destPath);
        if (result != 0) {
            CLogger.logNormal(TAG, "startProducer checkFile fail:" + result);
            return result;
        }

        long lDiskSpace = CompositeFileUtils.getAvailableSpace(destPath);
        // 20 × 1024 × 1024 = 20,971,520 bytes. Free space equal to this still fails with 22.
        long lMinSpace = 20 * 1024 * 1024;
        if (lDiskSpace <= lMinSpace) {
            CLogger.logNormal(TAG, "startProducer checkSpace fail:" + result);
            return 22;
        }

        tempPath = buildTempPath(destPath);
        // Removes a temp file left by an earlier run with the same destination name before
        // encoding into it.
        if (CompositeFileUtils.isFileExists(tempPath)) {
            CompositeFileUtils.deleteFile(tempPath);
        }

        producer = new QProducer();
        // Mode 12 replaces the default 4 only when H.265 is preferred and the engine reports
        // hardware encode capability with 12 at this exact width and height.
        int nMode = 4;
        if (compositeModel.isH265First() && QUtils.QueryHWEncCap(LocalComposeEnv.getEngine(),
                12, size.width, size.height)) {
            nMode = 12;
        }

        int nSrcMode = 1;
        int nMuxerType = 2;
        // Gif and webp override the mode and muxer chosen above, including an H.265 choice, and
        // each turns on its own encoder property first.
        if (compositeModel.isGif()) {
            nMuxerType = 18;
            nMode = 10;
            nSrcMode = 1;
            result = producer.setProperty(24580, true);
            if (result != 0) {
                CLogger.logNormal(TAG, "startProducer setProperty GIF_ENCODER fail:" + result);
                return result;
            }
        } else if (compositeModel.isWebp()) {
            nMuxerType = 1;
            nMode = 2;
            nSrcMode = 4;
            result = producer.setProperty(24585, true);
            if (result != 0) {
                CLogger.logNormal(TAG, "startProducer setProperty WEBP_ENCODER fail:" + result);
                return result;
            }
        }

        result = producer.init(LocalComposeEnv.getEngine(), this);
        if (result != 0) {
            CLogger.logNormal(TAG, "startProducer mProducer.init fail:" + result);
            return result;
        }

        int encodeFlag = getEncodeFlags();
        boolean bConstRateOpen = false;
        int streamFps;
        // A custom fps above 0 also switches constant-rate output on; otherwise gif uses 15 and
        // everything else uses the storyboard's own rate, computed with 30 as the default.
        if (compositeModel.getCustomFps() > 0) {
            bConstRateOpen = true;
            streamFps = compositeModel.getCustomFps();
        } else if (compositeModel.isGif()) {
            streamFps = GIF_FPS;
        } else {
            streamFps = QUtils.calStoryboardFps(storyboard, DEFAULT_FPS);
        }

        // The engine estimate is made with a literal 3 as the decoder argument. A custom bitrate
        // replaces it outright; otherwise it is scaled, so an estimate of 4,000,000 with scale 1.5
        // becomes 6,000,000.
        long lVideoBitrate = calcVideoBitrate(streamFps, encodeFlag, nMode, 3, size.width, size.height);
        if (compositeModel.getCustomBitrate() > 0) {
            lVideoBitrate = compositeModel.getCustomBitrate();
        } else {
            lVideoBitrate *= compositeModel.getVideoBitrateScales();
        }
        CLogger.logDebug(TAG, "calcVideoBitrate lVideoBitrate=" + lVideoBitrate + ";scale=" + compositeModel.getVideoBitrateScales() + "; encodeType=" + encodeFlag);

        // The frame rate is passed multiplied by 1000, so 30 fps becomes 30000. The space limit
        // keeps 500 × 1024 = 512,000 bytes back from the free space measured earlier, and the
        // range covers the whole storyboard duration.
        QProducerProperty property = new QProducerProperty(nMuxerType, nMode, nSrcMode, streamFps * 1000,
                (int) lVideoBitrate,
                lDiskSpace - 500 * 1024,
                tempPath,
                encodeFlag,
                new QRange(0, storyboard.getDuration()),
                3,
                40,
                null
        );

        // 常量帧率
        property.bConstRateOpen = bConstRateOpen;
        // With constant rate the cap equals the chosen fps; otherwise it is 15 for gif and 30 for
        // everything else.
        if (bConstRateOpen) {
            property.maxExpFps = streamFps;
        } else {
            property.maxExpFps = compositeModel.isGif() ? GIF_FPS : DEFAULT_FPS;
        }

        // Modify parameters
        result = producer.setProperty(24577, property);
        if (result != 0) {
            CLogger.logNormal(TAG, "startProducer setProperty PROP_PARAM fail:" + result);
            return result;
        }

        // init Source
        result = initSourceStream(storyboard, size);
        if (result != 0) {
            CLogger.logNormal(TAG, "startProducer create QSteam fail:" + result);
            return result;
        }

        if (compositeModel.isWebp()) {
            // sessionStream is non-null here, because initSourceStream returned 0 only after
            // assigning it.
            sessionStream.setConfig(2147483734L, true);
        }

        // Activate stream
        result = producer.activeStream(sessionStream);
        if (result != 0) {
            CLogger.logNormal(TAG, "startProducer mProducer.activeStream fail:" + result);
            return result;
        }

        // A value for this property that is at least the free space measured earlier aborts with
        // 22, the same code as the low-space check.
        long remaining_space = (Long) producer.getProperty(24579);
        if (lDiskSpace <= remaining_space) {
            return 22;
        }

        // Exceptions thrown by start are logged and reported as 1, so the caller still goes
        // through handleStop.
        try {
            result = producer.start();
            if (result != 0) {
                CLogger.logNormal(TAG, "startProducer mProducer.start fail:" + result);
                return result;
            }
        } catch (Exception e) {
            CLogger.logNormal(TAG, "startProducer exception:" + e.getMessage());
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    /**
     * Returns null when either dimension is 0 or negative, and initSourceStream treats that as
     * failure 1. The client and screen rectangles are the same object.
     */
    public static QDisplayContext createDisplayContext(int nWidth, int nHeight, int resampleMode) {
        QDisplayContext displayContext = null;
        if (nWidth > 0 && nHeight > 0) {
            final QRect clientRect = new QRect(0, 0, nWidth, nHeight);
            final QRect screenRect = clientRect;

            displayContext = new QDisplayContext(clientRect, screenRect, 0, 0, 0,
                    65537, resampleMode);
        }

        return displayContext;
    }

    /**
     * The frame size and the render target size both come out as dstSize, because the screen rect
     * spans (0,0) to (width,height); 1280×720 gives 1280×720 for both.
     */
    public final int initSourceStream(QStoryboard storyboard, _LocalSize dstSize) {
        CLogger.logNormal(TAG, "initSourceStream");
        int grabWidth = dstSize.width;
        int grabHeight = dstSize.height;
        int resampleMode = 2;
        QDisplayContext displayContext = createDisplayContext(grabWidth, grabHeight, resampleMode);
        if (displayContext == null) {
            // param is wrong
            CLogger.logNormal(TAG, "initSourceStream fail: displayContext is null");
            return 1;
        }

        CLogger.logNormal(TAG, "createClipStream decoderType=" + this.getDecoderType());
        QSessionStreamOpenParam open_param;
        open_param = new QSessionStreamOpenParam();
        open_param.mDecoderUsageType = this.getDecoderType();
        open_param.mFrameSize.mWidth = grabWidth;
        open_param.mFrameSize.mHeight = grabHeight;
        QRect clientRect = displayContext.getScreenRect();
        open_param.mRenderTargetSize.mWidth = clientRect.right - clientRect.left;
        open_param.mRenderTargetSize.mHeight = clientRect.bottom - clientRect.top;
        open_param.mResampleMode = displayContext.getResampleMode();
        open_param.mRotation = displayContext.getRotation();

        // fill watermark param
        if (compositeModel.isWatermark()) {
            String watermarkThemeId = compositeModel.getWatermarkThemeId();
            if (!TextUtils.isEmpty(watermarkThemeId)) {
                long id = RectUtils.parseHexLong(watermarkThemeId);
                if (id > 0) {
                    QWatermark qWatermark = new QWatermark();
                    int ret = qWatermark.open(LocalComposeEnv.getEngine(), id, null, new QSize(grabWidth, grabHeight));
                    // If the watermark fails to open it is closed and left out, and the export
                    // goes on without one.
                    if (ret != 0) {
                        CLogger.logNormal(TAG, "");
                        qWatermark.close();
                    } else {
                        List<String> watermarkTitles = compositeModel.getWatermarkTitles();
                        if (watermarkTitles != null && watermarkTitles.size() > 0) {
                            if (qWatermark.getTitleCount() > 0) {
                                // Titles are applied by index up to the smaller of the two counts:
                                // 3 watermark slots and 2 titles set slots 0 and 1 and leave slot
                                // 2 unchanged.
                                for (int i = 0; i < qWatermark.getTitleCount(); i++) {
                                    if (i < watermarkTitles.size()) {
                                        qWatermark.setTitle(i, watermarkTitles.get(i));
                                    }
                                }
                            }
                        }
                        open_param.mWatermark = qWatermark;
                    }
                }
            }
        }

        // Closes a stream from an earlier call before opening the new one.
        if (sessionStream != null) {
            sessionStream.close();
            sessionStream = null;
        }


        // Initialize the video object
        QSessionStream session = new QSessionStream();
        // On failure the new session is not stored, so sessionStream stays null and the caller
        // gets the open status.
        int status = session.open(1, storyboard, open_param);
        if (status != 0) {
            CLogger.logNormal(TAG,
                    "initSourceStream fail,open stream error =" + status + ",storyboard.getDuration ="
                            + storyboard.getDuration());
            return status;
        }

        sessionStream = session;
        return status;
    }

    /**
     * Derives the extra mode from the encode flags with getEncodeMode and passes everything to the
     * engine's bitrate calculation.
     */
    public static long calcVideoBitrate(final int fps, final int enType, final int encodeMode, final int decoderType, int videoWidth, int videoHeight){
        int extMode = getEncodeMode(enType);
        return QUtils.caculateVideoBitrate(LocalComposeEnv.getEngine(), encodeMode, fps, videoWidth, videoHeight, extMode, enType, decoderType);
    }

    /**
     * Encode flags of 512 map to 1; any other value, such as 1024, maps to 2.
     */
    public static int getEncodeMode(final int enType){
        return enType == 512 ? 1 : 2;
    }

    @Override
    public int onSessionStatus(QSessionState qSessionState) {
        int errorCode = qSessionState.getErrorCode();
        int status = qSessionState.getStatus();
        int duration = qSessionState.getDuration();
        int curPercent = (duration != 0) ? (100 * qSessionState.getCurrentTime() / qSessionState.getDuration()) : 0;
        CLogger.logNormal(TAG, "export video onSessionStatus: state=" + status + ",errorCode"
                + errorCode + ";currPercent=" + curPercent);

        if (qSessionState.getStatus() == 1) {
            sendEvent(new ExportEventMessage(ExportEvent.READY));
        } else {
            // On the final state, a stored engineErrorCode takes precedence over the state's own
            // code.
            if (qSessionState.getStatus() == 4) {
                this.lastPercent = curPercent;
                if (engineErrorCode != 0) {
                    errorCode = engineErrorCode;
                }
                // When no error code is available, the OR of the component error fields is used,
                // and if that is also 0, handleStop treats the export as a success.
                this.handleStop(errorCode == 0 ? getEngineErrorCode(qSessionState) : errorCode, "Error in engine export", true);
            } else if (qSessionState.getStatus() == 2) {
                if (errorCode != 0) {
                    this.engineErrorCode = errorCode;
                    // Stores the error for the final callback and returns the same nonzero value
                    // that cancel uses, without sending progress.
                    return 9428996;
                }

                if ((qSessionState.getStatus() != 0)
                        || (curPercent > this.lastPercent)) {
                    this.lastPercent = curPercent;
                    sendEvent(new ExportEventMessage(ExportEvent.RUNNING, curPercent));
                }
            } else {
                qSessionState.getStatus();
            }
        }

        return cancelCode;
    }

    public final int getEngineErrorCode(QSessionState engineState) {
        // Combines the fields bitwise, so 0x1 and 0x4 give 0x5; a nonzero result means at least
        // one component reported an error.
        return engineState.aPrcErr | engineState.vDecErr
                | engineState.vPrcErr;
    }

    /**
     * 合成事件消息，成功、进度、失败、输出路径
     */
    public static class ExportEventMessage {
        public ExportEvent event;
        public int progress;
        public int errorCode;
        public String errorMessage;
        public String outputPath;

        public ExportEventMessage(ExportEvent event) {
            this.event = event;
        }

        public ExportEventMessage(ExportEvent event, int progress) {
            this.event = event;
            this.progress = progress;
        }

        public ExportEventMessage(ExportEvent event, String outPutPath) {
            this.event = event;
            this.outputPath = outPutPath;
        }

        public ExportEventMessage(ExportEvent event, int errorCode, String errorMessage) {
            this.event = event;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * The lock only covers posting. The listener is read when the runnable runs on the main
     * thread, and if it is null at that point the event is dropped.
     */
    public final synchronized void sendEvent(final ExportEventMessage message) {
        LocalComposeEnv.getThreadPool().postMain(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                if (null == listener) {
                    return;
                }

                switch (message.event) {
                    case SUCCESS:
                        listener.onSuccess(message.outputPath);
                        break;
                    case RUNNING:
                        listener.onProgress(message.progress);
                        break;
                    case FAILED:
                        listener.onFailed(message.errorCode, message.errorMessage);
                        break;
                    case CANCEL:
                        listener.onCancel();
                        break;
                    case RELEASED:
                        listener.onReleased();
                        break;
                    case READY:
                        listener.onReady();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 导出成功或失败返回
     */
    public final synchronized void handleStop(int errCode, String errMsg, boolean release) {
        CLogger.logNormal(TAG, "handleStop");
        if (this.stopHandled) {
            return;
        }

        this.stopHandled = true;

        if (cancelCode == 9428996) {
            CLogger.logNormal(TAG, "onExportCancel");
            sendEvent(new ExportEventMessage(ExportEvent.CANCEL));
        } else if (errCode != 0) {
            CLogger.logNormal(TAG, "onExportFailed fail:errCode=" + errCode + ",errMsg"
                    + errMsg);
            sendEvent(new ExportEventMessage(ExportEvent.FAILED, errCode, errMsg));
        } else {
            // For a content Uri, a file rename cannot reach the target, so the temp file is copied
            // through the path copy and deleted after a successful copy.
            if (CompositeFileUtils.isContentUri(outputPath)) {
                boolean copyflag = CompositeFileUtils.copyPath(this.tempPath, this.outputPath);
                if (copyflag) {
                    CompositeFileUtils.deleteFile(this.tempPath);
                    sendEvent(new ExportEventMessage(ExportEvent.RUNNING, MAX_PERCENT));
                    sendEvent(new ExportEventMessage(ExportEvent.SUCCESS, outputPath));
                } else {
                    CLogger.logNormal(TAG, "_BaseExportManager onExportFailed");
                    sendEvent(new ExportEventMessage(ExportEvent.FAILED, 2, errMsg));
                }
            } else {
                // Any existing output is deleted first so that the rename can take its place.
                if (CompositeFileUtils.isFileExists(outputPath)) {
                    CompositeFileUtils.deleteFile(outputPath);
                }

                if (CompositeFileUtils.renameFile(tempPath, outputPath)) {
                    sendEvent(new ExportEventMessage(ExportEvent.RUNNING, MAX_PERCENT));
                    sendEvent(new ExportEventMessage(ExportEvent.SUCCESS, outputPath));
                } else {
                    // Falls back to copying when the rename fails, and deletes the temp file only
                    // after the copy succeeds.
                    if (CompositeFileUtils.copyFile(tempPath, outputPath)) {
                        CompositeFileUtils.deleteFile(tempPath);
                        sendEvent(new ExportEventMessage(ExportEvent.RUNNING, MAX_PERCENT));
                        sendEvent(new ExportEventMessage(ExportEvent.SUCCESS, outputPath));
                    } else {
                        CLogger.logNormal(TAG, "_BaseExportManager onExportFailed");
                        sendEvent(new ExportEventMessage(ExportEvent.FAILED, 2, errMsg));
                    }
                }
            }
        }

        // Teardown runs off the calling thread, and RELEASED is sent only after destroy returns.
        if (release) {
            LocalComposeEnv.getThreadPool().runInBackground(new ThreadUtils.UiRunnable() {
                @Override
                public void run2() {
                    ComposeExportManager.this.destroy();
                    ComposeExportManager.this.sendEvent(new ExportEventMessage(ExportEvent.RELEASED));
                }
            });
        }
    }

    /**
     * Must be called before a new export, or handleStop will ignore that export's outcome.
     */
    public final void resetStopFlag() {
        this.stopHandled = false;
    }
}
