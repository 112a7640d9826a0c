package com.selterel.garvotia.module.tool.editor.misc;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.log.AppLogger;

import java.util.ArrayList;

/**
 * Makes the slide-show project of a cloud ("Mast") template before its editor opens: the
 * template's theme over the photos the clip models are bound to (and the body masks, when the
 * template has them), through the engine facade's project service.
 */
public class MastProjectHelper {
    private static final String TAG = "MastProjectHelper";
    private static final MastProjectHelper INSTANCE = new MastProjectHelper();

    public static MastProjectHelper getInstance() {
        return INSTANCE;
    }

    public void initProject(ArrayList<ClipEngineModel> list, ArrayList<String> maskList, VidTemplate vidTemplate) {
        IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);
        if (projectService == null || vidTemplate == null) {
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();
        if (list != null) {
            for (ClipEngineModel model : list) {
                imagePaths.add(model.path);
            }
        }
        projectService.initSlideShowProject(() -> AppLogger.debug(TAG, "slide show project ready"),
                imagePaths, maskList, vidTemplate.getTtidLong());
    }
}
