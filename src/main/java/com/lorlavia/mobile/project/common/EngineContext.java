/*
 * Creates and configures one native QEngine per instance and hands it the app's callbacks: a
 * template adapter that maps template IDs to files, a hardware codec query backed by cached
 * preferences, a font finder, and a text transformer for slideshow text. getEngine builds the
 * engine on first use through initEngine and releases it again if setup fails. The engine field
 * and the initialized flag are the shared state. setTextTransformer writes to the engine only when
 * both are set, so the transformer applied during initEngine takes effect only if ensureStarted
 * ran first.
 */
package com.lorlavia.mobile.project.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.EnginePaths;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytExtraInfo;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.slideshow.SlideshowTexts;
import com.lorlavia.mobile.project.slideshow.TextResolver;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;
import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.engine.base.IQTextTransformer;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.monitor.IQMonitorListener;
import jallarix.engine.base.monitor.QMonitor;
import jallarix.utils.QPoint;

public class EngineContext {
    public static final String TAG = "AppContext";
    public static final String LICENSE_PATH = "assets_android://jallarix/ini/license.txt";
    /**
     * Read only inside initEngine's monitor setup, so it must be set before the engine is created
     * to change the monitor level.
     */
    public static boolean needUploadErrorLog = false;

    /**
     * initEngine passes the literal 4096 x 2160 to the engine rather than these constants, so a
     * change here has to be repeated there.
     */
    public static final int MAX_WIDTH = 4096;
    public static final int MAX_HEIGHT = 2160;
    public QEngine engine;
    /**
     * Set by ensureStarted and cleared by stopEngine; it gates setTextTransformer and stopEngine,
     * not engine creation.
     */
    public boolean initialized = false;
    public boolean debugMode = false;
    /** Set when the current project was edited since it was last saved. */
    public boolean modified = false;
    /**
     * These three callbacks are created with the context and registered with the engine as
     * properties in initEngine, so the engine calls back into the same objects for its whole life.
     */
    public TemplateAdapter2 templateAdapter = new TemplateAdapter2();
    public HwCodecQuery hwCodecQuery = new HwCodecQuery();
    public FontFinder fontFinder = new FontFinder();
    public TextResolver slideshowHelper;

