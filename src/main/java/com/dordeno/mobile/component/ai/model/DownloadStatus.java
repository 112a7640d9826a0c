/*
 * Reports one model download's state code and error details. When a response item is given, it
 * also carries the model's metadata, both as deprecated flat fields and as an AlgoModelItem.
 */
package com.dordeno.mobile.component.ai.model;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response;

/**
 * 下载状态
 */
public class DownloadStatus {

    /**
     * 空闲状态
     */
    public static final int STATUS_IDLE = 0;

    /**
     * 下载中
     */
    public static final int STATUS_DOWNLOADING = 1;

    /**
     * 下载成功
     */
    public static final int STATUS_SUCCESS = 2;

    /**
     * 下载失败
     */
    public static final int STATUS_FAILED = 3;

    /**
     * 下载暂停
     */
    public static final int STATUS_PAUSED = 4;

    /**
     * 下载取消
     */
    public static final int STATUS_CANCELED = 5;

    /**
     * 状态码 见上面的STATUS_XXX
     */
    public int status;

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 错误信息
     */
    public String errMsg;

    /**
     * Only the five-argument constructor can set a non-null path. The other constructors leave it
     * null.
     */
    @Deprecated
    public String modelPath;

    @Deprecated
    public int algoType;

    /**
     * 算法模型硬件平台类型
     */
    @Deprecated
    public int modelPlatform;

    /**
     * 算法模型精度分级
     */
    @Deprecated
    public int modelAccuracy;

    /**
     * 模型版本
     */
    @Deprecated
    public String modelVersion;

    /**
     * 下载链接
     */
    @Deprecated
    public String downUrl;

    /**
     * 模型文件大小
     */
    @Deprecated
    public int fileSize;

    /**
     * Null unless a response item was passed. When set, it holds the same values as the deprecated
     * fields plus the model path, except that its fileSize is fetched remotely when the response
     * reports zero.
     */
    public AlgoModelItem item;

    /**
     * Leaves errCode at 0, errMsg null and every model field unset.
     */
    public DownloadStatus(int status) {
        this.status = status;
    }

    public DownloadStatus(int status, int errCode, String errMsg) {
        this(status, errCode, errMsg, null, null);
    }

    public DownloadStatus(int status, int errCode, String errMsg, AlgoModelV2Response.Item modelItem) {
        this(status, errCode, errMsg, null, modelItem);
    }

    public DownloadStatus(int status, int errCode, String errMsg, String modelPath, AlgoModelV2Response.Item modelItem) {
        this.status = status;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.modelPath = modelPath;
        // Without a response item, only the status, error and path are set. The deprecated fields
        // keep their defaults and item stays null.
        if (modelItem == null) {
            return;
        }

        this.algoType = modelItem.algoType;
        this.modelPlatform = modelItem.modelPlatform;
        this.modelAccuracy = modelItem.modelAccuracy;
        this.modelVersion = modelItem.modelVersion;
        this.downUrl = modelItem.downUrl;
        this.fileSize = modelItem.fileSize;
        // Built last. Its constructor may do network I/O when the response size is zero.
        this.item = new AlgoModelItem(modelItem, modelPath);
    }

    /**
     * Prints the status, error and item only; the deprecated fields are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return "DownloadStatus{" +
                "status=" + status +
                ", errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", item='" + item + '\'' +
                '}';
    }
}
