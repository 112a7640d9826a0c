/*
 * Holds a flat table of event-name strings as public static final String fields on one class, with
 * no methods, state or logic. Only the string values carry meaning at runtime: several fields
 * differ from their values in case, word order, spelling or version format, so the value, not the
 * field name, decides which event a caller reports. Each field is a compile-time constant, so the
 * Java compiler copies its value into every class that reads it, and a changed value takes effect
 * only in classes recompiled against this one. A few values appear under more than one field,
 * which makes those fields interchangeable at runtime.
 */
package com.dordeno.vivashow.consts;

/**
 * Every member is a static constant, so nothing here needs an instance; no constructor is
 * declared, so Java supplies a public no-argument one.
 */
public class AnalyticsEventNames {
    /**
     * The value is lowerCamel ("needTranscodeFailV1_0_0"), unlike the underscore-and-capital style
     * of most values here; String.equals is case-sensitive, so any copy of this name must keep
     * exactly this casing to match.
     */
    public static final String NeedTranscodeFailV100 = "needTranscodeFailV1_0_0";
    /**
     * The version suffix here is "_v_1_0_0" with a lowercase v and an underscore before the
     * digits. Suffix formats in this class are not uniform ("V1_0_0", "_V_1_0_0", "V123", "v136",
     * "_1_4_3"), so a new constant should copy the exact suffix of the group it joins rather than
     * follow a single pattern.
     */
    public static final String LaunchSplashOnCreateV100 = "Launch_Splash_onCreate_v_1_0_0";
    public static final String LaunchSplashOnResumeV100 = "Launch_Splash_onResume_v_1_0_0";
    public static final String LaunchMainOnCreateV100 = "Launch_Main_onCreate_v_1_0_0";
    public static final String LaunchMainOnAfterInjectV100 = "Launch_Main_onAfterInject_v_1_0_0";
    public static final String LaunchMainOnAfterInjectEndV100 = "Launch_Main_onAfterInject_End_v_1_0_0";
    /**
     * This value and the home_ values below it are all lowercase with no version suffix, so they
     * share neither the capitalisation nor the suffix used by most other events.
     */
    public static final String DevPlayerHandleSlow = "dev_player_handle_slow";
    /**
     * Holds exactly the same string as TemplateExposureV100 ("Template_Exposure_V1_0_0"), so an
     * event sent through either field arrives under one name and cannot be told apart by name;
     * editing only one of the two would split them into different events.
     */
    public static final String TemplateExposureV100Alt = "Template_Exposure_V1_0_0";
    public static final String HomeTabShow = "home_tab_show";
    public static final String HomeTabRequest = "home_tab_request";
    public static final String HomeTemplateShow = "home_template_show";
    public static final String HomeTemplateRequest = "home_template_request";
    public static final String TemplateDownloadSuccess = "Template_Download_Success";
    public static final String TemplateDownloadFail = "Template_Download_Fail";
    public static final String BranchInit = "Branch_Init";
    public static final String RecommendConfigTrace = "recommend_config_trace";
    public static final String HomeStart = "home_start";
    /**
     * The version is written compactly as "V134"; a string built as
     * "Recommendation_System_Switch_V1_3_4" would be a different name and would not match this
     * one.
     */
    public static final String RecommendationSystemSwitchV134 = "Recommendation_System_Switch_V134";
    public static final String ServerNewUser = "Server_New_User";
    public static final String DeviceStorage = "Device_Storage";
    /**
     * Ends in lowercase "v1_0_0", while AppPushStatusCheckV100 ends in "V1_0_0"; since String
     * comparison is case-sensitive, the two suffixes never compare equal.
     */
    public static final String AppPushCommunityTagV100 = "App_Push_Community_Tag_v1_0_0";

    //local push
    public static final String EVENT_LOCAL_NOTIFICAITON_CLICK_1_0_0 = "EVENT_LOCAL_NOTIFICAITON_CLICK_1_0_0";
    /**
     * For these EVENT_ constants the value repeats the field name character for character,
     * including the "NOTIFICAITON" segment; renaming the field with a refactoring tool leaves the
     * value unchanged, and the value is what must stay fixed for the event name to stay the same.
     */
    public static final String EVENT_LOCAL_NOTIFICAITON_SHOW_1_0_0 = "EVENT_LOCAL_NOTIFICAITON_SHOW_1_0_0";
    public static final String EVENT_LOCAL_NOTIFICAITON_CANCEL_1_0_0 = "EVENT_LOCAL_NOTIFICAITON_CANCEL_1_0_0";
    public static final String EVENT_LOCAL_MAKE_ERROR_V1_2_0 = "EVENT_LOCAL_MAKE_ERROR_V1_2_0";
    /**
     * The declaration spans two lines, but it is still one constant initialised with one string
     * literal.
     */
    public static final String EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE_1_0_0
            = "EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE_1_0_0";
    /**
     * As with the other EVENT_ constants, the value equals the field name, including the "CONTRY"
     * segment, so the string must be kept exactly as written.
     */
    public static final String EVENT_DEVICE_CONTRY_V1_2_0 = "EVENT_DEVICE_CONTRY_V1_2_0";
    public static final String EVENT_SHOOTING_STICKER_CLICK_V1_0_0 = "EVENT_SHOOTING_STICKER_CLICK_V1_0_0";
    /**
     * Uses a compact "V121" suffix, while EVENT_APP_START_STEP_V1_1_8 in the same naming scheme
     * uses underscored digits.
     */
    public static final String EVENT_APP_INFO_V121 = "EVENT_APP_INFO_V121";

    // ----------- Pro Video Template ------------

