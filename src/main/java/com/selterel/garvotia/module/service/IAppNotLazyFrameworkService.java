/*
 * A service contract extending IBaseService whose single operation is a no-argument init.
 */
package com.selterel.garvotia.module.service;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IAppNotLazyFrameworkService extends IBaseService {

    void init();
}
