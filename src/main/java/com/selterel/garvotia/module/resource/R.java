package com.selterel.garvotia.module.resource;

public final class R {

    public static final class string {
        public static final int str_ok = 2131886737;
        public static final int str_quit = 2131886779;
        public static final int str_cancel = 2131886602;
        public static final int str_local = 2131886692;
        public static final int str_library = 2131886687;

        public static final int str_select_photo_first = 2131886815;

        public static final int str_refuse = 2131886785;
        public static final int str_allow = 2131886575;

        public static final int str_tools_back_feedback_title = 2131886885;
        public static final int str_tools_back_feedback_exit = 2131886884;
        public static final int str_tools_back_feedback_content = 2131886883;
        public static final int str_tools_thanks_feedback = 2131886893;
        public static final int str_suggestion_content_empty = 2131886859;
        public static final int str_tools_edit = 2131886891;
        public static final int str_retry = 2131886794;
        public static final int str_tools_record_too_short = 2131886892;
        public static final int str_music_select_use = 2131886710;
        public static final int str_no_network_tips = 2131886727;
        public static final int str_sure_to_quit_editing = 2131886860;
        public static final int tip_for_making_a_perfect_video = 2131886943;
        public static final int str_tools_back_feedback = 2131886882;
        public static final int str_tools_back_remove_video = 2131886889;
        public static final int str_tools_back_remove_cancel = 2131886886;
        public static final int str_tools_back_remove_enter = 2131886887;
        public static final int str_tools_back_remove_music = 2131886888;
        public static final int str_tool_entrance_title = 2131886878;
        public static final int str_tool_enter_gallery = 2131886877;
        public static final int str_recommend = 2131886783;

        public static final int app_name = 2131886109;
        public static final int str_permission_splash_title = 2131886758;
        public static final int str_permission_storage_des_secondary = 2131886759;

        public static final int str_gallery_item_illegal = 2131886656;
        public static final int str_gallery_max_tip = 2131886658;

        public static final int str_add_text = 2131886571;
        public static final int str_add_video_description = 2131886572;
        public static final int str_export_ing = 2131886641;

        public static final int str_skip_waiting = 2131886831;

        public static final int str_share_success = 2131886828;
        public static final int str_editor_cover = 2131886627;
        public static final int str_submit = 2131886842;
        public static final int str_upload = 2131886907;
        public static final int str_saved_success = 2131886802;
        public static final int str_saved_failed = 2131886801;
        public static final int str_save_to_phone = 2131886799;
        public static final int str_save_to_phone2 = 2131886800;
        public static final int str_save_to_galley = 2131886798;
        public static final int str_editor_music = 2131886629;
        public static final int str_editor_subtitle = 2131886631;
        public static final int str_editor_sticker_add_subtitle = 2131886630;
        public static final int str_editor_theme = 2131886632;
        public static final int str_editor_done = 2131886628;

        public static final int str_tool_sticker = 2131886879;
        public static final int str_tool_trim_tips = 2131886881;
        public static final int str_tool_trim = 2131886880;
        public static final int str_click_to_share_with_your_friends = 2131886612;
        public static final int str_draft = 2131886626;
        public static final int str_delete = 2131886620;
        public static final int str_share_failed_no_whatsapp = 2131886827;
        public static final int str_open_your_whatsapp = 2131886743;
        public static final int str_public = 2131886776;
        public static final int str_setting_share = 2131886822;
        public static final int str_only_me = 2131886740;
        public static final int str_share_whatsapp_title = 2131886830;
        public static final int str_history = 2131886674;
        public static final int str_suggestion_commit_success = 2131886857;
        public static final int str_suggestion_contact_error = 2131886858;
        public static final int str_suggestion_commit_error = 2131886856;
        public static final int str_suggest_you_refresh_the_application = 2131886855;
        public static final int str_not_found_any_whatsapp_status_video = 2131886732;
        public static final int str_my_whatsapp_status = 2131886711;

        public static final int str_favorite = 2131886646;

        public static final int str_feedback = 2131886647;

        public static final int str_clear_cache = 2131886609;
        public static final int str_no_history_des = 2131886724;

        public static final int str_tools_camera_trim_tab = 2131886890;

        public static final int str_select_max_photo_tip = 2131886813;

        public static final int jallarix_str_select_music_default_tips = 2131886977;
        public static final int str_select_1_N_photo = 2131886809;
        public static final int selterel_tool_trim_duration_tip2 = 2131886962;
        public static final int selterel_tool_trim_low_diskspace_warning = 2131886963;
        public static final int selterel_tool_trim_video_or_prj_export_failed = 2131886964;
        public static final int str_more = 2131886707;
        public static final int str_new = 2131886714;
        public static final int str_new_en = 2131886715;

