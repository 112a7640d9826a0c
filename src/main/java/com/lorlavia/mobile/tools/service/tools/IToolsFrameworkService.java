/*
 * Declares tools framework setup and deletion of a project's cached content by path.
 */
package com.lorlavia.mobile.tools.service.tools;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IToolsFrameworkService extends IBaseKeepProguardService {

    //初始化
    void initToolsFramework();

    // 删除cacheprg目录的内容
    void deleteCurPrj(String filePath);
}
