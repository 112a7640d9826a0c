/*
 * Routed service entry point for the personal module, whose one real action is opening the
 * personal page from a caller's activity.
 */
package com.dordeno.vivashow.personal;

import android.app.Activity;
import android.content.Intent;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.personal.IModulePersonalService;

/**
 * The annotation registers this class as a service leaf, with RouterMapPersonal named as its
 * branch.
 */
@LeafAnnotation(leafType = LeafType.SERVICE, branch = @BranchAnnotation(name = "com.dordeno.vivashow.personal.RouterMapPersonal"))
public class ModulePersonalServiceImpl implements IModulePersonalService {
    @Override
    public void startPersonalActivity(Activity activity) {
        // An explicit intent needs a non-null activity, which is used both as the context and as
        // the launcher.
        Intent intent = new Intent(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRelease() {

    }
}
