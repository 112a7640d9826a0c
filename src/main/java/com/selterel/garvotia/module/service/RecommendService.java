/*
 * A contract for posting action reports, either as an action with a list of values or as an action
 * with a where, trace and category. The ACTION_ constants supply the action names.
 */
package com.selterel.garvotia.module.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavia.mobile.common.service.IBaseService;

import java.util.List;

public interface RecommendService extends IBaseService {

    String ACTION_TEMPLATE_LIKE_CLICK = "Template_Like_Click";
    String ACTION_TEMPLATE_SIMILAR_CLICK = "Similar_Page_Click";
    String ACTION_INTEREST_TAG = "Interest_Tag_Click";

    // 模板页面的上报事件
    String ACTION_TEMPLATES_ALBUM_SELECTION_ENTER = "Templates_Album_Selection_Enter";
    String ACTION_TEMPLATES_PREVIEW_PAGE_SHARE = "Templates_Preview_Page_Share";
    String ACTION_TEMPLATE_PREVIEW_PAGE_ENTER = "Template_Preview_Page_Enter";
    String ACTION_TEMPLATE_VIDEO_EXPORT = "Template_Video_Export";
    String ACTION_TEMPLATE_VIDEO_SHARE = "Template_Video_Share";
    String ACTION_TEMPLATE_EDIT_PAGE_ENTER = "Template_Edit_Page_Enter";


    /**
     * Both arguments are NonNull, so pass an empty list rather than null when there are no values.
     */
    void postActionReport(@NonNull String action, @NonNull List<String> values);

    /**
     * Only recomm_trace and template_category may be null; action and where must always be given.
     */
    void postActionReport(@NonNull String action, @NonNull String where, @Nullable String recomm_trace, @Nullable String template_category);
}
