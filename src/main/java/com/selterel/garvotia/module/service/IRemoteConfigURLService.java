/*
 * A service contract extending IBaseService with a single argument-free refreshConfig operation.
 */
package com.selterel.garvotia.module.service;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IRemoteConfigURLService extends IBaseService {

    void refreshConfig();
}