    public static final String ProTemplateExposureV113 = "Pro_Template_Exposure_V_1_1_3";
    /**
     * All five Pro_Template values in this group use "_V_1_1_3", with an underscore between V and
     * the digits, so a lookup built with "V1_1_3" would miss every one of them.
     */
    public static final String ProTemplateClickV113 = "Pro_Template_Click_V_1_1_3";
    public static final String ProTemplateUnlockV113 = "Pro_Template_Unlock_V_1_1_3";
    public static final String ProTemplatePopupShowV113 = "Pro_Template_Popup_Show_V_1_1_3";
    public static final String ProTemplatePopupClickV113 = "Pro_Template_Popup_Click_V_1_1_3";
    //dynamic feature
    public static final String DynamicFeatureTransformFail = "dynamic_feature_transform_fail";
    /**
     * The four dynamic_feature_ values, from transform_fail through load_fail, are lowercase and
     * carry no version suffix.
     */
    public static final String DynamicFeatureLoadStart = "dynamic_feature_load_start";
    public static final String DynamicFeatureLoadSuccess = "dynamic_feature_load_success";
    public static final String DynamicFeatureLoadFail = "dynamic_feature_load_fail";
    /**
     * Shares the "Dev_Evt_" prefix with DevEvtSysClassNotFound, so a prefix match on "Dev_Evt_"
     * covers both fields and nothing else in this class.
     */
    public static final String DevEvtShareVideoWithWaterMark = "Dev_Evt_Share_Video_With_WaterMark";
    public static final String TemplatesPreviewPageResultV100 = "Templates_Preview_Page_Result_V1_0_0";
    public static final String TemplatesPreviewPageReport = "Templates_Preview_Page_Report";
    public static final String TemplatesPreviewVideoPlayV100 = "Templates_Preview_Video_Play_V1_0_0";
    public static final String TemplatesPreviewPageSlideV100 = "Templates_Preview_Page_Slide_V1_0_0";
    /**
     * The only value in this class with a "V2_0_0" suffix; the other Templates_Preview_Page values
     * all end in "V1_0_0" or "V1_3_3".
     */
    public static final String TemplatesPreviewPageShareV200 = "Templates_Preview_Page_Share_V2_0_0";
    public static final String TemplatesAlbumSelectionEnterV100 = "Templates_Album_Selection_Enter_V1_0_0";
    public static final String TemplatesListEnterV100 = "Templates_List_Enter_V1_0_0";
    public static final String TemplatesCategoryListEnterV100 = "Templates_Category_List_Enter_V1_0_0";
    /**
     * Result, Success and Fail for template export are three separate strings, so each must be
     * reported under its own field; the share group later repeats the same Result/Success/Fail
     * triple.
     */
    public static final String TemplateExportResultV100 = "Template_Export_Result_V1_0_0";
    public static final String TemplateExportSuccessV100 = "Template_Export_Success_V1_0_0";
    public static final String TemplateExportFailV100 = "Template_Export_Fail_V1_0_0";
    /**
     * The "Cloud_" prefix makes these two names distinct from TemplateExportSuccessV100 and
     * TemplateExportFailV100, even though the rest of each string is the same.
     */
    public static final String CloudTemplateExportSuccessV100 = "Cloud_Template_Export_Success_V1_0_0";
    public static final String CloudTemplateExportFailV100 = "Cloud_Template_Export_Fail_V1_0_0";
    public static final String TemplatesPreviewPageShareOperationV133 = "Templates_Preview_Page_Share_Operation_V1_3_3";
    public static final String TemplatesPreviewPageShareResultV133 = "Templates_Preview_Page_Share_Result_V1_3_3";
    /**
     * Starts with "Template_Preview_Page_" (singular), while the group above starts with
     * "Templates_Preview_Page_" (plural); the extra "s" makes them different prefixes, so a filter
     * on one does not catch the other.
     */
    public static final String TemplatePreviewPageLikedClickV142 = "Template_Preview_Page_Liked_Click_V1_4_2";
    public static final String TemplatePreviewPageEnterV100 = "Template_Preview_Page_Enter_V1_0_0";
    /**
     * "Preview_Video_Play_V1_3_8" and TemplatesPreviewVideoPlayV100
     * ("Templates_Preview_Video_Play_V1_0_0") differ in prefix and version, so they are two
     * separate events.
     */
    public static final String PreviewVideoPlayV138 = "Preview_Video_Play_V1_3_8";
    public static final String PreviewSimilarExposureV152 = "Preview_Similar_Exposure_V1_5_2";
    public static final String PreviewSimilarClickV152 = "Preview_Similar_Click_V1_5_2";
    public static final String SimilarPageEnterV152 = "Similar_Page_Enter_V1_5_2";
    public static final String SimilarTemplateExposureV152 = "Similar_Template_Exposure_V1_5_2";
    public static final String SimilarTemplateClickV152 = "Similar_Template_Click_V1_5_2";

    public static final String AppPushStatusCheckV100 = "App_Push_Status_Check_V1_0_0";
    public static final String AppPermissionAlertShowV100 = "App_Permission_Alert_Show_V1_0_0";
    public static final String AppPermissionOperationV100 = "App_Permission_Operation_V1_0_0";
    /**
     * This value and AppUpadateWinUpdateV100 and AppUpadateWinCloseV100 share the prefix
     * "App_UpadateWin_", which must be matched exactly as spelled here.
     */
    public static final String AppUpadateWinShowV100 = "App_UpadateWin_Show_V1_0_0";
    public static final String NetErrorPageShowV100 = "Net_Error_Page_Show_V1_0_0";
    public static final String NetErrorButtonClickV100 = "Net_Error_Button_Click_V1_0_0";
    public static final String NetTraceRouteV100 = "Net_Trace_Route_V1_0_0";
    public static final String EventSplashBucketV100 = "Event_Splash_Bucket_V1_0_0";
    public static final String AppUpadateWinUpdateV100 = "App_UpadateWin_Update_V1_0_0";
    public static final String AppUpadateWinCloseV100 = "App_UpadateWin_Close_V1_0_0";
    /**
     * AppPushNotificationShowV100 and AppPushNotificationShowV100Alt both hold
     * "App_Push_Notification_Show_V1_0_0"; either field sends the same name, and changing one
     * alone would split the event in two.
     */
    public static final String AppPushNotificationShowV100 = "App_Push_Notification_Show_V1_0_0";
    public static final String AppPushNotificationShowV100Alt = "App_Push_Notification_Show_V1_0_0";
    /**
     * The value contains "Recive" as written; it has to be copied exactly for the name to match.
     */
    public static final String AppPushNotificationReciveV100 = "App_Push_Notification_Recive_V1_0_0";
    public static final String AppPushClickV100 = "App_Push_Click_V1_0_0";
    public static final String EventAppPushTagRefreshV100 = "Event_App_Push_Tag_Refresh_v1_0_0";
    public static final String PostActivityListEnterV100 = "Post_Activity_List_Enter_V1_0_0";
    public static final String PostActivityJoinV100 = "Post_Activity_Join_V1_0_0";
    public static final String PostActivityListOperationV100 = "Post_Activity_List_Operation_V1_0_0";
    public static final String AppRatingExposureV100 = "App_Rating_Exposure_V1_0_0";
    public static final String AppRatingResultV100 = "App_Rating_Result_V1_0_0";
    /**
     * The value contains "Deepllink" as written; it has to be copied exactly for the name to
     * match.
     */
    public static final String AppDeepllinkJumpV100 = "App_Deepllink_Jump_V1_0_0";
    public static final String AppJumpTodoCodeV100 = "App_Jump_TodoCode_V1_0_0";
    public static final String AppNetworkErrorV100 = "App_Network_Error_V1_0_0";
    public static final String AppPushTagFailV100 = "App_Push_Tag_Fail_V1_0_0";
    /**
     * Starts with uppercase "APP_", as does AppSplashEnterV100, while AppOpenV100 and most others
     * start with "App_"; a case-sensitive prefix check on "App_" skips these two.
     */
    public static final String AppFirstOpenDailyV100 = "APP_First_Open_Daily_V1_0_0";
    public static final String AppSplashEnterV100 = "APP_Splash_Enter_V1_0_0";
    public static final String AppOpenV100 = "App_Open_V1_0_0";
    public static final String AppBadgeShowV100 = "App_Badge_Show_V1_0_0";
    public static final String AppBadgeCleanV100 = "App_Badge_Clean_V1_0_0";
    public static final String EventUtmV100 = "Event_Utm_V1_0_0";

