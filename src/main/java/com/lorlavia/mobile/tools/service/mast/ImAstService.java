/*
 * Declares a service, extending IBaseService, for opening a template preview page from an Activity
 * with upload parameters, a VidTemplate, gallery output, cloud template text and face points, and
 * for tracking a set of offline ids.
 */
package com.lorlavia.mobile.tools.service.mast;

import android.app.Activity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;

import java.util.ArrayList;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * 模板应用页面Service
 */
public interface ImAstService extends IBaseService {

    /**
     * String constants whose values match the names of the related preview inputs.
     */
    String UPLOAD_TEMPLATE_PARAMS = "upload_template_params";

    String FACE_POINT_LIST = "face_point_list";

    String CLOUD_TEMPLATE_TEXT_LIST = "cloud_template_text_list";

    /**
     * The id is marked @Nullable. getOfflineList returns the collected
     * ids.
     */
    void setOfflineId(@Nullable String setOfflineId);

    Set<String> getOfflineList();

    void openPreviewPage(Activity activity, UploadTemplateParams uploadTemplateParams, VidTemplate VidTemplate, GalleryOutParams galleryOutParams, ArrayList<String> cloudTemplateTextList, ArrayList<ImageFacePoint> facePointList);

    /**
     * Takes the same inputs as openPreviewPage plus an int expType.
     */
    void openPreviewPageWithExpType(Activity activity, UploadTemplateParams uploadTemplateParams, VidTemplate getRecommendSubTempEntity, GalleryOutParams galleryOutParams, ArrayList<String> cloudTemplateTextList, ArrayList<ImageFacePoint> facePointList, int expType);

}