        public static final int vivashow_home_back_to_exit_tip = 2131886966;

        public static final int vivashow_editor_tab_filter = 2131886965;

        public static final int str_module_tool_theme_view_tips = 2131886703;

        public static final int str_ve_clip_add_msg_invalid_file = 2131886913;

        public static final int str_random = 2131886780;
        public static final int str_camera_speed_slow = 2131886588;
        public static final int str_camera_speed_normal = 2131886587;
        public static final int str_camera_speed_fast = 2131886586;
        public static final int str_lyrics_video = 2131886696;
        public static final int str_camera_effect = 2131886581;

        public static final int str_camera_tips_freeze_face = 2131886592;
        public static final int str_camera_tips_unfreeze_face = 2131886597;

        public static final int str_camera_tips_face_lose = 2131886591;

        public static final int module_tool_music_tittle = 2131886379;
        public static final int module_tool_music_search_blank_tittle = 2131886370;
        public static final int module_tool_music_no_music_tittle_2_gone = 2131886367;
        public static final int module_tool_music_no_music_tittle = 2131886366;
        public static final int module_tool_music_no_music_tittle_reload = 2131886368;
        public static final int module_tool_music_skip_next = 2131886372;
        public static final int module_tool_music_skip_no_ask = 2131886373;
        public static final int module_tool_music_skip_tittle = 2131886374;
        public static final int module_tool_music_skip_Cancel = 2131886371;
        public static final int module_tool_music_next = 2131886365;
        public static final int module_tool_music_str_69 = 2131886376;
        public static final int module_tool_music_str_67 = 2131886375;
        public static final int module_tool_music_str_79 = 2131886377;
        public static final int module_tool_music_str_80 = 2131886378;
        public static final int module_tool_music_scan_finish = 2131886369;

        public static final int str_camera_speed = 2131886585;

        public static final int str_reload = 2131886786;

        private string() {}
    }

    public static final class color {

        public static final int white_5 = 2131100566;
        public static final int white_10 = 2131100562;
        public static final int white_20 = 2131100563;
        public static final int white_30 = 2131100564;
        public static final int white_40 = 2131100565;

        public static final int white_50 = 2131100567;

        public static final int white_60 = 2131100568;

        public static final int white = 2131100561;
        public static final int white_75 = 2131100569;

        public static final int black_5 = 2131099749;

        public static final int black_10 = 2131099745;

        public static final int black_20 = 2131099746;

        public static final int black_40 = 2131099748;

        public static final int black_50 = 2131099750;

        public static final int material_grey_100 = 2131100384;
        public static final int material_grey_300 = 2131100385;

        public static final int material_grey_800 = 2131100388;

        public static final int material_grey_50 = 2131100386;

        public static final int material_grey_600 = 2131100387;

        public static final int material_grey_850 = 2131100389;

        public static final int material_grey_900 = 2131100390;

        public static final int material_blue_grey_800 = 2131100312;

        public static final int material_blue_grey_900 = 2131100313;

        public static final int material_blue_grey_950 = 2131100314;
        public static final int accent_material_dark = 2131099675;

        public static final int accent_material_light = 2131099676;
        public static final int background_floating_material_dark = 2131099707;

        public static final int background_floating_material_light = 2131099708;

        public static final int background_material_dark = 2131099709;

        public static final int background_material_light = 2131099710;

        public static final int bg_feed_item_random_beced2 = 2131099712;

        public static final int bg_feed_item_random_c7daca = 2131099715;

        public static final int bg_feed_item_random_e4d4ec = 2131099732;

        public static final int bg_feed_item_random_f4d9ea = 2131099739;

        public static final int bg_feed_item_random_d4ccdc = 2131099724;

        public static final int bg_feed_item_random_d2dcc6 = 2131099721;

        public static final int bg_feed_item_random_d5bfba = 2131099725;

        public static final int bg_feed_item_random_cfedf5 = 2131099719;

        public static final int bg_feed_item_random_f7d4da = 2131099740;

        public static final int bg_feed_item_random_c9d1e0 = 2131099716;

        public static final int bg_feed_item_random_eed6c6 = 2131099735;

        public static final int bg_feed_item_random_efeaca = 2131099737;

        public static final int bg_feed_item_random_c0ccde = 2131099713;

        public static final int bg_feed_item_random_f3d2d2 = 2131099738;

        public static final int bg_feed_item_random_d3e4e6 = 2131099722;

        public static final int bg_feed_item_random_d4cada = 2131099723;

        public static final int bg_feed_item_random_efd5c9 = 2131099736;

        public static final int bg_feed_item_random_cfece6 = 2131099718;

        public static final int bg_feed_item_random_bccad7 = 2131099711;