    public static final String DevEvtSysClassNotFound = "Dev_Evt_Sys_ClassNotFound";
    public static final String CatchJavaCrashV100 = "Catch_Java_Crash_V1_0_0";
    public static final String DevAppconfigSizeV100 = "Dev_Appconfig_Size_V1_0_0";
    /**
     * Carries no version suffix, unlike most App_ and Dev_ events around it.
     */
    public static final String DevSupportH265Decoder = "Dev_Support_H265_Decoder";
    public static final String RecordPerformanceV100 = "Record_Performance_V1_0_0";

    /**
     * These three values equal their field names, and the version parts differ: START_STEP and
     * DEVICE_CLASS use V1_1_8, START_COST uses V1_2_1.
     */
    public static final String EVENT_APP_START_STEP_V1_1_8 = "EVENT_APP_START_STEP_V1_1_8";
    public static final String EVENT_DEVICE_CLASS_V1_1_8 = "EVENT_DEVICE_CLASS_V1_1_8";
    public static final String EVENT_APP_START_COST_V1_2_1 = "EVENT_APP_START_COST_V1_2_1";

    public static final String Setting_CacheClean_Click_V1_0_0 = "Setting_CacheClean_Click_V1_0_0";
    public static final String Setting_CacheClean_Confirm_V1_0_0 = "Setting_CacheClean_Confirm_V1_0_0";
    /**
     * Uses the "_V_1_4_3" form, while the two Setting_CacheClean values above use "_V1_0_0", so a
     * suffix-based match over the cache-clean names needs both forms.
     */
    public static final String Popup_CacheClean_Click_V_1_4_3 = "Popup_CacheClean_Click_V_1_4_3";

    public static final String Setting_Language_Confirm_V1_0_0 = "Setting_Language_Confirm_V1_0_0";
    public static final String Setting_Aboutus_Click_V1_0_0 = "Setting_Aboutus_Click_V1_0_0";
    /**
     * The value equals the field name, including "Rencommendus", and must be kept exactly so.
     */
    public static final String Setting_Rencommendus_V1_0_0 = "Setting_Rencommendus_V1_0_0";
    public static final String Setting_Rateus_Click_V1_0_0 = "Setting_Rateus_Click_V1_0_0";


    /**
     * Second field for "Template_Exposure_V1_0_0"; TemplateExposureV100Alt holds the same string,
     * so both report one event.
     */
    public static final String TemplateExposureV100 = "Template_Exposure_V1_0_0";

    /**
     * The words "for" and "feedback" are lowercase inside these values, so the strings cannot be
     * rebuilt from the CamelCase field names.
     */
    public static final String GuideForSearchExposureV110 = "Guide_for_Search_Exposure_V1_1_0";
    public static final String GuideForSearchClickV110 = "Guide_for_Search_Click_V1_1_0";
    public static final String SearchFeedbackExposureV110 = "Search_feedback_Exposure_V1_1_0";
    public static final String SearchFeedbackClickV110 = "Search_feedback_Click_V1_1_0";
    /**
     * Tag click here is "V1_1_0", while Template_Search_Tag_Exposure_V1_0_0 uses "V1_0_0"; the two
     * tag events do not share a version suffix.
     */
    public static final String TemplateSearchTagClickV110 = "Template_Search_Tag_Click_V1_1_0";


    /**
     * "Pop_Waiting_" and "Pop_Wait_" are different prefixes, so a filter on "Pop_Waiting_" matches
     * this value but not Pop_Wait_Opreation, whose value also keeps "Opreation" as written.
     */
    public static final String Pop_Waiting_Exposure = "Pop_Waiting_Exposure";
    public static final String Pop_Wait_Opreation = "Pop_Wait_Opreation";
    public static final String Remove_Ads_Pop_Click = "Remove_Ads_Pop_Click";
    public static final String Remove_Ads_Pop_Show = "Remove_Ads_Pop_Show";

    /**
     * The field prefix TemPop maps to the value prefix "Tem_Pop_", which all four values in this
     * group share.
     */
    public static final String TemPopExposure = "Tem_Pop_Exposure";
    public static final String TemPopClose = "Tem_Pop_Close";
    public static final String TemPopUseClick = "Tem_Pop_Use_Click";
    public static final String TemPopTemplateExposure = "Tem_Pop_Template_Exposure";
    public static final String Interest_Tag_Show = "Interest_Tag_Show";
    public static final String Interest_Tag_Click = "Interest_Tag_Click";


    /**
     * Lowercase with a "_1_5_1" suffix and no V.
     */
    public static final String ScreenshotTake151 = "screenshot_take_1_5_1";
    /**
     * The value holds the segment "lrycis" and starts with "Modepage_", so it shares neither the
     * "Lyrics_" prefix nor any other prefix of the lyrics group further down.
     */
    public static final String ModepageLrycisSkipmusicV100 = "Modepage_lrycis_Skipmusic_V1_0_0";
    public static final String DevReportExceptionAppKey = "dev_report_exception_app_key";
    public static final String ProfilePageEnterV100 = "Profile_Page_Enter_V1_0_0";
    public static final String ProfilePageOperationResultV100 = "Profile_Page_Operation_Result_V1_0_0";
    /**
     * "delete" is lowercase in the value while the other Profile_ words are capitalised.
     */
    public static final String ProfileVideoDeleteV100 = "Profile_Video_delete_V1_0_0";
    public static final String ProfilePlaypageEnterV100 = "Profile_Playpage_Enter_V1_0_0";
    public static final String ProfilePlaypageOperationResultV100 = "Profile_Playpage_Operation_Result_V1_0_0";
    public static final String ProfilePlaypageShareV100 = "Profile_Playpage_Share_V1_0_0";
    /**
     * The three Mainpage_Shr_ values end their action word in lowercase ("exposure", "shared",
     * "click") before "_V1_0_3".
     */
    public static final String MainpageShrExposureV103 = "Mainpage_Shr_exposure_V1_0_3";
    public static final String MainpageShrSharedV103 = "Mainpage_Shr_shared_V1_0_3";
    public static final String MainpageShrClickV103 = "Mainpage_Shr_click_V1_0_3";


