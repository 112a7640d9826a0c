package com.dordeno.mobile.component.facecache;

import android.content.Context;

import com.dordeno.mobile.component.facecache.core.FaceCacheCore;

import java.util.Set;

/**
 * Lifecycle is init with an application Context and a ScanFilter, then scans and page queries,
 * then release.
 */
public interface FaceCacheEngine {

    /**
     * 初始化相册缓存数据库、核心模块
     *
     * @param context application Context
     * @param filter 扫描拦截器
     */
    void init(Context context, ScanFilter filter);

    /**
     * 检测目录是否扫描完成
     */
    Set<String> findExisting(String[] dirs);

    /**
     * 释放模块、数据库资源
     */
    void release();

    /**
     * 相册扫描
     *
     * @param paths    需要执行扫描的文件/文件夹路径列表
     * @param isRecall 是否需要回调监听
     */
    boolean startScan(String[] paths, boolean isRecall, FaceCacheCore.ScanCallback scaCallback);

    /**
     * 从本地数据中分页查询记录
     *
     * @param paths    需要执行分页查询的文件/文件夹路径列表
     */
    ScanResult queryPage(int offset, int limit, String[] paths);

    /**
     * 移除某一个本地记录
     */
    void removeRecord(FileRecord fileRecord);
}
