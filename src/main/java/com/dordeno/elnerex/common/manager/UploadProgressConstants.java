package com.dordeno.elnerex.common.manager;

/**
 * 上传进度条常量类
 */
public class UploadProgressConstants {
    /**进度条刚开始属性**/
    public static final int PROGRESS_START = 9;
    /**进度条最大属性**/
    public static final int PROGRESS_MAX = 99;
    /**进度条逐渐增加的步长**/
    public static final int PROGRESS_STEP = 10;

    /**进度条错误提示时属性**/
    public static final int PROGRESS_ERROR = 14;


}