    public static final String CreatorButtonClick = "Creator_Button_Click";
    public static final String CreatorHomepageEnter = "Creator_Homepage_Enter";
    public static final String CreatorHomepageOperationResult = "Creator_Homepage_Operation_Result";
    /**
     * The field says "Ai" but the value starts with uppercase "AI_", so the value cannot be
     * rebuilt from the field name.
     */
    public static final String AiAgreementExposure = "AI_Agreement_Exposure";
    public static final String AiAgreementClick = "AI_Agreement_Click";
    public static final String TemplateAlbumCameraEnter = "Template_Album_Camera_Enter";
    public static final String TemplateAlbumPhotoCompress = "Template_Album_Photo_Compress";
    public static final String TemplateAlbumFaceClick = "Template_Album_Face_Click";
    /**
     * Both Homepage_floater values are lowercase after "Homepage_", unlike Homepage_Banner_ and
     * Homepage_Operation_.
     */
    public static final String HomepageFloaterExposure = "Homepage_floater_exposure";
    public static final String HomepageFloaterClick = "Homepage_floater_click";
    public static final String ExportResultPopupExposureV114 = "Export_Result_Popup_Exposure_V1_1_4";
    public static final String ExportResultPopupOperationV114 = "Export_Result_Popup_Operation_V1_1_4";
    public static final String SkipWaitingButtonExposureV114 = "Skip_Waiting_Button_Exposure_V1_1_4";
    public static final String SkipWaitingButtonClickV114 = "Skip_Waiting_Button_Click_V1_1_4";

    //去logo
    public static final String RemoveLogoPopupShowV114 = "Remove_Logo_Popup_Show_V1_1_4";
    /**
     * The five Remove_Logo values all end in "V1_1_4"; RemoveLogoShowV114 and
     * RemoveLogoPopupShowV114 differ only by the "Popup_" segment, so they are separate events.
     */
    public static final String RemoveLogoPopupClickV114 = "Remove_Logo_Popup_Click_V1_1_4";
    public static final String RemoveLogoPopupResultV114 = "Remove_Logo_Popup_Result_V1_1_4";
    public static final String RemoveLogoCloseClickV114 = "Remove_Logo_Close_Click_V1_1_4";
    public static final String RemoveLogoShowV114 = "Remove_Logo_Show_V1_1_4";
    /**
     * This value and the four Material_ values below it carry no version suffix.
     */
    public static final String Template_Handle_Refresh = "Template_Handle_Refresh";
    public static final String Material_Exposure = "Material_Exposure";
    public static final String Material_Click = "Material_Click";
    public static final String Material_Preview = "Material_Preview";
    public static final String Material_Confirm = "Material_Confirm";


    /**
     * These three end in "_1_4_3" with no V, unlike Popup_CacheClean_Click_V_1_4_3, which has the
     * same digits in a different suffix form.
     */
    public static final String TemplateAlbumHelpExposure143 = "Template_Album_Help_Exposure_1_4_3";
    public static final String TemplateAlbumHelpClick143 = "Template_Album_Help_Click_1_4_3";
    public static final String TemplateCropAdjustHelpClick143 = "Template_Crop_Adjust_Help_Click_1_4_3";

    public static final String Google_Play_Refer_V1_0_0 = "Google_Play_Refer_V1_0_0";

    public static final String Home_Like_Enter_V1_4_2 = "Home_Like_Enter_V1_4_2";
    public static final String Home_Like_Click_V1_4_2 = "Home_Like_Click_V1_4_2";
    /**
     * "Template_Like_Click_V1_3_3" is separate from Home_Like_Click_V1_4_2; they differ in prefix
     * and version.
     */
    public static final String TemplateLikeClickV133 = "Template_Like_Click_V1_3_3";

    public static final String AI_Face_Template_Success = "AI_Face_Template_Success";
    public static final String AI_Face_Template_Fail = "AI_Face_Template_Fail";
    public static final String AI_Face_Template_Cancel = "AI_Face_Template_Cancel";

    public static final String Vvc_Export_Professional_Event_V1_2_8 = "Vvc_Export_Professional_Event_V1_2_8";

    public static final String TemplateSharePageCopyClickV128 = "Template_Share_Page_Copy_Click_V1_2_8";
    public static final String TemplateSharePageProfileV128 = "Template_Share_Page_Profile_V1_2_8";
    public static final String TemplateSharePageSuggestExposureV128 = "Template_Share_Page_Suggest_Exposure_V1_2_8";
    public static final String TemplateSharePageSuggestClickV128 = "Template_Share_Page_Suggest_Click_V1_2_8";


    /**
     * There are two subscribe sets: "Subscribe_Pop_" values with no version, and "Subscribe_"
     * values ending in V1_0_9. A prefix match on "Subscribe_Purchase_" catches only the versioned
     * pair, because the popup values have "Pop_" in between.
     */
    public static final String SubscribePopEnter = "Subscribe_Pop_Enter";
    public static final String SubscribePopPurchaseClick = "Subscribe_Pop_Purchase_Click";
    public static final String SubscribePopPurchaseResult = "Subscribe_Pop_Purchase_Result";
    public static final String SubscribeEnterV109 = "Subscribe_Enter_V1_0_9";
    public static final String SubscribePurchaseClickV109 = "Subscribe_Purchase_Click_V1_0_9";
    public static final String SubscribePurchaseResultV109 = "Subscribe_Purchase_Result_V1_0_9";
    public static final String Cancel_Subscription_Click = "Cancel_Subscription_Click";
    public static final String Cancel_Subscription_Pop_Show = "Cancel_Subscription_Pop_Show";
    public static final String Cancel_Subscription_Pop_Click = "Cancel_Subscription_Pop_Click";


    public static final String Export_Quit_Click_V1_4_1 = "Export_Quit_Click_V1_4_1";
    public static final String Export_Quit_Result_V1_4_1 = "Export_Quit_Result_V1_4_1";

    public static final String Get_Pro_Template_Click = "Get_Pro_Template_Click";
    public static final String VIP_Button_Template_Click = "VIP_Button_Template_Click";
    public static final String Ad_Button_Template_Click = "Ad_Button_Template_Click";
    /**
     * The value has lowercase "share" ("App_Media_share_V1_0_2"), so it cannot be rebuilt from the
     * field name.
     */
    public static final String AppMediaShareV102 = "App_Media_share_V1_0_2";

