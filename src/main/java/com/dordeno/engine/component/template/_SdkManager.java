/*
 * Extra static entry points: path installs with a caller-chosen source, dev-dir scanning, the
 * default asset set, and lookup of a template's extra file info. getExtInfo reads the stored
 * record's extraInfo JSON through parseExtraInfo, picks the entry whose sub-template and file ids
 * match, and resolves that file in the template's directory.
 */
package com.dordeno.engine.component.template;

import com.dordeno.engine.component.template.keep.Keep;
import com.dordeno.engine.component.template.model.FromType;
import com.dordeno.engine.component.template.model.XytExtraInfo;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.template.util._XytUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class _SdkManager {
    /**
     * 按指定来源安装单个路径
     */
    public static void installDev(String folderPath, XytInstallListener listener, FromType type) {
        // Unlike XytManager.install, the caller chooses the FromType stored on the installed
        // records.
        XytSdkManager.getInstance().installPath(folderPath, type, listener);
    }

    public static void asyncBatchInstall(List<String> pathList, FromType type, XytInstallListener listener) {
        XytSdkManager.getInstance().installPaths(pathList, type, listener);
    }

    public static void scanDevDir(String folderPath, XytInstallListener listener) {
        XytSdkManager.getInstance().scanDevDir(folderPath, listener);
    }

    public static XytExtraInfo getExtInfo(long ttidL, int subTtidL, int fileID) {
        XytInfo queryByTtid2 = XytSdkManager.getInstance().queryByTtid2(ttidL);
        // A record without extraInfo or a file path has no extra file that can be resolved.
        if (queryByTtid2 == null
                || queryByTtid2.extraInfo == null
                || queryByTtid2.getFilePath() == null
        ) {
            return null;
        }

        List<XytExtraInfo> extraInfos = parseExtraInfo(queryByTtid2.extraInfo);
        for (XytExtraInfo xytExtraInfo : extraInfos) {
            if (xytExtraInfo == null || xytExtraInfo.fileName == null) {
                continue;
            }
            // Both ids must match: an entry with fileID 3 and subTemplateID 0 is returned only for
            // a request with subTtidL 0 and fileID 3.
            if (xytExtraInfo.fileID == fileID && xytExtraInfo.subTemplateID == subTtidL) {
                // The path is rebuilt on each call from the template's parent directory plus
                // fileName, and set on the newly parsed object that is returned.
                xytExtraInfo.filePath = _XytUtil.getTemplateParentPath(queryByTtid2.getFilePath()) + File.separator + xytExtraInfo.fileName;
                return xytExtraInfo;
            }
        }
        return null;
    }

    @Deprecated
    public static void installDefaultAsset(List<String> pathList, XytInstallListener listener) {
        // isDefault is true, so this replaces the default set, which is separate from the set of
        // XytManager.installAsset.
        XytSdkManager.getInstance().installLocal(pathList, true, listener);
    }

    /**
     * Text that can't be parsed gives an empty list; an item that is not a JSON object is skipped;
     * missing keys default to 0 or an empty file name.
     */
    private static List<XytExtraInfo> parseExtraInfo(String extraInfoStr) {
        List<XytExtraInfo> resultArray = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(extraInfoStr);
            int length = jsonArray.length();
            if (length <= 0) {
                return resultArray;
            }
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = jsonArray.getJSONObject(i);
                    XytExtraInfo extraInfo = new XytExtraInfo();
                    extraInfo.fileID = item.optInt("fileID", 0);
                    extraInfo.subTemplateID = item.optInt("subTemplateID", 0);
                    extraInfo.fileName = item.optString("fileName", "");
                    resultArray.add(extraInfo);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return resultArray;
    }
}
