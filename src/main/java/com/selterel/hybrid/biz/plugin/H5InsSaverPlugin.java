/*
 * Handles the H5 action named by ACTION_INS_SAVER by looking up ISaverModuleService through
 * ModuleServiceMgr and starting its screen from the event's activity. The annotation's action
 * string must stay equal to the constant, because handleEvent checks the constant and returns
 * false for any other action so other plugins can take it.
 */
package com.selterel.hybrid.biz.plugin;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.selterel.garvotia.module.service.ISaverModuleService;

/**
 * "insSaver": opens the Instagram saver screen; answers {"result": "success"}, or UNKNOWN_ERROR
 * when the saver module is missing.
 */
@H5ActionFilterAnnotation(actions = "insSaver")
public class H5InsSaverPlugin implements H5Plugin {
    public static final String ACTION_INS_SAVER = "insSaver";

    @Override
    public boolean handleEvent(H5Event event) {
        if (!ACTION_INS_SAVER.equals(event.getAction())) {
            return false;
        }
        ISaverModuleService saverService = ModuleServiceMgr.getService(ISaverModuleService.class);
        // Either missing piece ends the event with an error but still returns true, so the event
        // counts as handled.
        if (saverService == null || event.getActivity() == null) {
            event.sendError(H5Event.Error.UNKNOWN_ERROR);
            return true;
        }
        saverService.startSaverActivity(event.getActivity());
        event.sendBack("result", "success");
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
    }

    @Override
    public void onRelease() {
    }
}