    public static final String TemplateEditPictureV140 = "Template_Edit_Picture_V1_4_0";
    public static final String TemplateEditPictureChangeV140 = "Template_Edit_Picture_Change_V1_4_0";
    public static final String TemplateEditPictureCropV140 = "Template_Edit_Picture_Crop_V1_4_0";


    public static final String AdImpressionRevenue = "Ad_Impression_Revenue";

    /**
     * Ad_Click_V1_0_8 and AdClickV108 both hold "Ad_Click_V1_0_8", so they are the same event
     * under two field names.
     */
    public static final String Ad_Click_V1_0_8 = "Ad_Click_V1_0_8";
    public static final String Ad_Exposure_V1_0_0 = "Ad_Exposure_V1_0_0";
    /**
     * "Ad_Request_V1_0_8" differs from the Ad_Request_V100 field, whose value is
     * "Ad_Request_V1_0_0"; the two request names never compare equal.
     */
    public static final String Ad_Request_V1_0_8 = "Ad_Request_V1_0_8";
    public static final String Ad_Play_V1_0_8 = "Ad_Play_V1_0_8";
    public static final String Popup_Operation_Result_V1_0_0 = "Popup_Operation_Result_V1_0_0";
    public static final String Popup_Exposure_V1_0_0 = "Popup_Exposure_V1_0_0";
    public static final String Ad_Request_V100 = "Ad_Request_V1_0_0";
    /**
     * Compact "V122" suffix, unlike the underscored versions of the other ad values.
     */
    public static final String AdTriggerV122 = "Ad_Trigger_V122";
    /**
     * The three Back_Template_Ad values use the "_V_1_0_0" form.
     */
    public static final String BackTemplateAdRequestV100 = "Back_Template_Ad_Request_V_1_0_0";
    public static final String BackTemplateAdExposureV100 = "Back_Template_Ad_Exposure_V_1_0_0";
    public static final String BackTemplateAdClickV100 = "Back_Template_Ad_Click_V_1_0_0";

    // Lyrics
    public static final String LyricsEnter = "Lyrics_Enter";
    /**
     * In the lyrics group, LyricsEnter has no version while the eight values from
     * LyricsEditEnterV100 to LyricsEditOperationResultV100 all end in "V1_0_0".
     */
    public static final String LyricsEditEnterV100 = "Lyrics_Edit_Enter_V1_0_0";
    public static final String LyricsThemeShowV100 = "Lyrics_Theme_Show_V1_0_0";
    public static final String LyricsThemeDownloadV100 = "Lyrics_Theme_Download_V1_0_0";
    public static final String LyricsThemeDownloadFailV100 = "Lyrics_Theme_Download_Fail_V1_0_0";
    public static final String LyricsThemePreviewV100 = "Lyrics_Theme_Preview_V1_0_0";
    public static final String LyricsThemeConfirmV100 = "Lyrics_Theme_Confirm_V1_0_0";
    public static final String LyricsEditOperationV100 = "Lyrics_Edit_Operation_V1_0_0";
    public static final String LyricsEditOperationResultV100 = "Lyrics_Edit_Operation_Result_V1_0_0";


    public static final String Template_Edit_Operation_V1_0_1 = "Template_Edit_Operation_V1_0_1";
    public static final String Homepage_Operation_V1_0_1 = "Homepage_Operation_V1_0_1";
    /**
     * Lowercase "notification" and no V before "1_0_0" make this a different string from the
     * App_Push_Notification_ values.
     */
    public static final String App_Push_notification_Click_1_0_0 = "App_Push_notification_Click_1_0_0";


    public static final String Template_Category_Exposure_V1_0_0 = "Template_Category_Exposure_V1_0_0";
    public static final String Template_Category_Click_V1_0_0 = "Template_Category_Click_V1_0_0";

    public static final String Edit_Release_Page_Operate_Result_V1_0_0 = "Edit_Release_Page_Operate_Result_V1_0_0";

    public static final String Search_History_Click_V1_0_0 = "Search_History_Click_V1_0_0";
    public static final String Search_History_Delete_V1_0_0 = "Search_History_Delete_V1_0_0";
    public static final String Template_Search_Tag_Exposure_V1_0_0 = "Template_Search_Tag_Exposure_V1_0_0";
    public static final String Template_Search_Template_Exposure_V1_0_0 = "Template_Search_Template_Exposure_V1_0_0";
    public static final String Template_Search_Template_Click_V1_0_0 = "Template_Search_Template_Click_V1_0_0";
    public static final String Template_Search_Result_Enter_V1_0_0 = "Template_Search_Result_Enter_V1_0_0";
    public static final String Template_Search_Page_Enter_V1_0_0 = "Template_Search_Page_Enter_V1_0_0";
    /**
     * The value "Tem_Search_Rslt_tab_Operation" has a lowercase "tab" and no version suffix.
     */
    public static final String TemSearchRsltTabOperation = "Tem_Search_Rslt_tab_Operation";

    public static final String Trim_Enter_V1_0_0 = "Trim_Enter_V1_0_0";
    public static final String Trim_Operation_V1_0_0 = "Trim_Operation_V1_0_0";
    public static final String Trim_Operation_Result_V1_0_0 = "Trim_Operation_Result_V1_0_0";

    public static final String Music_Library_Enter_V1_0_0 = "Music_Library_Enter_V1_0_0";
    public static final String Music_Library_Operation_Result_V1_0_0 = "Music_Library_Operation_Result_V1_0_0";
    /**
     * "Exposue" appears in this value and in Music_Exposue_V1_0_0 as written, and both must be
     * copied exactly to match.
     */
    public static final String Music_Category_Exposue_V1_0_0 = "Music_Category_Exposue_V1_0_0";
    public static final String Music_Category_Click_V1_0_0 = "Music_Category_Click_V1_0_0";
    public static final String Music_Exposue_V1_0_0 = "Music_Exposue_V1_0_0";
    public static final String Music_Click_V1_0_0 = "Music_Click_V1_0_0";
    public static final String Music_Use_V1_0_0 = "Music_Use_V1_0_0";
    public static final String Music_Search_Page_Enter_V1_0_0 = "Music_Search_Page_Enter_V1_0_0";
    public static final String Music_Search_Result_Enter_V1_0_0 = "Music_Search_Result_Enter_V1_0_0";


    public static final String Video_Upload_Video_Status_V1_0_0 = "Video_Upload_Video_Status_V1_0_0";
    public static final String PostPagePostClickV100 = "PostPage_Post_Click_V1_0_0";

