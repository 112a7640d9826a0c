/*
 * Declares a keyed data hand-off contract. A caller registers a RegisterCallMethod under a string
 * id, and that callback is later given a MultiDataCenterListener through which it either delivers
 * a result or reports that there is none. setOriginData attaches an object to the same id, and
 * clear drops all data.
 */
package com.dordeno.vivashow.multivideos.datacenter;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Only declares the contract; all behaviour lives in implementations.
 */
public interface MultiDataCenterService extends IBaseKeepProguardService {
    /**
     * 接收数据结果的回调
     */
    public interface MultiDataCenterListener<T> {
        /**
         * 返回数据
         */
        public long onResult(T mRequestData);

        /**
         * 没有数据
         */
        public void onNoResult();
    }

    /**
     * 向用户请求负责数据之前的回调
     */
    public interface RegisterCallMethod {
        /**
         * 返回需要本地服务的一个调用
         *
         * @param multiDataCenterListener 将会获取的对象
         */
        public void onBackExecute(MultiDataCenterListener multiDataCenterListener);
    }

    /**
     * 注册一个回调
     *
     * @param backCallMethod 注册回调的对象
     */
    public void registerDataCenter(String callObjectId, RegisterCallMethod backCallMethod);

    /**
     * 设置callObjectId对应的原始对象
     *
     * @param originObj 原始对象
     */
    public void setOriginData(String callObjectId, Object originObj);

    /**
     * 清理全部数据
     */
    public void clear();

}