    /**
     * Returns 0 when an engine already exists or setup reaches the end, 3 when create rejects the
     * license path, and 1 when constructing or creating the engine throws. The property calls run
     * in order: applyFrameRate writes property 44 and a later line writes it again with 10, so
     * moving either call changes which value is set last. Failures in the monitor block are logged
     * and do not change the return value.
     */
    @SuppressLint({"UseValueOf"})
    public final int initEngine() {
        int i = 0;
        if (engine != null) {
            return 0;
        }
        try {
            engine = new QEngine();
            // On this branch the engine field keeps the created object; getEngine releases it when
            // it sees the nonzero result.
            if (engine.create(LICENSE_PATH) != 0) {
                return 3;
            }
            QStyle.QTemplateIDUtils.setEngine(engine);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
        engine.setProperty(32, ContextHolder.getContext());
        engine.setProperty(26, EnginePaths.AE_TEMPLATE_PATH);
        engine.setProperty(27, EnginePaths.AE_TEMPLATE_CONFIG_PATH);
        engine.setProperty(7, Boolean.valueOf(false));
        engine.setProperty(6, new Integer(100));
        Integer kmCurFrameType = 4;
        engine.setProperty(2, kmCurFrameType);
        engine.setProperty(3, kmCurFrameType);
        engine.setProperty(4, 2);
        applyFrameRate();
        engine.setProperty(5, 65537);
        engine.setProperty(1, AppConstants.ENGINE_ROOT);
        QPoint engineViewMaxSize = new QPoint(4096, 2160);
        engine.setProperty(9, engineViewMaxSize);
        engine.setProperty(19, 35000);
        engine.setProperty(50, 0);
        engine.setProperty(50, 1);
        engine.setProperty(25, templateAdapter);
        engine.setProperty(31, hwCodecQuery);
        engine.setProperty(20, Integer.valueOf(0));
        engine.setProperty(33, fontFinder);
        engine.setProperty(44, Integer.valueOf(10));
        // applyAssetPaths dereferences engine without a null check, so it must stay after the
        // successful create above.
        applyAssetPaths();
        slideshowHelper = new TextResolver();
        SlideshowTexts.TextItem isoEnd = new SlideshowTexts.TextItem("End", "");
        slideshowHelper.addTextItem(isoEnd);
        // Takes effect here only if initialized is already true, which needs an earlier
        // ensureStarted call.
        setTextTransformer(new PhotoTimeTextTransformer(slideshowHelper));
        try {
            QMonitor monitor = QMonitor.createInstance();
            // The first monitor property gets 4 when needUploadErrorLog or either of the two build
            // flags is set, otherwise 0; its return code is logged below.
            int iRet = monitor.setProp(1, (needUploadErrorLog || AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) ? 4 : 0);
            AppLogger.error(TAG, "needUploadExportErrorLog:" + needUploadErrorLog);
            monitor.setProp(3, true);
            monitor.setProp(4, -4611686018419523585L);
            AppLogger.error(TAG, "iSetPropLog:" + iRet);
            iRet = monitor.setProp(2, new IQMonitorListener() {
                @Override
                public void printLog(String log) {
                    AppLogger.error("EngineLog", log);
                }

                @Override
                public void traceLog(String log) {
                    AppLogger.error("traceLog", log);
                }
            });

            AppLogger.error(TAG, "setExternalRes:" + iRet);
        } catch (Throwable e) {
            AppLogger.error("RouterEngineMetaInfo", "Exception", e);
        }

        return i;
    }

    /**
     * Lazily creates the engine. If initEngine returns nonzero, it destroys whatever was built and
     * returns null, so callers must handle null. A later call retries creation from scratch.
     */
    public QEngine getEngine() {
        if (engine == null) {
            AppLogger.error(TAG, "createAMVEEngine");
            if (initEngine() != 0) {
                releaseEngine();
                return null;
            }
        }
        return engine;
    }

    /**
     * Idempotent: it only flips initialized to true and always returns 0, without creating the
     * engine. ProjectContext calls it from its constructor.
     */
    public int ensureStarted() {
        if (!initialized) {
            initialized = true;
        }
        return 0;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public void setTextTransformer(IQTextTransformer transformer) {
        if (engine != null && initialized) {
            engine.setProperty(34, transformer);
        }
    }

    /**
     * If destory throws, the exception is swallowed and the field stays non-null; engine becomes
     * null only after destroy returns normally.
     */
    public final void releaseEngine() {
        try {
            if (engine != null) {
                engine.destory();
                engine = null;
            }
        } catch (Throwable e) {
        }
    }

    public int applyFrameRate() {
        if (engine != null) {
            engine.setProperty(47, Integer.valueOf(30));
            return engine.setProperty(44, 30);
        }
        return 0;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Releases the engine only when ensureStarted has run; an engine created through getEngine
     * alone stays alive after this call.
     */
    public void stopEngine() {
        if (initialized) {
            releaseEngine();
            initialized = false;
        }
    }

    /**
     * With DEBUG_AD null, only the codec capability file is taken from the bundled assets.
     * Otherwise the corrupt-image placeholder, the codec capability file and the effect JSON are
     * all read from under DEBUG_AD.
     */
    public void applyAssetPaths() {
        if (AppConstants.DEBUG_AD == null) {
            engine.setProperty(38, "assets_android://jallarix/ini/hw_codec_cap.xml");
            return;
        }
        String defaultDataPath = AppConstants.DEBUG_AD + "ini/elnerex_default_corrupt_image.png";
        engine.setProperty(35, defaultDataPath);
        engine.setProperty(38, AppConstants.DEBUG_AD + "ini/hw_codec_cap.xml");
        String xslPath = AppConstants.DEBUG_AD + "ini/bifxsl/vtaefxbuildin.json";
        engine.setProperty(68, xslPath);
    }

    public static class FontFinder implements IQFontFinder {
        public static final String TTF_EXT = ".ttf";
        public static final String OTF_EXT = ".otf";

        /**
         * Resolves a numeric font ID to a file in the fonts folder under DEBUG_AD, trying .otf
         * before .ttf and returning null when neither file exists.
         */
        @Override
        public String FindFont(int i) {
            String sOTFPath;
            AppLogger.info("yqg", "FindFont i=" + i);
            sOTFPath = AppConstants.DEBUG_AD + "fonts" + File.separator + formatHexId(i).append(OTF_EXT).toString();
            File fotf = new File(sOTFPath);
            if (fotf.exists()) {
                AppLogger.info("yqg", "FindFont path =" + sOTFPath);
                AppLogger.info("yqg", "FindFont path exist =" + fotf.exists());
                return sOTFPath;
            }

            sOTFPath = AppConstants.DEBUG_AD + "fonts" + File.separator + formatHexId(i).append(TTF_EXT).toString();
            File fttf = new File(sOTFPath);
            if (fttf.exists()) {
                AppLogger.info("yqg", "FindFont path =" + sOTFPath);
                AppLogger.info("yqg", "FindFont path exist =" + fttf.exists());
                return sOTFPath;
            } else {
                AppLogger.info("yqg", "No FindFont path =" + sOTFPath);
                return null;
            }
        }

        /**
         * Pads the lowercase hex form of the ID to eight digits after "0x" by overwriting the tail
         * of a zero template: 255 gives "ff", written into positions 8 to 10, so "0x000000ff".
         * Integer.toHexString never exceeds eight characters, so -1 becomes "0xffffffff".
         */
        public StringBuilder formatHexId(int fontId) {
            String formatId = Integer.toHexString(fontId);
            StringBuilder sb = new StringBuilder("0x00000000");
            return sb.replace(10 - formatId.length(), 10, formatId);
        }
    }

    public static class TemplateAdapter2 implements IQTemplateAdapter {
        /**
         * Static, so one path-to-ID cache is shared by every adapter instance; getTemplateID and
         * getTemplateFile both fill it, and the reverse lookup scans it.
         */
        public static Map<String, Long> templateIdCache = new HashMap<>(50);

        /**
         * Linear scan that returns the first key whose value equals the argument, or null; with
         * duplicate values, the key returned depends on HashMap iteration order.
         */
        public static <T, E> T findKeyByValue(Map<T, E> map, E value) {
            for (Map.Entry<T, E> entry : map.entrySet()) {
                if (Objects.equals(value, entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * Strips every "0x" from the file name and parses the rest as hex, so "0x1F.xyt" yields
         * 31; any parse failure yields 0.
         */
        public final long parseTemplateId(String filePath) {
            String fileName = FileUtils.getFileNameWithoutExtension(filePath);
            long id;
            try {
                id = Long.parseLong(fileName.replaceAll("0x", ""), 16);
            } catch (Throwable e) {
                e.printStackTrace();
                id = 0L;
            }
            return id;
        }

        /**
         * Prefers the extra-info path from XytManager when that file exists. Otherwise it scans
         * the template's extraInfo JSON array for the first entry whose subTemplateID and fileID
         * match, and joins its fileName to the template directory. Missing keys read as 0, so an
         * entry without them matches a 0/0 request. Returns null when nothing matches or the JSON
         * fails to parse.
         */
        @Override
        public String getTemplateExternalFile(long ttidLong, int subTemplateID, int resourceID) {
            XytExtraInfo xytExtraInfo = XytManager.getExtInfo(ttidLong, subTemplateID, resourceID);
            // 优先从缓存获取
            if (null != xytExtraInfo && FolderUtils.fileExists(xytExtraInfo.filePath)) {
                return xytExtraInfo.filePath;
            }

            // 从模板的Json信息解析获取
            ITemplateService2 mITemplateService = ModuleServiceMgr.getService(ITemplateService2.class);
            VidTemplate item = mITemplateService.getVidTemplateByTtidLong(ttidLong);
            String templatePackagePath = null;
            if (null != item) {
                String extraInfo = item.getExtraInfo();
                try {
                    JSONArray jsonArray = new JSONArray(extraInfo);
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        int j_subTemplateID = jsonObject.optInt("subTemplateID");
                        int j_resourceID = jsonObject.optInt("fileID");
                        if (subTemplateID == j_subTemplateID && resourceID == j_resourceID) {
                            templatePackagePath = item.getDirPath() + File.separator + jsonObject.optString("fileName");
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return templatePackagePath;
        }

        /**
         * Checks the cache by value first; an empty or null cached path falls through to a fresh
         * lookup by the template service, then XytManager. The result is cached for any ID except
         * -1, even when it is null, since HashMap accepts a null key.
         */
        @Override
        public String getTemplateFile(long ttidLong) {
            if (templateIdCache.containsValue(ttidLong)) {
                String resultFilePath = findKeyByValue(templateIdCache, ttidLong);
                if (!TextUtils.isEmpty(resultFilePath)) {
                    return resultFilePath;
                }
            }
            String resultFilePath = null;
            ITemplateService2 mITemplateService = ModuleServiceMgr.getService(ITemplateService2.class);
            VidTemplate item = mITemplateService.getVidTemplateByTtidLong(ttidLong);
            if (null != item) {
                resultFilePath = item.getFilePath();
            } else {
                XytInfo info = XytManager.getXytInfo(ttidLong);
                if (null != info && !TextUtils.isEmpty(info.filePath)) {
                    resultFilePath = info.filePath;
                }
            }
            AppLog.logError("QTemplateAdapter", "-------getTemplateFile path:" + resultFilePath);
            if (ttidLong != -1) {
                templateIdCache.put(resultFilePath, ttidLong);
            }
            return resultFilePath;
        }

        /**
         * Only positive cached IDs are returned directly, so a cached 0 is looked up again. Falls
         * back to the template service by path. For an unresolved assets_android .xyt path, it
         * installs the asset and parses the ID from its file name; a parse failure gives 0, which
         * is cached but not served from the cache. Returns -1 for null or unresolved paths.
         */
        @Override
        public long getTemplateID(String templatePath) {
            if (templatePath == null) {
                return -1;
            }
            if (templateIdCache.containsKey(templatePath)) {
                Long cacheTtidLong = templateIdCache.get(templatePath);
                if (cacheTtidLong != null && cacheTtidLong > 0) {
                    return cacheTtidLong;
                }
            }
            long getTemplateId = -1;
            ITemplateService2 mITemplateService = ModuleServiceMgr.getService(ITemplateService2.class);
            VidTemplate vidTemplate = mITemplateService.getVidTemplateByPath(templatePath);
            if (null != vidTemplate) {
                getTemplateId = vidTemplate.getTtidLong();
            }

            if (getTemplateId == -1 && templatePath.contains(".xyt") && templatePath.startsWith("assets_android://")) {
                List<String> list = new ArrayList<>(1);
                list.add(templatePath);
                XytManager.installAsset(list, null);
                getTemplateId = parseTemplateId(templatePath);
            }

            AppLog.logError("QTemplateAdapter", "-------getTemplateID id:" + getTemplateId);
            if (getTemplateId != -1) {
                templateIdCache.put(templatePath, getTemplateId);
            }
            return getTemplateId;
        }
    }
}