    /**
     * SettingCommunityEnterV133 later holds "Setting_Community_Enter_V1_3_3"; the two values
     * differ only in version, so they are two separate events.
     */
    public static final String SettingCommunityEnterV100 = "Setting_Community_Enter_V1_0_0";
    public static final String SettingCommunityConfirmV100 = "Setting_Community_Confirm_V1_0_0";
    public static final String SettingDefaultCommunityOpsV100 = "Setting_DefaultCommunity_Ops_V1_0_0";


    /**
     * The value is just "App_Launch"; the field name adds a segment the value does not have, so
     * the string, not the field name, is what gets recorded.
     */
    public static final String App_Launch_Apptmize = "App_Launch";

    /**
     * All eighteen Shooting_ values end in "V1_0_0". ShootingMusicNameClickV100 and
     * ShootingClickMusicNameOperationV100 put the same words in different order, so they share no
     * prefix beyond "Shooting_".
     */
    public static final String ShootingFilterShowV100 = "Shooting_Filter_Show_V1_0_0";
    public static final String ShootingFilterDownloadV100 = "Shooting_Filter_Download_V1_0_0";
    public static final String ShootingFilterPreviewV100 = "Shooting_Filter_Preview_V1_0_0";
    public static final String ShootingFilterConfirmV100 = "Shooting_Filter_Confirm_V1_0_0";
    public static final String ShootingEnterV100 = "Shooting_Enter_V1_0_0";
    public static final String ShootingSpeedResultV100 = "Shooting_Speed_Result_V1_0_0";
    public static final String ShootingBeautyEnterV100 = "Shooting_Beauty_Enter_V1_0_0";
    public static final String ShootingBeautyOperationResultV100 = "Shooting_Beauty_Operation_Result_V1_0_0";
    public static final String ShootingMusicNameClickV100 = "Shooting_Music_Name_Click_V1_0_0";
    public static final String ShootingClickMusicNameOperationV100 = "Shooting_Click_Music_Name_Operation_V1_0_0";
    public static final String ShootingTimeEnterV100 = "Shooting_Time_Enter_V1_0_0";
    public static final String ShootingTimeOperationV100 = "Shooting_Time_Operation_V1_0_0";
    public static final String ShootingTimeOperationResultV100 = "Shooting_Time_Operation_Result_V1_0_0";
    public static final String ShootingTrimEnterV100 = "Shooting_Trim_Enter_V1_0_0";
    public static final String ShootingTrimOperationV100 = "Shooting_Trim_Operation_V1_0_0";
    public static final String ShootingTrimOperationResultV100 = "Shooting_Trim_Operation_Result_V1_0_0";
    public static final String ShootingOperationV100 = "Shooting_Operation_V1_0_0";
    public static final String ShootingOperationResultV100 = "Shooting_Operation_Result_V1_0_0";

    /**
     * Facial_Sticker follows the Show/Download/Preview/Confirm pattern also used by
     * Shooting_Filter, Lyrics_Theme, Normaledit_Theme and Cover_Title, while
     * EVENT_SHOOTING_STICKER_CLICK_V1_0_0 uses a separate uppercase scheme.
     */
    public static final String FacialStickerShowV100 = "Facial_Sticker_Show_V1_0_0";
    public static final String FacialStickerDownloadV100 = "Facial_Sticker_Download_V1_0_0";
    public static final String FacialStickerPreviewV100 = "Facial_Sticker_Preview_V1_0_0";
    public static final String FacialStickerDownloadFailV100 = "Facial_Sticker_Download_Fail_V1_0_0";
    public static final String FacialStickerConfirmV100 = "Facial_Sticker_Confirm_V1_0_0";

    /**
     * A prefix match on "Music_" matches both this Music_Online_ group and the
     * Music_Library_/Music_Category_ group above, while "Music_Online_" matches only this one.
     */
    public static final String MusicOnlineDownloadOperationV100 = "Music_Online_Download_Operation_V1_0_0";
    public static final String MusicOnlineDownloadResultV100 = "Music_Online_Download_Result_V1_0_0";
    public static final String MusicOnlineUseV100 = "Music_Online_Use_V1_0_0";
    public static final String MusicOnlineTabClickV100 = "Music_Online_Tab_Click_V1_0_0";
    public static final String MusicOnlineLibraryEnterV100 = "Music_Online_Library_Enter_V1_0_0";
    public static final String MusicOnlineTrimEnterV100 = "Music_Online_Trim_Enter_V1_0_0";
    public static final String ShortLinkActionV100 = "Short_Link_Action_V1_0_0";
    public static final String HomepageBannerExposureV100 = "Homepage_Banner_Exposure_V1_0_0";
    public static final String HomepageBannerClickV100 = "Homepage_Banner_Click_V1_0_0";
    public static final String HomeCreationClickV100 = "Home_Creation_Click_V1_0_0";
    public static final String TabExposureV100 = "Tab_Exposure_V1_0_0";
    public static final String WindowTemplateShow = "Window_Template_Show";
    public static final String TopicCardExposureV133 = "Topic_Card_Exposure_V1_3_3";
    public static final String TopicCardClickV133 = "Topic_Card_Click_V1_3_3";

    public static final String AppIntroduceSlideEnterBtnClick = "App_Introduce_Slide_Enter_Btn_Click";
    public static final String AppIntroduceSlideSkip = "App_Introduce_Slide_Skip";
    public static final String StartupBannerExposureV100 = "Startup_Banner_Exposure_V1_0_0";
    public static final String StartupBannerClickV100 = "Startup_Banner_Click_V1_0_0";
    public static final String RecDialogShowV100 = "Rec_Dialog_Show_V1_0_0";
    public static final String RecDialogClickV100 = "Rec_Dialog_Click_V1_0_0";

    /**
     * The only four-part version in this class ("V1_4_8_1"); the other underscored versions have
     * three parts.
     */
    public static final String TemplateCategoryTabExploreV1481 = "Template_Category_Tab_Explore_V1_4_8_1";
    public static final String TemplateCategoryTabClickV1481 = "Template_Category_Tab_Click_V1_4_8_1";

    public static final String TemplateAlbumPageEnterV100 = "Template_Album_Page_Enter_V1_0_0";
    public static final String TemplateAlbumFaceListEnterV100 = "Template_Album_Face_List_Enter_V1_0_0";
    public static final String TemplateAlbumFaceIdentifyV100 = "Template_Album_Face_Identify_V1_0_0";
    public static final String TemplateAlbumFacePicClickV100 = "Template_Album_Face_Pic_Click_V1_0_0";
    public static final String TemplateAlbumFacePicConfirmV100 = "Template_Album_Face_Pic_Confirm_V1_0_0";
    public static final String TemplateAlbumOperationResultV100 = "Template_Album_Operation_Result_V1_0_0";

