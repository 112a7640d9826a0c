/*
 * Service for the mast module, tied to MastRouterMap by its annotation. A preview request is
 * packed into a Bundle and starts UltimateActivity from the caller's activity. Offline template
 * ids are collected in ttidList, and each one is also posted on the global event bus. The
 * lifecycle hooks do no work.
 */
package com.garvotia.mast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.TemplateOfflineEvent;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.garvotia.mast.studio.UltimateActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@LeafAnnotation(leafType = LeafType.SERVICE, branch = @BranchAnnotation(name = "com.garvotia.mast.MastRouterMap"))
public class MastServiceImpl implements ImAstService {
    /**
     * getOfflineList returns this set as it is, so callers see and can change the live set.
     * Duplicate ids are dropped, and a null id is stored like any other.
     */
    public Set<String> ttidList = new HashSet<>(100);

    @Override
    public Set<String> getOfflineList() {
        return ttidList;
    }

    @Override
    public void openPreviewPage(Activity activity, UploadTemplateParams templateParams,
                                VidTemplate template, GalleryOutParams params,
                                ArrayList<String> gifList,
                                ArrayList<ImageFacePoint> facePointList) {
        // Uses export type 0 by default.
        openPreviewPageWithExpType(activity, templateParams, template, params, gifList, facePointList, 0);
    }

    @Override
    public void openPreviewPageWithExpType(Activity activity, UploadTemplateParams templateParams,
                                           VidTemplate template, GalleryOutParams params,
                                           ArrayList<String> gifList,
                                           ArrayList<ImageFacePoint> facePointList, int exportType) {

        // The intent is explicit, so UltimateActivity is the only receiver. The activity passed in
        // must be able to start activities.
        Intent previewIntent = new Intent(activity, UltimateActivity.class);
        Bundle bundle = new Bundle();
        // Two keys are class names and the rest are fixed strings, so any reader of this intent
        // must use the same keys. Null arguments are stored as null entries.
        bundle.putParcelable("upload_template_params", templateParams);
        bundle.putParcelable(VidTemplate.class.getName(), template);
        bundle.putParcelable(GalleryOutParams.class.getName(), params);
        bundle.putStringArrayList("cloud_template_text_list", gifList);
        bundle.putParcelableArrayList("face_point_list", facePointList);
        bundle.putInt("BUNDLE_KEY_EXPORT_HD_TYPE", exportType);
        previewIntent.putExtras(bundle);
        activity.startActivity(previewIntent);
    }

    @Override
    public void setOfflineId(@Nullable String ttidHexStr) {
        // The event is posted even when the id was already in the set, so listeners may receive
        // the same id more than once.
        ttidList.add(ttidHexStr);
        EventBusHelper.getGlobalBus().post(new TemplateOfflineEvent(ttidHexStr));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

}