        public static final int bg_feed_item_random_d5d8f4 = 2131099726;

        public static final int bg_feed_item_random_e9cec2 = 2131099734;

        public static final int bg_feed_item_random_c2d3ee = 2131099714;

        public static final int bg_feed_item_random_d6e5c2 = 2131099728;

        public static final int bg_feed_item_random_e5d8c3 = 2131099733;

        public static final int bg_feed_item_random_e1d7cf = 2131099731;

        public static final int bg_feed_item_random_ddd9f4 = 2131099729;

        public static final int bg_feed_item_random_d1eece = 2131099720;

        public static final int bg_feed_item_random_d6c5c2 = 2131099727;

        public static final int bg_feed_item_random_dec6c2 = 2131099730;

        public static final int bg_feed_item_random_cee4e6 = 2131099717;

        public static final int cardview_dark_background = 2131099769;

        public static final int cardview_light_background = 2131099770;

        public static final int cardview_shadow_end_color = 2131099771;

        public static final int cardview_shadow_start_color = 2131099772;

        public static final int dim_foreground_disabled_material_light = 2131099938;

        public static final int dim_foreground_disabled_material_dark = 2131099937;

        public static final int dim_foreground_material_dark = 2131099939;

        public static final int dim_foreground_material_light = 2131099940;

        public static final int foreground_material_dark = 2131099970;

        public static final int foreground_material_light = 2131099971;

        public static final int highlighted_text_material_dark = 2131099978;

        public static final int highlighted_text_material_light = 2131099979;

        public static final int main_bg = 2131100311;

        public static final int primary_text_default_material_dark = 2131100477;

        public static final int primary_text_default_material_light = 2131100478;

        public static final int ripple_material_dark = 2131100485;

        public static final int ripple_material_light = 2131100486;

        public static final int switch_thumb_normal_material_light = 2131100513;

        public static final int switch_thumb_normal_material_dark = 2131100512;

        public static final int secondary_text_disabled_material_light = 2131100491;

        public static final int secondary_text_disabled_material_dark = 2131100490;
        public static final int secondary_text_default_material_light = 2131100489;

        public static final int secondary_text_default_material_dark = 2131100488;
        public static final int material_deep_teal_200 = 2131100316;

        public static final int material_deep_teal_500 = 2131100317;

        public static final int color_2a223c = 2131099803;

        public static final int colorAccent = 2131099774;

        public static final int switch_thumb_disabled_material_light = 2131100509;

        public static final int switch_thumb_disabled_material_dark = 2131100508;
        public static final int transparent = 2131100526;

        public static final int button_material_dark = 2131099767;

        public static final int button_material_light = 2131099768;

        public static final int bright_foreground_material_dark = 2131099761;

        public static final int bright_foreground_material_light = 2131099762;

        public static final int rippelColor = 2131100484;
        public static final int red = 2131100483;

        public static final int primary_dark_material_dark = 2131100473;
        public static final int primary_dark_material_light = 2131100474;

        public static final int primary_material_light = 2131100476;

        public static final int colorPrimary = 2131099785;

        public static final int color_2a3b5a = 2131099804;

        public static final int black = 2131099744;
        public static final int colorPrimaryDark = 2131099786;

        public static final int color_00CC75 = 2131099792;
        public static final int color_e2e2e2 = 2131099840;

        public static final int color_ff00cc75 = 2131099846;

        public static final int primary_material_dark = 2131100475;

        public static final int primary_text_disabled_material_light = 2131100480;

        public static final int abc_input_method_navigation_guard = 2131099658;

        public static final int abc_search_url_text_normal = 2131099664;

        public static final int abc_search_url_text_pressed = 2131099665;

        public static final int primary_text_disabled_material_dark = 2131100479;
        public static final int abc_search_url_text_selected = 2131099666;

        public static final int bright_foreground_inverse_material_light = 2131099760;
        public static final int bright_foreground_inverse_material_dark = 2131099759;

        public static final int bright_foreground_disabled_material_dark = 2131099757;

        public static final int bright_foreground_disabled_material_light = 2131099758;

        public static final int color_999999 = 2131099826;

        public static final int color_black_p10 = 2131099835;

        public static final int color_black_p40 = 2131099836;

        public static final int color_f6f6f6 = 2131099842;

        public static final int color_ffd8d8d8 = 2131099852;

        public static final int color_fff6f6f6 = 2131099857;

        public static final int color_e5e5e5 = 2131099841;
        public static final int color_212121 = 2131099801;

        public static final int color_ffeeeeee = 2131099854;

        public static final int color_fff2f2f2 = 2131099856;

        public static final int color_ffc2c2c2 = 2131099851;

        private color() {}
    }
}
