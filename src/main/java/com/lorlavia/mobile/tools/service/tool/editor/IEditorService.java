/*
 * Service contract that opens the editors and related screens. These are the template, camera,
 * PIP, mast, VVC and local mast editors, plus the template wheel, matting, HD export dialogs and a
 * recommend popup. Each opener takes the launching Activity and the clips, template and source
 * values to hand on, many with from and fromPos labels. An engine load flag is read and set
 * through a getter and setter beside syscLoadEngineSdk. initProject builds a project from clip
 * models, labels and a template.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public interface IEditorService extends IBaseService {

    /**
     * Shared key strings for template category and source values, so that the code storing them
     * and the code reading them use the same names.
     */
    String TEMPLATE_CATEGORY_ID = "template_category_id";
    String TEMPLATE_CATEGORY_NAME = "template_category_name";
    String TEMPLATE_FROM = "template_from";
    String TEMPLATE_FROM_POS = "template_from_pos";

    String BUNDLE_KEY_EXPORT_HD_TYPE = "BUNDLE_KEY_EXPORT_HD_TYPE";

    /**
     * from, templateEntryFrom2 and sourceFrom are all Strings in sequence, so passing them in the
     * wrong order still compiles.
     */
    void openTemplateEditor(Activity activity, VidTemplate template, ToolActivitiesParams editorParams, MusicOutParams musicParams, GalleryOutParams cutParams,
                            ArrayList<String> imgList, MaterialInfo materialInfo, String from, String templateEntryFrom2, int showType, HashSet<String> oldMarkSet, String sourceFrom);

    void openNormalEditorForCamera(final Activity activity, ToolActivitiesParams editorParams, MusicOutParams musicParams,
                                   RecordOutParams cutParams, MaterialInfo materialInfo, ArrayList<CameraStickerObject> stickerObjects);

    /**
     * Unlike the camera opener, the PIP opener receives its editor params as a Bundle instead of
     * ToolActivitiesParams.
     */
    void openNormalEditorForPip(Activity activity, PipRecordOutParams cutParams, Bundle editorParamsBundle);

    void openTemplateEditorFromAlbum(FragmentActivity activity, String from, String fromPos, String categoryId, String categoryName);

    void openTemplateEditorFromBanner(FragmentActivity activity, String from, String fromPos, String categoryId, String categoryName);

    /**
     * Both HD export dialogs take an activity, an exportMode and an OnExpItemClickCB; only this
     * one adds canReplaceExportMode.
     */
    void showHDExpDialog(final FragmentActivity activity, final int exportMode, final OnExpItemClickCB expItemCB, boolean canReplaceExportMode);

    void showHdExportUnlockDlg(final FragmentActivity activity, final int exportMode, final OnExpItemClickCB expItemCB);

    boolean getEngineLoadState();

    void setEngineLoadState(boolean val);

    void syscLoadEngineSdk();

    void initProject(ArrayList<ClipEngineModel> modelArrayList, ArrayList<String> labelList, VidTemplate vidTemplate);

    /**
     * pathList and labelList are both ArrayList<String>, and from, fromPos and sourceFrom are all
     * Strings, so misordered arguments compile silently.
     */
    void openMastTemplateEditor(Activity activity, ArrayList<ClipEngineModel> clipEngineModelArrayList, VidTemplate vidTemplate, GalleryOutParams galleryOutParams,
                                ArrayList<String> processorResultList, ArrayList<String> pathList, ArrayList<String> labelList, String from, String fromPos, HashSet<String> oldMarkSet, String sourceFrom, int showType);

    /**
     * Same leading parameters as openMastTemplateEditor, but it takes categoryId instead of
     * sourceFrom and puts showType before oldMarkSet.
     */
    void startMatting(Activity activity, ArrayList<ClipEngineModel> clipEngineModelArrayList, VidTemplate vidTemplate, GalleryOutParams galleryOutParams,
                      ArrayList<String> processorResultList, ArrayList<String> pathList, ArrayList<String> labelList, String from, String fromPos, String categoryId, int showType, HashSet<String> oldMarkSet);


    /**
     * Supplies a template list on its own, while startTemplateWheelWithoutData takes only an
     * Activity; startTemplateWheel instead takes its list and a start index directly.
     */
    void setTemplateWheelLoadData(List<VidTemplate> templateDataList);

    void startTemplateWheel(Activity activity, List<VidTemplate> templateDataList, int index, String from, String fromPos, String categoryId, boolean holdPortraitReturnMode);

    void startTemplateWheelWithoutData(Activity activity);

    void openVvcTemplateEditor(Activity activity, VidTemplate vidTemplate, String from, String fromPos, ArrayList<String> vvcTempList, String categoryId, int showType);

    /**
     * Same leading parameters as openMastTemplateEditor with the paths named srcPathList, but it
     * ends with categoryId and showType and has no oldMarkSet or sourceFrom.
     */
    void openLocalMastTemplateEditor(Activity activity, ArrayList<ClipEngineModel> clipEngineModelArrayList, VidTemplate vidTemplate, GalleryOutParams galleryOutParams, ArrayList<String> processorResultList, ArrayList<String> srcPathList, ArrayList<String> labelList, String from, String fromPos, String categoryId, int showType);

    void showRecommendPopupWindow(AppCompatActivity activity, View anchorView, int mode, String from, String fromPos, VidTemplate template);

    enum OpenType {
        New,
        Draft,
    }
}
