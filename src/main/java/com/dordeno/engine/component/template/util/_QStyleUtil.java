/*
 * Reads properties of xyt style files through the engine's QStyle. Each query builds a fresh
 * QStyle, calls create on the path and reads its values, several of them only when create returns
 * 0. It then calls destroy before returning, so no engine object outlives a call. getXytExtInfo
 * gathers many of these reads into one XytEngineInfo, including a JSON title map built by getTitle
 * that getTitleFromXytTitle later reads back using the id from getLanguageId. The remaining
 * methods only test bits of a long template id and never open a file.
 */
package com.dordeno.engine.component.template.util;

import android.text.TextUtils;

import com.dordeno.engine.component.template.keep.Keep;
import com.dordeno.engine.component.template.model.XytEngineInfo;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QSize;

@Keep
public class _QStyleUtil {
    /**
     * Language codes compared against Locale.getLanguage(); only these three map to a non-default
     * id.
     */
    private static final String LANG_CODE_ZH = "zh";
    private static final String LANG_CODE_EN = "en";
    private static final String LANG_CODE_AR = "ar";

    /**
     * Language ids used both to query QStyle.getTemplateName and, as decimal strings, as the keys
     * of the title JSON.
     */
    private static final int CHINESE_SIMPLE = 4; // 0x0004
    private static final int ENGLISH = 1033; // 0x0409
    private static final int ARAB = 1025; // 0x0401

    /**
     * When this bit is set in a template id the template counts as hidden; see isXytVisiable.
     */
    private static final long XYT_INVISIABLE_FLAG = 0x4000000000000000L;

    /**
     * 获取语言id，xyt在设置多国语言名字时，需要通过id将这些map缓存到JSONObject中
     */
    public static int getLanguageId(Locale locale) {
        // Starts at ENGLISH, so a null locale or any other language, e.g. "fr", yields 1033.
        int langId = ENGLISH;
        if (null != locale) {
            String language = locale.getLanguage();
            if (TextUtils.equals(language, LANG_CODE_ZH)) {
                langId = CHINESE_SIMPLE;
            } else if (TextUtils.equals(language, LANG_CODE_EN)) {
                //英语
                langId = ENGLISH;
            } else if (TextUtils.equals(language, LANG_CODE_AR)) {
                langId = ARAB;
            }
        }
        return langId;
    }

    /**
     * Flattens the slideshow scene config into one array ordered cover items, then body items,
     * then back-cover items; e.g. 1 cover, 3 body and 1 back-cover item give a 5-element array
     * with the body items at indices 1 to 3. Returns null for an empty path, a failed create or
     * missing config info, and an empty array when all three parts are null.
     */
    public static QStyle.QSlideShowSceCfgItem[] getSceneInfoArray(String qStylePath) {
        if (TextUtils.isEmpty(qStylePath)) {
            return null;
        }

        QStyle tempQstyle = new QStyle();
        int result = tempQstyle.create(qStylePath, null, 1);
        QStyle.QSlideShowSceCfgItem[] qSlideShowSceCfgItems = null;
        if (0 == result) {
            QStyle.QSlideShowSceCfgInfo qSceCfgInfo = tempQstyle.getSlideShowSceCfgInfo();
            int coverLength = 0;
            int bodyLength = 0;
            int backCoverLength = 0;
            if (qSceCfgInfo != null) {
                // 此处appSdk的适配可能出现风险，当工能中未设置相应属性时可能回导致空指针异常
                if (qSceCfgInfo.mCoverItem != null) {
                    coverLength = qSceCfgInfo.mCoverItem.length;
                }
                if (qSceCfgInfo.mBodyItem != null) {
                    bodyLength = qSceCfgInfo.mBodyItem.length;
                }
                if (qSceCfgInfo.mBackCoverItem != null) {
                    backCoverLength = qSceCfgInfo.mBackCoverItem.length;
                }
                // Each part is null-checked on its own, so a part the template doesn't set
                // contributes zero length instead of failing.
                qSlideShowSceCfgItems = new QStyle.QSlideShowSceCfgItem[coverLength
                        + bodyLength + backCoverLength];
                // index is the next free slot, so each copy lands right after the previous part.
                int index = 0;
                if (qSceCfgInfo.mCoverItem != null) {
                    System.arraycopy(qSceCfgInfo.mCoverItem, 0,
                            qSlideShowSceCfgItems, index,
                            qSceCfgInfo.mCoverItem.length);
                    index += qSceCfgInfo.mCoverItem.length;
                }

                if (qSceCfgInfo.mBodyItem != null) {
                    System.arraycopy(qSceCfgInfo.mBodyItem, 0,
                            qSlideShowSceCfgItems, index,
                            qSceCfgInfo.mBodyItem.length);
                    index += qSceCfgInfo.mBodyItem.length;
                }

                if (qSceCfgInfo.mBackCoverItem != null) {
                    System.arraycopy(qSceCfgInfo.mBackCoverItem, 0,
                            qSlideShowSceCfgItems, index,
                            qSceCfgInfo.mBackCoverItem.length);
                }
            }
        }
        // destroy runs whether or not create succeeded, releasing the temporary QStyle.
        tempQstyle.destroy();

        return qSlideShowSceCfgItems;

    }