    /**
     * The three Guide values use the "_V_1_0_0" form.
     */
    public static final String TemplateListGuideExposureV100 = "Template_List_Guide_Exposure_V_1_0_0";
    public static final String EditAddPicsGuideExposureV100 = "Edit_Add_Pics_Guide_Exposure_V_1_0_0";
    public static final String ShareGuideExposureV100 = "Share_Guide_Exposure_V_1_0_0";

    public static final String TemplateEditPageEnterV100 = "Template_Edit_Page_Enter_V1_0_0";
    /**
     * "Template_Edit_Enter_V1_1_8" differs from "Template_Edit_Page_Enter_V1_0_0" in wording as
     * well as version, so they are two separate events.
     */
    public static final String TemplateEditEnterV118 = "Template_Edit_Enter_V1_1_8";
    public static final String TemplateEditOperationResultV100 = "Template_Edit_Operation_Result_V1_0_0";
    public static final String TemplateBeatsClickV100 = "Template_Beats_Click_V1_0_0";
    public static final String TemplateBeatsMaterialClickV100 = "Template_Beats_Material_Click_V1_0_0";
    /**
     * "Expouse" appears here and in TemplateMagicMaterialExpouseV100 as written, and must be
     * copied exactly to match.
     */
    public static final String TemplateBeatsMaterialExpouseV100 = "Template_Beats_Material_Expouse_V1_0_0";
    public static final String TemplateBeatsOperationResultV100 = "Template_Beats_Operation_Result_V1_0_0";
    public static final String TemplateBeatsMaterialExportV100 = "Template_Beats_Material_Export_V1_0_0";

    public static final String TemplateMagicClickV100 = "Template_Magic_Click_V1_0_0";
    public static final String TemplateMagicMaterialExpouseV100 = "Template_Magic_Material_Expouse_V1_0_0";
    public static final String TemplateMagicMaterialClickV100 = "Template_Magic_Material_Click_V1_0_0";
    public static final String TemplateMagicOperationResultV100 = "Template_Magic_Operation_Result_V1_0_0";
    public static final String TemplateMagicMaterialExportV100 = "Template_Magic_Material_Export_V1_0_0";

    public static final String NormaleditEnterV100 = "Normaledit_Enter_V1_0_0";
    public static final String NormaleditOperationResultV100 = "Normaledit_Operation_Result_V1_0_0";
    public static final String NormaleditOperationV100 = "Normaledit_Operation_V1_0_0";

    /**
     * Theme has Show, Download, Download_Fail, Preview, Confirm and Operation; MovieSub below has
     * no Download_Fail or Operation, Sticker has all six, and Filter has only four.
     */
    public static final String NormaleditThemeShowV100 = "Normaledit_Theme_Show_V1_0_0";
    public static final String NormaleditThemeDownloadV100 = "Normaledit_Theme_Download_V1_0_0";
    public static final String NormaleditThemeDownloadFailV100 = "Normaledit_Theme_Download_Fail_V1_0_0";
    public static final String NormaleditThemePreviewV100 = "Normaledit_Theme_Preview_V1_0_0";
    public static final String NormaleditThemeConfirmV100 = "Normaledit_Theme_Confirm_V1_0_0";
    public static final String NormaleditThemeOperationV100 = "Normaledit_Theme_Operation_V1_0_0";

    public static final String NormaleditMovieSubShowV100 = "Normaledit_MovieSub_Show_V1_0_0";
    public static final String NormaleditMovieSubDownloadV100 = "Normaledit_MovieSub_Download_V1_0_0";
    public static final String NormaleditMovieSubPreviewV100 = "Normaledit_MovieSub_Preview_V1_0_0";
    public static final String NormaleditMovieSubConfirmV100 = "Normaledit_MovieSub_Confirm_V1_0_0";

    public static final String NormaleditStickerShowV100 = "Normaledit_Sticker_Show_V1_0_0";
    public static final String NormaleditStickerOperationV100 = "Normaledit_Sticker_Operation_V1_0_0";
    public static final String NormaleditStickerDownloadV100 = "Normaledit_Sticker_Download_V1_0_0";
    public static final String NormaleditStickerDownloadFailV100 = "Normaledit_Sticker_Download_Fail_V1_0_0";
    public static final String NormaleditStickerPreviewV100 = "Normaledit_Sticker_Preview_V1_0_0";
    public static final String NormaleditStickerConfirmV100 = "Normaledit_Sticker_Confirm_V1_0_0";

    public static final String NormaleditFilterShowV100 = "Normaledit_Filter_Show_V1_0_0";
    public static final String NormaleditFilterDownloadV100 = "Normaledit_Filter_Download_V1_0_0";
    public static final String NormaleditFilterPreviewV100 = "Normaledit_Filter_Preview_V1_0_0";
    public static final String NormaleditFilterConfirmV100 = "Normaledit_Filter_Confirm_V1_0_0";

    public static final String NormaleditTitleEditResultV100 = "Normaledit_Title_Edit_Result_V1_0_0";

    public static final String NormaleditSubtitleOperationV100 = "Normaledit_Subtitle_Operation_V1_0_0";

    public static final String CoverTitleEditOperationV100 = "Cover_Title_Edit_Operation_V1_0_0";
    public static final String CoverTitleDownloadV100 = "Cover_Title_Download_V1_0_0";
    public static final String CoverTitleShowV100 = "Cover_Title_Show_V1_0_0";
    public static final String CoverTitlePreviewV100 = "Cover_Title_Preview_V1_0_0";
    public static final String CoverTitleConfirmV100 = "Cover_Title_Confirm_V1_0_0";

    /**
     * "Template_Video_Export_Click" has no version while "Template_Video_Export_V1_0_0" does, so
     * they are two separate events.
     */
    public static final String TemplateVideoExportV100 = "Template_Video_Export_V1_0_0";
    public static final String TemplateVideoExportClick = "Template_Video_Export_Click";
    public static final String VideoExportStartClickV100 = "Video_Export_Start_Click_V1_0_0";
    public static final String TemplateVideoShareV100 = "Template_Video_Share_V1_0_0";
    public static final String TemplateShareResultV100 = "Template_Share_Result_V1_0_0";
    public static final String TemplateShareSuccessV100 = "Template_Share_Success_V1_0_0";
    public static final String TemplateShareFailV100 = "Template_Share_Fail_V1_0_0";
    public static final String TemplateSharePageEnterV100 = "Template_Share_Page_Enter_V1_0_0";
    public static final String TemplateShareOperationResultV100 = "Template_Share_Operation_Result_V1_0_0";
    /**
     * Lowercase "back" in "Share_Page_back", unlike the capitalised Saver_Page_Back.
     */
    public static final String SharePageBack = "Share_Page_back";
    public static final String TemplateUpdateClickV120 = "Template_Update_Click_V1_2_0";
    public static final String TemplateUpdateOperationResultV120 = "Template_Update_Operation_Result_V1_2_0";
    public static final String TemplateUpdateExposureV120 = "Template_Update_Exposure_V1_2_0";

