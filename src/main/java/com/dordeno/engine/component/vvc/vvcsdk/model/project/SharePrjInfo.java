/*
 * Describes a project packaged for sharing. It holds the output and project paths, version
 * details, editor specs, file list, total duration and maximum scene count, plus two IDs.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.project;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SharePrjInfo {
    public static final int SHARE_PRJ_LOGIC_VERSION = 2;
    public String outPath;    //工程输出文件路径
    public String prjPath;    //工程路径
    public String versionName;    //工程版本号
    public int versioncode;        //工程版本code
    public ArrayMap<String, Integer> editorSpecs;    //工程对应的编辑规格
    public List<String> filePaths;        //工程对应的文件路径

    public int platform = 1;
    public int minEngineVersion = 393216;
    public int mDuration;//视频总时长
    public int mMaxScenes;//模版工程最大镜头数
    /**
     * Each new instance starts at SHARE_PRJ_LOGIC_VERSION, which is 2.
     */
    public int version = SHARE_PRJ_LOGIC_VERSION;//分享工程逻辑数据版本

    public String mVvcCreateId;
    public String mVvcExportId;

}