    /**
     * Returns the style's configure count, or 0 when create fails.
     */
    public static int getStyleConfigCount(String qStylePath) {
        QStyle qStyle = new QStyle();
        int count = 0;
        if (qStyle.create(qStylePath, null, 1) == 0) {
            count = qStyle.getConfigureCount();
        }
        qStyle.destroy();
        return count;
    }

    /**
     * Only 0 and this one fixed id count as no theme; every other id is treated as a real theme.
     */
    public static boolean isNoneThemeID(long templateId) {
        return 0x0100000000000000L == templateId
                || templateId == 0;
    }

    /**
     * Returns 0 both for an empty path or failed create and for a real cover position of 0, so
     * callers can't tell them apart.
     */
    public static int getThemeCoverPos(String qStylePath) {
        if (TextUtils.isEmpty(qStylePath)) {
            return 0;
        }
        QStyle qStyle = new QStyle();
        int result = qStyle.create(qStylePath, null, 1);
        int coverPos = 0;
        if (0 == result) {
            coverPos = qStyle.getThemeCoverPosition();
        }
        qStyle.destroy();
        return coverPos;
    }

    /**
     * Returns the size filled in by getThemeExportSize, or null if either create or that call
     * returns non-zero.
     */
    public static QSize getThemeTemplateSize(String qStylePath) {
        QSize qSize = null;
        QStyle qStyle = new QStyle();
        if (qStyle.create(qStylePath, null, 1) == 0) {
            qSize = new QSize();
            int result = qStyle.getThemeExportSize(qSize);
            if (0 != result) {
                qSize = null;
            }
        }
        qStyle.destroy();
        return qSize;
    }

