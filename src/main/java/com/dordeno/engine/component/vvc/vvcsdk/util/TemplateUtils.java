/*
 * Wraps engine and template queries: maps editability results, locales and template type codes to
 * numeric codes, and reads per-template data such as animated frame info, bubble info, sub-paster
 * ids, theme cover position, export size and external files. Each template read creates a QStyle
 * from a path, queries it and then destroys it; effect property lookups go to
 * QStyle.getIEPropertyInfo. The remaining methods are checks on ids, paths and flag values.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.model.VeRange;

import java.util.Locale;

import jallarix.utils.LogUtils;
import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.cover.QTitleInfo;
import jallarix.utils.QSize;

public class TemplateUtils {
    public static final String TAG = "TemplateUtils";
    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";
    public static final String LANG_AR = "ar";
    /**
     * A single bit, bit 41 with value 2199023255552, which hasFlagBit41 tests with a mask.
     */
    public static final Long FLAG_BIT_41 = 1L << 41;

    /**
     * Maps QUtils.isFileEditable with mode 1 to result codes: 0 gives 1, 4 gives 11 and any other
     * value 13; an empty path or a null engine gives 7.
     */
    public static int checkFileEditable(String file, QEngine engine) {
        if (TextUtils.isEmpty(file) || engine == null) {
            return 7;
        }
        int iRes = QUtils.isFileEditable(engine, file, 1);
        if (iRes == 0) {
            return 1;
        }
        if (4 == iRes) {
            return 11;
        }
        return 13;
    }

    /**
     * Uses the same scheme with mode 65539 and more cases: 0 gives 1, 2 gives 12, 3 gives 10, 4
     * gives 11, 6 gives 9 and anything else 13. Only the path is checked here; the engine is
     * passed through as given.
     */
    public static int checkVideoEditable(String filepath, QEngine engine) {
        if (TextUtils.isEmpty(filepath)) {
            return 7;
        }
        LogUtils.d(TAG, "-----CheckVideoEditable: file = " + filepath);
        int iRes = QUtils.isFileEditable(engine, filepath, 65539);
        LogUtils.d(TAG, "------CheckVideoEditable: iRes = " + iRes);
        if (iRes == 0) {
            return 1;
        } else if (iRes == 2) {
            return 12;
        } else if (iRes == 3) {
            return 10;
        } else if (iRes == 4) {
            return 11;
        } else if (iRes == 6) {
            return 9;
        }
        return 13;
    }

    /**
     * The language codes zh, en and ar map to 4, 1033 and 1025; any other language and a null
     * locale give 1033.
     */
    public static int getLanguageId(Locale locale) {
        int nLanguage = 1033;
        if (locale == null)
            return nLanguage;

        final String language = locale.getLanguage();
        if (TextUtils.equals(language, LANG_ZH)) {
            nLanguage = 4;
        } else if (TextUtils.equals(language, LANG_EN)) {
            nLanguage = 1033;
        } else if (TextUtils.equals(language, LANG_AR)) {
            nLanguage = 1025;
        }
        return nLanguage;
    }

    public static QStyle.QAnimatedFrameTemplateInfo loadAnimatedFrameInfo(String path, VeMSize streamSize) {
        if (TextUtils.isEmpty(path) || streamSize == null) {
            return null;
        }

        QStyle styleManager = new QStyle();
        // The layout mode comes from the stream size; a nonzero create result returns null, and
        // otherwise the info is read before destroy releases the style.
        if (styleManager.create(path, null, QUtils.getLayoutMode(streamSize.width, streamSize.height)) != 0) {
            return null;
        }
        QStyle.QAnimatedFrameTemplateInfo info = styleManager.getAnimatedFrameTemplateInfo(streamSize.width, streamSize.height);
        styleManager.destroy();
        return info;
    }

    @NonNull
    public static VeRange titleInfoToRange(QTitleInfo titleInfo) {
        // Never null: a null title info yields a default range; otherwise the position is
        // textstart and the length is textend minus textstart, so 1000 to 3500 gives 1000 and
        // 2500.
        VeRange range = new VeRange();
        if (titleInfo != null) {
            range.setmPosition(titleInfo.textstart);
            range.setmTimeLength(titleInfo.textend - titleInfo.textstart);
        }
        return range;
    }

    /**
     * Uses the engine from the XySDKClient singleton and returns the id of the first property
     * whose name matches, or -1; name must be non-null because name.equals is called on it.
     */
    public static int findEffectPropertyId(long ttid, String name) {
        int id = -1;
        QStyle.QEffectPropertyInfo[] propertyInfos = QStyle.getIEPropertyInfo(XySDKClient.getInstance().getVEEngine(), ttid);
        if (propertyInfos != null && propertyInfos.length > 0) {
            for (QStyle.QEffectPropertyInfo info : propertyInfos) {
                if (name.equals(info.name)) {
                    return info.id;
                }
            }
        }
        return id;
    }

    /**
     * A null engine or a ttid of 0 or below yields no info list and so false; otherwise names are
     * matched with TextUtils.equals.
     */
    public static boolean hasEffectProperty(@Nullable QEngine engine, long ttid, String name) {
        QStyle.QEffectPropertyInfo[] infoList = getEffectPropertyInfos(engine, ttid);
        if (infoList == null) {
            return false;
        }
        for (int i = 0; i < infoList.length; i++) {
            QStyle.QEffectPropertyInfo propertyInfo = infoList[i];
            if (TextUtils.equals(propertyInfo.name, name)) {
                return true;
            }
        }
        return false;
    }

    public static QBubbleTemplateInfo loadBubbleTemplateInfo(QEngine engine, String path, int bubbleId, int width, int height) {
        if (path == null)
            return null;

        QStyle styleManager = new QStyle();
        // Both the failure and success paths destroy the style; a null path returns before any
        // style is created.
        if (styleManager.create(path, null, QUtils.getLayoutMode(width, height)) != 0) {
            styleManager.destroy();
            return null;
        }

        QBubbleTemplateInfo info = styleManager.getBubbleTemplateInfo(engine, bubbleId, width, height);
        styleManager.destroy();
        return info;
    }

    public static long[] getSubPasterIds(String mConfigPath) {
        QStyle styleManager = new QStyle();
        styleManager.create(mConfigPath, null, 0);
        long[] subIds = styleManager.getSubPasterID();
        styleManager.destroy();
        return subIds;
    }

    public static int getTemplateSubType(long tid) {
        return QStyle.QTemplateIDUtils.getTemplateSubType(tid);
    }

    /**
     * Template type 4 maps to kind 1 and type 15 to kind 5; every other type maps to 4.
     */
    public static int getTemplateKind(long tid) {
        int type;
        switch (QStyle.QTemplateIDUtils.getTemplateType(tid)) {
            case 4:
                type = 1;
                break;

            case 15:
                type = 5;
                break;

            default:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * Returns 0 for an empty path or a failed create; create here and in the following theme reads
     * uses layout mode 1.
     */
    public static int getThemeCoverPosition(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        QStyle styleManager = new QStyle();
        if (styleManager.create(path, null, 1) != 0) {
            styleManager.destroy();
            return 0;
        }
        int position = styleManager.getThemeCoverPosition();
        styleManager.destroy();
        return position;
    }

    /**
     * getThemeExportSize fills the QSize; a nonzero code from create or from that call gives null,
     * and destroy runs on every path.
     */
    public static QSize getThemeExportSize(String path) {
        QStyle styleManager = new QStyle();
        if (styleManager.create(path, null, 1) != 0) {
            styleManager.destroy();
            return null;
        }
        QSize size = new QSize();
        if (styleManager.getThemeExportSize(size) != 0) {
            styleManager.destroy();
            return null;
        }
        styleManager.destroy();
        return size;
    }

    public static QStyle.QEffectPropertyInfo[] getEffectPropertyInfos(QEngine engine, long ttId) {
        if (engine == null) {
            return null;
        }

        // Ids of 0 or below are rejected before they reach the engine.
        if (ttId <= 0) {
            return null;
        }
        return QStyle.getIEPropertyInfo(engine, ttId);
    }

    public static boolean isSubTypeOne(long ttid) {
        int type = getTemplateSubType(ttid);
        return type == 1;
    }

    public static boolean isSubTypeTwo(long ttid) {
        int type = getTemplateSubType(ttid);
        return type == 2;
    }

    public static boolean isAssetsAndroidPath(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }

        return mPath.startsWith("assets_android://");
    }

    public static boolean isSpecialVideoFormat(QEngine engine, String file) {
        if (!TextUtils.isEmpty(file) && engine != null) {
            QVideoInfo veMediaInfo = QUtils.getVideoInfo(engine, file);
            if (veMediaInfo != null) {
                // Field 2 of the video info is compared against 4 and 6; missing info, an empty
                // path or a null engine gives false.
                int format = veMediaInfo.get(2);
                return (6 == format || 4 == format);
            }
        }
        return false;
    }

    public static boolean hasFlagBit41(long templateId) {
        return (templateId & FLAG_BIT_41) != 0L;
    }

    public static boolean hasExternalFileId1000(String mCurrentThemePath) {
        if (TextUtils.isEmpty(mCurrentThemePath)) {
            return false;
        }
        boolean found = false;
        QStyle styleManager = new QStyle();
        // destroy runs whether or not create succeeded; only a successful create scans the
        // external file list for an entry with fileID 1000.
        int ret = styleManager.create(mCurrentThemePath, null, 1);
        if (ret == 0) {
            QStyle.QExternalFileInfo[] externalFileInfos = styleManager.getExternalFileInfos();
            if (externalFileInfos != null && externalFileInfos.length > 0) {
                for (QStyle.QExternalFileInfo temp : externalFileInfos) {
                    if (temp.fileID == 1000) {
                        found = true;
                        break;
                    }
                }
            }
        }
        styleManager.destroy();
        return found;
    }

    public static String toHexId(long value) {
        try {
            StringBuilder builder = new StringBuilder();
            // Pads the uppercase hex text to 16 digits and prefixes 0x: 255 gives
            // 0x00000000000000FF, and -1 gives sixteen F digits with no padding.
            String ttid = Long.toHexString(value).toUpperCase(Locale.US);
            int len = ttid.length();
            for (int i = 0; i < 16 - len; i++) {
                ttid = "0" + ttid;
            }
            ttid = builder.append("0x").append(ttid).toString();
            return ttid;
        } catch (Exception ex) {
            return value + "";
        }
    }

    public static boolean isFlagBit56(long flags) {
        // Tests exact equality with 1L << 56, so a value that also has any other bit set returns
        // false.
        return (72057594037927936L == flags);
    }
}
