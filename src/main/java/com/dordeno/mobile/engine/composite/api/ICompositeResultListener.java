package com.dordeno.mobile.engine.composite.api;

import com.dordeno.mobile.engine.composite.keep.Keep;

@Keep
public interface ICompositeResultListener {

    /**
     * Values passed as the type argument of onCompositing.
     */
    int STEP_START = 1;
    int STEP_RUNNING = 2;
    int STEP_FINISH = 3;
    /**
     * Values returned by ICompositeProject.getCompositeType: local is 0, cloud is 1.
     */
    int COMPOSITE_TYPE_LOCAL = 0;
    int COMPOSITE_TYPE_CLOUD = 1;

    /**
     * 合成成功回调
     *
     * @param project 合成工程
     */
    void onSuccess(ICompositeProject project);

    /**
     * 合成失败回调
     *
     * @param project   合成工程
     * @param errorCode 错误码
     * @param message   错误信息
     **/
    void onFailure(ICompositeProject project, int errorCode, String message);

    /**
     * 合成过程中回调
     *
     * @param project 合成工程
     * @param type    阶段
     * @param percent 进度
     **/
    void onCompositing(ICompositeProject project, int type, int percent);

}
