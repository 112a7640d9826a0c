/*
 * Branch class that ModulePayServiceImpl's LeafAnnotation points to, extending
 * AdvanceRouterMapXML.
 */
package com.lorlavia.gppay.impl;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class PayRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        //会自动注册注解中有的 ModuleService 不需要这里添加
    }

}
