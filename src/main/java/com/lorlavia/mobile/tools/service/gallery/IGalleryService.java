/*
 * Declares how callers open the gallery picker for template work. It provides string key
 * constants, a request code, a lyric selection cap and a TemplateType enum. Four open methods are
 * declared: one takes only a Bundle, and the other three pass the selection limit, tab id and
 * name, source, position and request code as explicit arguments. Because the longer signatures
 * share many same-typed parameters in different orders, each call site must be checked against its
 * exact overload.
 */
package com.lorlavia.mobile.tools.service.gallery;

import android.app.Activity;
import android.os.Bundle;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import java.util.ArrayList;
import java.util.HashSet;

public interface IGalleryService extends IBaseService {
    /**
     * Written in hex; the value is 1.
     */
    int REQUEST_CODE = 0x01;
    String REQUEST_CODE_VALUE = "request_code_value";
    String TEMPLATE_TYPE = "template_type";
    String TEMPLATE_CATEGORY_ID = "template_category_id";
    String TEMPLATE_FROM = "template_from";
    String TEMPLATE_CATEGORY_NAME = "template_category_name";
    String TEMPLATE_SHOW_GUIDE = "template_show_guide";
    String MAX_SELECT_NUMBER = "max_select_number";
    String TEMPLATE_ALBUM_FROM_FLAG = "template_album_from";
    String TEMPLATE_ALBUM_FROM_POS = "template_album_from_pos";
    String EDIT_OPRATION = "edit_opration";

    String SELECT_AGAIN_FLAG = "select_again_flag";

    /**
     * Template kinds passed to openGalleryForTemplateResult and to the long openGalleryForTemplate
     * overload.
     */
    enum TemplateType {
        Lyric,
        Beats,
        Mast,
        Cloud,
        CloudText,
        CloudPicture,
        CloudPictureGif,
        VVC,
        AiFace
    }

    /**
     * Selection cap of 5 for the lyric template kind.
     */
    int LYRIC_MAX_SELECT_NUM = 5;

    void openGalleryForTemplate(Activity activity, Bundle bundle);

    /**
     * The only method here that takes a VidTemplate without a TemplateType. It carries totalList,
     * editOperarteFrom and selectAgain alongside the request code and maxSelectNum.
     */
    void openVvcGalleryForResult(Activity activity, GalleryOutParams originPaths, ArrayList<String> totalList, int requestCode, VidTemplate vidTemplate,
                                 String tabId, String tabName, String from, int maxSelectNum, int fromPos, String editOperarteFrom, boolean selectAgain);

    void openGalleryForTemplateResult(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams, MaterialInfo materialInfo, GalleryOutParams originPaths, int requestCode, TemplateType templateType, VidTemplate vidTemplate, int maxSelectNum, String tabId, String tabName, String from, int fromPos);

    /**
     * The widest overload. It adds totalList, originalSet, editOperateFrom and selectAgain to the
     * arguments of openGalleryForTemplateResult, and totalList comes before requestCode here.
     */
    void openGalleryForTemplate(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams,
                                MaterialInfo materialInfo, GalleryOutParams originPaths,
                                ArrayList<String> totalList, int requestCode, TemplateType templateType,
                                VidTemplate vidTemplate, int maxSelectNum, String tabId, String tabName, String from, int fromPos, HashSet<String> originalSet, String editOperateFrom, boolean selectAgain);
}
