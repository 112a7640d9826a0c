/*
 * Gallery service registered as a SERVICE leaf in a picker router-map branch. Its lifecycle hooks
 * do nothing. Each open method copies its arguments into a Bundle under fixed keys and starts
 * GalleryTemplateActivity or GalleryForVvcActivity from the given activity, either with or without
 * expecting a result.
 */
package com.selterel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.vivashow.GalleryForVvcActivity;
import com.selterel.vivashow.GalleryTemplateActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * ComponentManager loads a leaf's branch name with Class.forName and runs it only if it is an
 * AdvanceRouterMapXML, so this value must stay a fully qualified class name.
 */
@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.tool.picker.PickerRouterMap"),
        leafType = LeafType.SERVICE)
public class GalleryServiceImpl implements IGalleryService {
    /**
     * These lifecycle hooks are empty. ComponentManager.getService creates this class through its
     * implicit no-argument constructor and does not call them.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {

    }


    /**
     * Passes the caller's bundle through unchanged and starts the template gallery without waiting
     * for a result.
     */
    @Override
    public void openGalleryForTemplate(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, GalleryTemplateActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Parcelable extras use the fully qualified class name as their key, so moving or renaming one
     * of those classes changes its key. Here the editor type is always Lyric and the guide flag is
     * always false. The result returns to the activity under request code 1, and no preselected
     * list is passed.
     */
    @Override
    public void openGalleryForTemplateResult(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams, MaterialInfo materialInfo, GalleryOutParams galleryOutParams, int maxSelectNumber, TemplateType templateType, VidTemplate vidTemplate, int selectAgainFlag, String templateCategoryId, String templateCategoryName, String templateAlbumFrom, int templateAlbumFromPos) {
        Intent intent = new Intent(activity, GalleryTemplateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EditorType.class.getName(), EditorType.Lyric);
        bundle.putParcelable(MusicOutParams.class.getName(), musicOutParams);
        bundle.putParcelable(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        bundle.putParcelable(MaterialInfo.class.getName(), materialInfo);
        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        bundle.putInt("max_select_number", maxSelectNumber);
        bundle.putSerializable("template_type", templateType);
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putInt("select_again_flag", selectAgainFlag);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_album_from", templateAlbumFrom);
        bundle.putInt("template_album_from_pos", templateAlbumFromPos);
        bundle.putBoolean("template_show_guide", false);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Puts in the same extras as the result variant, plus the preselected list, the origin and a
     * caller-chosen guide flag, and starts the gallery without a result.
     */
    @Override
    public void openGalleryForTemplate(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams, MaterialInfo materialInfo, GalleryOutParams galleryOutParams, ArrayList<String> selectedList, int maxSelectNumber, TemplateType templateType, VidTemplate vidTemplate, int selectAgainFlag, String templateCategoryId, String templateCategoryName, String templateAlbumFrom, int templateAlbumFromPos, HashSet<String> editOperation, String templateFrom, boolean showGuide) {
        Intent intent = new Intent(activity, GalleryTemplateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EditorType.class.getName(), EditorType.Lyric);
        bundle.putParcelable(MusicOutParams.class.getName(), musicOutParams);
        bundle.putParcelable(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        bundle.putParcelable(MaterialInfo.class.getName(), materialInfo);
        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        // A null list is stored as a null entry under this key.
        bundle.putStringArrayList("ARG_DEFAULT_IMAGE_LIST", selectedList);
        bundle.putInt("max_select_number", maxSelectNumber);
        bundle.putSerializable("template_type", templateType);
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putInt("select_again_flag", selectAgainFlag);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_album_from", templateAlbumFrom);
        bundle.putInt("template_album_from_pos", templateAlbumFromPos);
        bundle.putString("template_from", templateFrom);
        bundle.putBoolean("template_show_guide", showGuide);
        // When the set is null, the key is left out entirely rather than stored as null.
        if (editOperation != null){
            bundle.putSerializable("edit_opration", editOperation);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens GalleryForVvcActivity with no editor type, music, tool or material extras.
     */
    @Override
    public void openVvcGalleryForResult(Activity activity, GalleryOutParams galleryOutParams, ArrayList<String> selectedList, int maxSelectNumber, VidTemplate vidTemplate, String templateCategoryId, String templateCategoryName, String templateAlbumFrom, int templateAlbumFromPos, int requestCode, String templateFrom, boolean showGuide) {
        Intent intent = new Intent(activity, GalleryForVvcActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        bundle.putInt("max_select_number", maxSelectNumber);
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putStringArrayList("ARG_DEFAULT_IMAGE_LIST", selectedList);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_album_from", templateAlbumFrom);
        bundle.putInt("template_album_from_pos", templateAlbumFromPos);
        // The request code is stored as an extra and also passed to startActivityForResult, so the
        // opened screen can read the same value that routes its result back.
        bundle.putInt("request_code_value", requestCode);
        bundle.putString("template_from", templateFrom);
        bundle.putBoolean("template_show_guide", showGuide);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
