/*
 * Gives static access to the registered XYUserBehaviorService by looking it up through
 * ModuleServiceMgr, and holds two event-name strings for engine clip errors and file-support
 * checks.
 */
package com.lorlavia.mobile.project.userbehavior;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

public class UserBehaviorHelper {

    public static final String ENGINE_CREATE_CLIP_ERROR = "Engine_create_clip_error";
    public static final String ENGINE_IS_SUPPORT_FILE = "Engine_is_support_file";

    /**
     * 获取UserBehaviorService
     */
    public static XYUserBehaviorService getUserBehaviorService() {
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }

}
