/*
 * Installs a downloadable VVC template project and then opens either its editor or a gallery.
 * Callers set fields with the with... chain and call installAndOpen. It may set a bundled default
 * image for text-only templates, pushes a download-URL map from remote config into the SDK client,
 * and asks the VVC editor service to install the shared project zip. The install callback stores
 * the project in ProjectHolder and picks the next screen depending on whether the default image
 * was used.
 */
package com.lorlavia.mobile.project.manager;

import android.app.Activity;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AssetUtils;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.constant.AssetConstants;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VvcTemplateOpener {


    /**
     * Remote config keys; loadDownloadUrlMap reads the debug key when either build flag is set and
     * the release key otherwise.
     */
    public static final String DEBUG_DOWNLOAD_XYT_JSON_KEY = "debug_need_download_xyt_json";
    public static final String RELEASE_DOWNLOAD_XYT_JSON_KEY = "RELEASE_NEED_DOWNLOAD_XYT_JSON";

    /**
     * Set here only when the default image is used; the editor branch then reads its files.
     */
    public GalleryOutParams galleryParams;
    public VidTemplate template;

    public int selectLimit;
    public HashSet<String> selectedPaths;

    public String category;
    public String subCategory;
    public ArrayList<String> filePaths;
    public String extraInfo;

    public interface OpenCallback {
        void onResult(int code);
    }

    public VvcTemplateOpener withSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public VvcTemplateOpener withCategory(String category) {
        this.category = category;
        return this;
    }

    public VvcTemplateOpener withSubCategory(String subCategory) {
        this.subCategory = subCategory;
        return this;
    }

    public VvcTemplateOpener withFilePaths(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
        return this;
    }

    public VvcTemplateOpener withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public VvcTemplateOpener withSelectedPaths(HashSet<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        return this;
    }

    public VvcTemplateOpener withTemplate(VidTemplate template) {
        this.template = template;
        return this;
    }

    private VidTemplate getTemplate() {
        return template;
    }

    private String getCategory() {
        return category;
    }

    private String getSubCategory() {
        return subCategory;
    }

    private String getExtraInfo() {
        return extraInfo;
    }

    private int getSelectLimit() {
        return selectLimit;
    }


    /**
     * Copies every key and value from the chosen JSON object into the shared
     * AssetConstants.downloadUrlMap and returns that same map. Entries from earlier calls stay
     * unless overwritten, and optString stores non-string values as text. Invalid JSON prints the
     * exception and returns the map unchanged.
     */
    public final HashMap<String, String> loadDownloadUrlMap() {

        String debugJson;
        if (!AppBuildFlags.pendingFlag && !AppBuildFlags.reportedFlag) {
            debugJson = RemoteConfigManager.getInstance().getString(RELEASE_DOWNLOAD_XYT_JSON_KEY);
        } else {
            debugJson = RemoteConfigManager.getInstance().getString(DEBUG_DOWNLOAD_XYT_JSON_KEY);
        }

        try {
            JSONObject jsonObject = new JSONObject(debugJson);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.optString(key);
                AssetConstants.downloadUrlMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AssetConstants.downloadUrlMap;
    }


    /**
     * Number of text items; text with no image count triggers the default-image path.
     */
    public final int countTextContent() {
        return getTemplate().getTxtContentList().size();
    }


    public void installAndOpen(Activity activity, OpenCallback callback) {
        boolean hasDefaultImage = false;
        // Text-only template: makes sure the temp directory exists and copies default_image.png
        // from assets only if it is missing. That file becomes the single picked file, and the
        // flag makes the callback open the editor directly.
        if (countTextContent() > 0 && getTemplate().getTemplateImgLength() < 1) {
            String filepath = AppInitManager.getTempPath();
            String filename = "default_image.png";
            String outputPath = filepath + File.separator + filename;
            File dir = new File(AppInitManager.getTempPath());
            if (!dir.exists()) {
                FileUtils.ensureDirectory(AppInitManager.getTempPath());
            }
            if (new File(outputPath).exists()) {
                ArrayList<String> tempList = new ArrayList<>();
                tempList.add(outputPath);
                galleryParams = new GalleryOutParams(tempList, true, false);
            } else {
                AssetUtils.copyAssetFile("default_image.png", outputPath, activity.getAssets());
                ArrayList<String> tempList = new ArrayList<>();
                tempList.add(outputPath);
                galleryParams = new GalleryOutParams(tempList, true, false);
            }
            hasDefaultImage = true;
        }
        // Sets the map on the SDK client before the install request is made.
        XySDKClient.getInstance().setXytDownloadUrlMap(loadDownloadUrlMap());
        //安装模板
        String sharePath = AppConstants.VVC_ROOT_DIR + AppConstants.VVC_SUB_DIR + getTemplate().getTtid().concat(".vvc");
        // The share path is the VVC root and sub directory plus the template ttid with ".vvc". If
        // no service is registered, nothing installs and the callback is never called.
        IVvcEditorService editorService = ModuleServiceMgr.getService(IVvcEditorService.class);
        if (editorService != null) {
            // Copied into an effectively final local so the anonymous callback can read it.
            boolean finalHasDefaultImage = hasDefaultImage;
            editorService.installSharePrjZip(activity, sharePath, getTemplate().getTtid(), getTemplate().getDownurl(), new IVVCProjectLoadCallback() {
                        @Override
                        public void onSuccess(IVVCProject project) {
                            // Stored before the path check, so a project without a path still
                            // replaces the held one.
                            ProjectHolder.getInstance().setVvcProject(project);

                            // A null project path counts as a failed install: the user sees a
                            // toast and the caller gets no result.
                            if (null != project.getProjectPath()) {

                                if (callback != null) {
                                    callback.onResult(0);
                                }

                                // With the default image, the editor opens with a copy of those
                                // files. Otherwise the gallery opens with nothing selected, asking
                                // for project.getCanOperateCount() items.
                                if (finalHasDefaultImage) {//直接打开编辑器
                                    ModuleServiceMgr.getService(IEditorService.class)
                                            .openVvcTemplateEditor(activity, getTemplate(), getCategory(), getSubCategory()
                                                    , new ArrayList<>(galleryParams.files), getExtraInfo(), getSelectLimit());
                                } else {
                                    ModuleServiceMgr.getService(IGalleryService.class)
                                            .openVvcGalleryForResult(activity, null, new ArrayList<>(), project.getCanOperateCount(),
                                                    getTemplate(), getCategory(), getSubCategory(), "preview_page", getSelectLimit(), 0, getExtraInfo(), true);
                                }
                            } else {
                                ToastUtils.showToast(activity, "install failed");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Shows only a toast; the caller's callback is not invoked.
                            ToastUtils.showToast(activity, "install error");
                        }
                    }
            );
        }
    }
}
