package com.selterel.mobile.engineapi;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

/**
 * 路由注解按类名字符串引用此类，请保持命名一致
 */
public class RouterMetaInfo extends AdvanceRouterMapXML {
    /**
     * Left empty, so creating this router branch registers nothing further.
     */
    @Override
    public void onCreate() {

    }
}