    public static final String CutEditRuleExposureV121 = "Cut_Edit_Rule_Exposure_V1_2_1";
    /**
     * The value holds lowercase "operation" ("Cut_Edit_Rule_operation_V1_2_1"), unlike the field
     * name and the other Cut_Edit values.
     */
    public static final String CutEditRuleOperationV121 = "Cut_Edit_Rule_operation_V1_2_1";
    public static final String CutEditExposureV121 = "Cut_Edit_Exposure_V1_2_1";
    public static final String CutEditClickV121 = "Cut_Edit_Click_V1_2_1";
    /**
     * Crop-adjust Enter and Operation each exist in V1_1_8 and V1_4_0 forms, which makes four
     * distinct strings, and TemplateCropAdjustHelpClick143 adds a fifth with "_1_4_3".
     */
    public static final String TemplateCropAdjustEnterV118 = "Template_Crop_Adjust_Enter_V1_1_8";
    public static final String TemplateCropAdjustOperationV118 = "Template_Crop_Adjust_Operation_V1_1_8";
    public static final String TemplateCropAdjustEnterV140 = "Template_Crop_Adjust_Enter_V1_4_0";
    public static final String TemplateCropAdjustOperationV140 = "Template_Crop_Adjust_Operation_V1_4_0";

    /**
     * Same value as Ad_Click_V1_0_8 ("Ad_Click_V1_0_8"); both fields report one event.
     */
    public static final String AdClickV108 = "Ad_Click_V1_0_8";
    /**
     * The value spells "RxJava" with a capital J, which the field name does not.
     */
    public static final String AppRxjavaCallErrorV100 = "App_RxJava_Call_Error_V1_0_0";;
    /**
     * In the Saver_ values, "login" and "feedback_exposure" are lowercase while "Homepage", "Page"
     * and "Preview" are capitalised, and none of them carry a version.
     */
    public static final String SaverLoginExposure = "Saver_login_Exposure";
    public static final String SaverLoginOperation = "Saver_login_Operation";
    public static final String SaverLoginResult = "Saver_login_Result";
    public static final String SaverFeedbackExposure = "Saver_feedback_exposure";
    public static final String SaverHomepageExposure = "Saver_Homepage_Exposure";
    public static final String SaverHomepageClick = "Saver_Homepage_Click";

    public static final String SaverPageEnter = "Saver_Page_Enter";
    public static final String SaverPageDownloadClick = "Saver_Page_Download_Click";
    public static final String SaverPageShareClick = "Saver_Page_Share_Click";
    public static final String SaverPageDeleteClick = "Saver_Page_Delete_Click";
    public static final String SaverPageResult = "Saver_Page_Result";
    public static final String SaverPageBack = "Saver_Page_Back";

    public static final String SaverPreviewShareClick = "Saver_Preview_Share_Click";
    public static final String SaverPreviewDeleteClick = "Saver_Preview_Delete_Click";
    public static final String SaverPreviewEnter = "Saver_Preview_Enter";

    public static final String TemplateEditFeedback145 = "Template_Edit_Feedback_1_4_5";

    /**
     * "RELEASE_DEV_CONFIG_V116" and "debug_dev_config_v116" differ in case as well as in their
     * first word; equalsIgnoreCase would treat "RELEASE_URL_CONFIG" and "release_url_config" as
     * equal, but String.equals, and any case-sensitive comparison, would not.
     */
    public static final String ReleaseUrlConfig = "RELEASE_URL_CONFIG";
    public static final String ReleaseDevConfigV116 = "RELEASE_DEV_CONFIG_V116";
    public static final String DebugDevConfigV116 = "debug_dev_config_v116";
    public static final String DebugUrlConfig = "debug_url_config";

    /**
     * "On_low_Memory_V123" has a lowercase "low" while "On_Trim_Memory_V123" is capitalised, so
     * the two do not share a "_Memory" word pattern beyond the suffix.
     */
    public static final String OnLowMemoryV123 = "On_low_Memory_V123";
    public static final String OnTrimMemoryV123 = "On_Trim_Memory_V123";
    /**
     * Ends in lowercase "v136", unlike the uppercase V of most other versions.
     */
    public static final String RelationTemplateShowV136 = "Relation_Template_Show_v136";

    public static final String WhatsappStatusplayEnterV100 = "Whatsapp_Statusplay_Enter_V1_0_0";

    /**
     * "Template_Search_Click_V1_0_0" is separate from Template_Search_Template_Click_V1_0_0, which
     * has an extra "Template_" segment.
     */
    public static final String TemplateSearchClickV100 = "Template_Search_Click_V1_0_0";

    public static final String SettingCommunityEnterV133 = "Setting_Community_Enter_V1_3_3";
    public static final String SettingCommunityClickV133 = "Setting_Community_Click_V1_3_3";

    /**
     * A check with endsWith("Exposure_V1_2_9") matches both "Export_Resolution_No_Exposure_V1_2_9"
     * and "Export_Resolution_Exposure_V1_2_9", so telling the two apart needs the whole string.
     */
    public static final String ExportResolutionNoExposureV129 = "Export_Resolution_No_Exposure_V1_2_9";
    public static final String ExportResolutionExposureV129 = "Export_Resolution_Exposure_V1_2_9";
    public static final String ExportResolutionClickV129 = "Export_Resolution_Click_V1_2_9";
    /**
     * "Ad_Pro_Template_Click" and Get_Pro_Template_Click are different strings even though both
     * end in "_Pro_Template_Click".
     */
    public static final String AdProTemplateClick = "Ad_Pro_Template_Click";
    /**
     * The field starts "Hd" but the value starts uppercase "HD_".
     */
    public static final String HdExportPopupExposureV129 = "HD_Export_Popup_Exposure_V1_2_9";
    public static final String HdExportPopupClickV129 = "HD_Export_Popup_Click_V1_2_9";
    public static final String TemplateShareTiktokCallbackV129 = "Template_Share_Tiktok_Callback_V1_2_9";
    public static final String TemplateShareWhatsappCallbackV129 = "Template_Share_Whatsapp_Callback_V1_2_9";
    /**
     * The value starts uppercase "FB_" and contains "Fount" as written; it has to be copied
     * exactly to match.
     */
    public static final String FbReelsShareNotFountError = "FB_Reels_Share_Not_Fount_Error";

}
