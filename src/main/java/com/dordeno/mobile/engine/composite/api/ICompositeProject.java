package com.dordeno.mobile.engine.composite.api;

import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;

import io.reactivex.Observable;

import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * Project handle passed to every ICompositeResultListener callback. Local and cloud runs share
 * this type, so getCompositeType tells them apart.
 */
@Keep
public interface ICompositeProject {

    /**
     * 返回 QEngine 侧的工程封装对象
     * 用于对工程的其他相关操作
     *
     * @return SlideShow 对象
     */
    QSlideShowSession getSlideShow();

    /**
     * 返回合成模式  本地合成或者云端合成
     * see {@link ICompositeResultListener#COMPOSITE_TYPE_CLOUD}
     * see {@link ICompositeResultListener#COMPOSITE_TYPE_LOCAL}
     *
     * @return COMPOSITE_TYPE_CLOUD    COMPOSITE_TYPE_LOCAL
     **/
    int getCompositeType();

    /**
     * 返回工程存放的绝对路径
     *
     * @return 工程路径
     */
    String getPrjPath();

    /**
     * 用户触发重试功能
     */
    void retry();

    /**
     * 开始导出
     *     @param compositeModel  合成参数
     *     @param listener  合成结果回调
     * */
    void  export(CompositeModel compositeModel ,ICompositeResultListener listener);

    /**
     * 获取BusinessId
     * @return BusinessId
     * */
    String getBusinessId();

    /**
     * 获取taskId
     * @return taskId
     * */
    String getTaskId();

    /**
     * 获取云端查询结果
     * @return 查询结果
     * */
    CloudQueryResponse getCloudQueryResponse();

    /**
     * Marked deprecated. getCloudQueryResponse returns the CloudQueryResponse model instead of
     * this platform response type.
     */
    @Deprecated
    CloudCompositeQueryResponse getQueryResponse();

    /**
     * 查询合成结果
     * @param isLoop 是否轮询
     * @return 查询结果
     * */
    Observable<CloudQueryResponse> query(boolean isLoop);

    /**
     *  查询状态
     * @param taskId  任务Id
     * @param isLoop  是否轮询
     * */
    Observable<CloudCompositeQueryResponse> queryStatus(String taskId, boolean isLoop);

    void onDestroy();

}
