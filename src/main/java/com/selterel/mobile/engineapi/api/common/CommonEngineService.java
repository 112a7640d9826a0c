package com.selterel.mobile.engineapi.api.common;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 引擎通用方法
 *
 */
public interface CommonEngineService {

    /**
     * 创建Clip
     */
    public QClip createClip(String path, QEngine engineInfo);


    /**
     * Method used to get concrete error code value from insert/add file operation, basing on the specified file parameters!
     *
     * @param aFilePath Specified file path
     * @return Concrete error code value
     */
    public int checkInsertFile(String aFilePath, QEngine mQEngine);


    /**
     * Returns 0 when the file can be exported; the implementation otherwise returns 2 or 4.
     */
    public int checkExportCompatibility(String filepath, QEngine engine);

    /**
     * Returns false without touching the storyboard when either argument is null.
     */
    public boolean applyOutputSize(QStoryboard storyboard, MSize bundle) ;

}