    //获取所有语言的标题映射，以JSONObject形式存储，key是当前语言的id，value是标题
    private static String getTitle(QStyle qStyle) {
        // Needs a QStyle that has already been created; only non-empty names become entries, so a
        // template naming only English yields {"1033": name}, and null comes back only if building
        // the JSON throws.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            String chineseTitle = qStyle.getTemplateName(CHINESE_SIMPLE);
            if (!TextUtils.isEmpty(chineseTitle)) {
                jsonObject.put(String.valueOf(CHINESE_SIMPLE), chineseTitle);
            }

            String englishTitle = qStyle.getTemplateName(ENGLISH);
            if (!TextUtils.isEmpty(englishTitle)) {
                jsonObject.put(String.valueOf(ENGLISH), englishTitle);
            }

            String arabicTitle = qStyle.getTemplateName(ARAB);
            if (!TextUtils.isEmpty(arabicTitle)) {
                jsonObject.put(String.valueOf(ARAB), arabicTitle);
            }
            ret = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reverses getTitle: parses the JSON map and picks the entry keyed by the locale's id, e.g. an
     * Arabic locale reads key "1025". Empty input returns "", and a missing key or malformed JSON
     * raises JSONException, which is caught so "" is returned too.
     */
    public static String getTitleFromXytTitle(String xytTitle, Locale locale) {
        if (TextUtils.isEmpty(xytTitle)) {
            return "";
        }
        String title = "";
        try {
            JSONObject jsonObject = new JSONObject(xytTitle);
            //从映射map中获取此时语言的标题
            int languageType = getLanguageId(locale);
            title = (String) jsonObject.get(String.valueOf(languageType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Opens the style with "" and 0, the same create arguments used by the transition and version
     * queries; an empty path returns 0 without creating a QStyle.
     */
    public static int getTranDuration(String qStylePath) {
        if (TextUtils.isEmpty(qStylePath)) {
            return 0;
        }
        QStyle qStyle = new QStyle();
        qStyle.create(qStylePath, "", 0);
        int duration = qStyle.getTransitionDuration();
        qStyle.destroy();
        return duration;
    }

    public static boolean getTranEditable(String qStylePath) {
        if (TextUtils.isEmpty(qStylePath)) {
            return false;
        }
        QStyle qStyle = new QStyle();
        qStyle.create(qStylePath, "", 0);
        int nEditable = qStyle.getTransitionEditable();
        qStyle.destroy();
        // Only a value of exactly 1 counts as editable.
        return nEditable == 1;
    }

    /**
     * Collects id, category, sub-paster ids, layouts, template type, multilingual title, export
     * size, configure count and dummy flag into one XytEngineInfo. Returns null if create fails or
     * any Throwable is raised; the finally block destroys the QStyle on every path, including
     * those early returns. Width and height are left unset when getThemeExportSize fails.
     */
    public static XytEngineInfo getXytExtInfo(String xytFilePath) {
        QStyle qStyle = null;
        XytEngineInfo xytEngineInfo = new XytEngineInfo();
        try {
            qStyle = new QStyle();
            if (qStyle.create(xytFilePath, null, 1) == 0) {
                xytEngineInfo.extraInfo = getXytExtInfoJsonStr(
                        qStyle.getExternalFileInfos());
                long ttidLong = qStyle.getID();
                xytEngineInfo.ttidLong = ttidLong;
                xytEngineInfo.catagoryID = qStyle.getCategroyID();
                xytEngineInfo.subPasterIds = qStyle.getSubPasterID();
                xytEngineInfo.layoutFlag = qStyle.getSupportedLayouts();
                // The template type is derived from the same id read just above.
                xytEngineInfo.templateType = QStyle.QTemplateIDUtils.getTemplateType(ttidLong);
                xytEngineInfo.title = getTitle(qStyle);

                QSize qSize = new QSize();
                int result = qStyle.getThemeExportSize(qSize);
                if (result == 0) {
                    xytEngineInfo.streamWidth = qSize.mWidth;
                    xytEngineInfo.streamHeight = qSize.mHeight;
                }
                xytEngineInfo.configureCount = qStyle.getConfigureCount();
                xytEngineInfo.needDownload = qStyle.getDummyFlag();
            } else {
                return null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (qStyle != null) {
                qStyle.destroy();
            }
        }
        return xytEngineInfo;
    }

    /**
     * Serialises each external file info as an object with fileID, subTemplateID and fileName into
     * a JSON array string; null or empty input returns null, as does a failure while building.
     */
    private static String getXytExtInfoJsonStr(QStyle.QExternalFileInfo[] infos) {
        String tempPathInfo = null;
        if (infos == null || infos.length == 0) {
            return tempPathInfo;
        }

        try {
            JSONArray fileInfoArray = new JSONArray();
            for (QStyle.QExternalFileInfo info : infos) {
                JSONObject fileInfoJson = new JSONObject();
                fileInfoJson.put("fileID", info.fileID);
                fileInfoJson.put("subTemplateID", info.subTemplateID);
                fileInfoJson.put("fileName", info.fileName);
                fileInfoArray.put(fileInfoJson);
            }
            tempPathInfo = fileInfoArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempPathInfo;
    }


    // MV:0x00000200 0xxx，
    private static final Long MV_THEME_ID_MASK = 0x0000020000000000L;

    /**
     * True when the bit in MV_THEME_ID_MASK is set in the id, whatever the other bits are.
     */
    public static boolean isMVTheme(long templateId) {
        return (templateId & MV_THEME_ID_MASK) != 0;
    }

    /**
     * 模板版本不低于0x00030000时支持字幕染色
     *
     * @param srcStylePath psd fx xyt file path
     * @return 是否支持字幕染色
     */
    public static boolean isSupportSubFx(String srcStylePath) {
        if (TextUtils.isEmpty(srcStylePath)) {
            return false;
        }

        // A temporary QStyle is opened only to read the file version, and it is destroyed before
        // returning.
        QStyle qstyle = new QStyle();
        qstyle.create(srcStylePath, "", 0);

        // 0x00030000 支持字幕染色
        final int SUPPORT_SUB_FX = 0x00030000;
        boolean isSupportSubFx = qstyle.getVersion() >= SUPPORT_SUB_FX;
        qstyle.destroy();
        return isSupportSubFx;
    }

    /**
     * Visible when the XYT_INVISIABLE_FLAG bit is clear; all other bits of the id are ignored.
     */
    public static boolean isXytVisiable(long ttidLong) {
        return (ttidLong & XYT_INVISIABLE_FLAG) == 0;
    }
}
