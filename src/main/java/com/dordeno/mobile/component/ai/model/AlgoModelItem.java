/*
 * Copies a model's type, platform, accuracy, version, download URL, size and hash from a server
 * response item, together with an optional local path. Every field except hash is final, so most
 * of the instance is fixed after construction.
 */
package com.dordeno.mobile.component.ai.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response;

/**
 * 根据算法模型信息创建的 item
 */
public final class AlgoModelItem {

    /**
     * 智能模型类型 <--> 算法接口
     */
    public final int aiType;

    /**
     * 硬件平台
     */
    public final int platform;

    /**
     * 模型精度
     */
    public final int accuracy;

    /**
     * 版本
     */
    public final String version;

    /**
     * 模型下载地址
     */
    public final String modelUrl;

    /**
     * 模型路径
     */
    public final String modelPath;

    /**
     * 模型大小
     */
    public final int fileSize;

    /**
     * 模型文件 hash值
     */
    public String hash;

    /**
     * True only when a non-empty local path was supplied. The one-argument constructor passes
     * null, so this is always false for instances built with it.
     */
    public boolean hasModelPath() {
        return !TextUtils.isEmpty(modelPath);
    }

    public AlgoModelItem(AlgoModelV2Response.Item item) {
        this(item, null);
    }

    public AlgoModelItem(AlgoModelV2Response.Item item, String modelPath) {
        // Rejects a null item up front, since every field is copied from it.
        if (item == null) {
            throw new IllegalArgumentException("item is null");
        }
        this.aiType = item.algoType;
        this.platform = item.modelPlatform;
        this.accuracy = item.modelAccuracy;
        this.version = item.modelVersion;
        this.modelUrl = item.downUrl;
        // When the response reports a size of zero, the size comes from the remote URL's content
        // length. That call does network I/O on the calling thread and can give -1 when the server
        // sends no length.
        this.fileSize = item.fileSize == 0 ? (int) AlgoModelUtils.getRemoteFileSize(modelUrl) : item.fileSize;
        this.hash = item.hash;
        this.modelPath = modelPath;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "aiType=" + aiType +
                ", platform=" + platform +
                ", accuracy=" + accuracy +
                ", version='" + version + '\'' +
                ", modelUrl='" + modelUrl + '\'' +
                ", modelPath='" + modelPath + '\'' +
                ", fileSize=" + fileSize +
                ", hash=" + hash +
                '}';
    }
}
