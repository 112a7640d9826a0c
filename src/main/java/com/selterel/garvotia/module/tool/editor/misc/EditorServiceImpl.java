/*
 * Implements the editor service. It opens the editor, matting, template-wheel and gallery screens
 * by packing arguments into Intents, shows recommendation and export dialogs, and loads the
 * editing engine SDKs in the background. Most open methods share a 3-second throttle through
 * lastOpen, so a second open inside that window is dropped silently. syscLoadEngineSdk runs the
 * engine load on a pool thread and publishes completion through the volatile flagEngineLoaded.
 * openTemplateEditorFromBanner polls that flag every 100 ms before it fetches a template and opens
 * the wheel. Template fetches go through ITemplateService2 callbacks, which record the template
 * and trace ids in AdTemplateHolder before navigating.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.jallarix.common.EngineLoadUtils;
import com.privatra.jallarix.common.NativeEnvHelper;
import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.model.MediaMissionModel;
import com.dordeno.mobile.cloud.template.composite.CloudCompositeTask;
import com.dordeno.mobile.cloud.template.model.CompositeResult;
import com.dordeno.mobile.cloud.template.upload.UploadProvider;
import com.dordeno.mobile.component.ai.model.ModelDownloads;
import com.dordeno.mobile.component.facelandmark.QEFaceClient;
import com.dordeno.mobile.component.segcloth.QESegClothClient;
import com.dordeno.mobile.component.seghead.QESegHeadClient;
import com.dordeno.mobile.component.segment.QESegmentClient;
import com.dordeno.mobile.component.smarttrim.QESmartClient;
import com.dordeno.mobile.engine.composite.CompositeSdkClient;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.vivashow.config.VvcCropStyleConfig;
import com.dordeno.vivashow.kotlinext.LogHelperKt;
import com.dordeno.vivashow.lib.ad.AdTemplateHolder;
import com.dordeno.vivashow.manager.LoadingManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.constant.AssetConstants;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.editor.misc.dialog.ExportDialogUtils;
import com.selterel.garvotia.module.tool.editor.misc.dialog.RecommendPopupWindow;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.MattingActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.VVCEditorActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jallarix.utils.QStreamAssets;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"), leafType = LeafType.SERVICE)
public class EditorServiceImpl implements IEditorService {

    /**
     * Written on the pool thread in syscLoadEngineSdk and read on the main thread by the banner
     * poll. volatile makes that write visible across the two threads. setEngineLoadState can also
     * set it directly.
     */
    private volatile boolean flagEngineLoaded = false;

    private static final String TAG = "EditorServiceImpl";
    /**
     * An instance field that guards initQStreamAssets. Once native asset init succeeds, it does
     * not run again on this instance. A failed attempt leaves it false, so the next call retries.
     */
    private boolean s_QStreamAssetsInited;
    /**
     * Holds the current polling subscription from openTemplateEditorFromBanner. A new call
     * disposes the previous one before starting its own, so only one poll runs at a time.
     */
    private Disposable mDisposable;

    public EditorServiceImpl() {
        s_QStreamAssetsInited = false;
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

    /**
     * Time in ms of the last accepted open, shared by the throttled open methods. Because it
     * starts at 0, the first call always passes: the current time is far beyond 3000 ms.
     */
    private long lastOpen = 0;

    @Override
    public void openNormalEditorForCamera(Activity activity, ToolActivitiesParams toolActivitiesParams,
                                          MusicOutParams musicOutParams,
                                          RecordOutParams recordOutParams,
                                          MaterialInfo materialInfo, ArrayList<CameraStickerObject> cameraStickerObjects) {
        long now = System.currentTimeMillis();
        long duration = now - lastOpen;
        // Throttle example: with lastOpen at 10,000, a call at 12,500 gives 2,500 and returns
        // without opening anything. A call at 13,000 gives exactly 3,000, which is not below the
        // limit, so it proceeds.
        if (duration < 3000) {
            return;
        }
        // The stamp is taken before the recordOutParams check below. A call rejected for a missing
        // recordOutParams therefore still holds back every throttled open for the next 3 seconds.
        lastOpen = System.currentTimeMillis();
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        intent.putExtra(EditorType.class.getName(), EditorType.NormalCamera);
        intent.putExtra(MaterialInfo.class.getName(), materialInfo);

        intent.putParcelableArrayListExtra(CameraStickerObject.class.getName(), cameraStickerObjects);
        if (toolActivitiesParams != null) {
            intent.putExtra(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        }
        if (musicOutParams != null) {
            intent.putExtra(MusicOutParams.class.getName(), musicOutParams);
        }
        // recordOutParams is mandatory for the camera editor. Without it an error is logged and no
        // activity starts, even though the Intent was already filled.
        if (recordOutParams != null) {
            intent.putExtra(RecordOutParams.class.getName(), recordOutParams);
        } else {
            AppLogger.error("EditorService", "启动相机编辑必须包含 recordOutParams");
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void openTemplateEditor(Activity activity, VidTemplate vidTemplate,
                                   ToolActivitiesParams toolActivitiesParams,
                                   MusicOutParams musicOutParams,
                                   GalleryOutParams galleryOutParams,
                                   ArrayList<String> defaultImgList,
                                   MaterialInfo materialInfo, String templateCategoryId, String templateCategoryName,
                                   int fromPos, HashSet<String> operationSet, String from) {
        long now = System.currentTimeMillis();
        long duration = now - lastOpen;
        if (duration < 3000) {
            return;
        }
        lastOpen = System.currentTimeMillis();
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        // Lyric templates open as EditorType.Template and all others as TemplateBeats. vidTemplate
        // must be non-null, since isLyric is called on it unconditionally.
        if (vidTemplate.isLyric()) {
            intent.putExtra(EditorType.class.getName(), EditorType.Template);
        } else {
            intent.putExtra(EditorType.class.getName(), EditorType.TemplateBeats);
        }
        intent.putExtra(MaterialInfo.class.getName(), materialInfo);
        // These extras use plain string keys, so the receiving activity has to read the exact same
        // strings. Renaming a key on one side alone breaks the hand-off.
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImgList);

        intent.putExtra("template_category_id", templateCategoryId);
        intent.putExtra("template_category_name", templateCategoryName);
        intent.putExtra("template_from_pos", fromPos);
        // The operation set travels as a Serializable HashSet extra. The category fields and
        // position are added even when they are null or default.
        intent.putExtra("edit_opration", operationSet);

        if (toolActivitiesParams != null) {
            intent.putExtra(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        }
        if (musicOutParams != null) {
            intent.putExtra(MusicOutParams.class.getName(), musicOutParams);
        }
        if (galleryOutParams != null) {
            intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);
        }
        activity.startActivity(intent);
    }

    @Override
    public void openNormalEditorForPip(Activity activity, PipRecordOutParams pipRecordOutParams, Bundle bundle) {
        // PIP checks the shared 3-second window but never updates lastOpen, so opening PIP does
        // not hold back a following open.
        long now = System.currentTimeMillis();
        long duration = now - lastOpen;
        if (duration < 3000) {
            return;
        }
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(EditorType.class.getName(), EditorType.PIP);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        // The caller's bundle is merged after EditorType and OpenType, so matching keys in the
        // bundle replace those two. PipRecordOutParams is put last and wins over any same-named
        // bundle key.
        intent.putExtras(bundle);
        intent.putExtra(PipRecordOutParams.class.getName(), pipRecordOutParams);
        activity.startActivity(intent);
    }

    @Override
    public void openTemplateEditorFromAlbum(FragmentActivity fragmentActivity,
                                            String category,
                                            String tcid,
                                            String pageRequest,
                                            String from) {
        // The loading dialog goes up before the async fetch. Both onError and onSuccess dismiss
        // it, so it does not stay up on either result.
        LoadingManager.showDialog(fragmentActivity, "", false);
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        templateService.getVidTemplateAsync(category, tcid, pageRequest, new RetrofitCallback<VidTemplate>() {
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                AppLogger.error(TAG, "[openTemplateEditorFromBanner] onError " + errorMsg);
                LoadingManager.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(VidTemplate template) {
                // Records the template id and trace id in the static AdTemplateHolder before
                // navigating. A null trace id is stored as an empty string.
                AdTemplateHolder.templateId = template.getTtid();
                String traceId = (template.getTraceId() == null) ? "" : template.getTraceId();
                AdTemplateHolder.traceId = traceId;

                LoadingManager.dismiss();
                // Cloud-text templates open the gallery as CloudText and every other fetched
                // template as Cloud. The number of images to pick comes from getTemplateImgLength.
                IGalleryService.TemplateType templateType = IGalleryService.TemplateType.Cloud;
                if (template.isCloudText()) {
                    templateType = IGalleryService.TemplateType.CloudText;
                }
                gotoGallery(fragmentActivity, template, templateType, template.getTemplateImgLength(), from);
            }
        });
    }


    @Override
    public void openTemplateEditorFromBanner(FragmentActivity fragmentActivity,
                                             String category,
                                             String tcid,
                                             String pageRequest,
                                             String from) {
        // Fast path: once the engine is loaded, the template is fetched immediately without
        // polling.
        if (flagEngineLoaded) {
            prepareTemplateData(fragmentActivity, category, tcid, pageRequest, from);
            return;
        }

        LoadingManager.showDialog(fragmentActivity);
        // poll until the engine has finished loading
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Ticks every 100 ms on an io scheduler and handles each tick on the main thread. Nothing
        // happens until flagEngineLoaded turns true. If loading never completes, the poll keeps
        // running and the dialog stays up until a later call disposes the subscription.
        mDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (flagEngineLoaded) {
                        if (mDisposable != null) {
                            // Disposing inside the tick stops further ticks, so
                            // prepareTemplateData runs only once. The dialog is dismissed here
                            // because prepareTemplateData shows its own.
                            mDisposable.dispose();
                        }
                        LoadingManager.dismiss();
                        prepareTemplateData(fragmentActivity, category, tcid, pageRequest, from);
                    }
                });
    }

    /**
     * Returns true only for the five listed origins. The result is passed on as
     * ARG_NEED_REQUEST_NEXT_PAGE for the template wheel. from must be non-null, since equals is
     * called on it.
     */
    private boolean needRequest(String from) {
        return from.equals("notification") ||
                from.equals("topBanner") ||
                from.equals("startup_banner") ||
                from.equals("banner") ||
                from.equals("deeplink");
    }

    private void prepareTemplateData(final FragmentActivity fragmentActivity,
                                     String category,
                                     String tcid,
                                     String pageRequest,
                                     String from) {
        LogHelperKt.logDebug("getTem", TAG);
        LoadingManager.showDialog(fragmentActivity, "", false);
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // This overload takes Boolean.FALSE as an extra leading argument, unlike the fetch in
        // openTemplateEditorFromAlbum. Its callbacks mirror that method's.
        templateService.getVidTemplateAsync(Boolean.FALSE, category, tcid, pageRequest,
                new RetrofitCallback<VidTemplate>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        AppLogger.error(TAG, "[openTemplateEditorFromBanner] onError " + errorMsg);
                        LoadingManager.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(VidTemplate template) {
                        AdTemplateHolder.templateId = template.getTtid();
                        String traceId = (template.getTraceId() == null) ? "" : template.getTraceId();
                        AdTemplateHolder.traceId = traceId;

                        LoadingManager.dismiss();
                        // The single fetched template becomes a one-item list, opened at index 0
                        // with an empty category id and name.
                        LinkedList<VidTemplate> vidTemplateList = new LinkedList<>();
                        vidTemplateList.add(template);
                        startTemplateWheel(fragmentActivity, vidTemplateList, 0, "", "", from, needRequest(from));
                    }
                });

    }

    @Override
    public void openLocalMastTemplateEditor(Activity activity, ArrayList<ClipEngineModel> mediaList,
                                            VidTemplate vidTemplate,
                                            GalleryOutParams galleryOutParams,
                                            ArrayList<String> originalList,
                                            ArrayList<String> defaultImageList,
                                            ArrayList<String> maskImageList,
                                            String templateCategoryId,
                                            String templateCategoryName,
                                            String from,
                                            int fromPos) {
        // Applies the same 3-second throttle as the camera and template editors before building
        // the local mast Intent.
        long now = System.currentTimeMillis();
        long duration = now - lastOpen;
        if (duration < 3000) {
            return;
        }
        lastOpen = System.currentTimeMillis();
        Intent intent = new Intent(activity, LocalMastActivity.class);

        // openMastTemplateEditor and startMatting send this same set of extras: clip models,
        // template, original, default and mask image lists, and gallery params. Each sends it to
        // its own activity.
        intent.putExtra("ARG_CLIP_ENGINE_MODELS", mediaList);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        // Category, origin and position go in a separate Bundle. putExtras merges it into the same
        // extras map as the direct puts above.
        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_from", from);
        bundle.putInt("template_from_pos", fromPos);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    public void openMastTemplateEditor(Activity activity, ArrayList<ClipEngineModel> mediaList,
                                       VidTemplate vidTemplate,
                                       GalleryOutParams galleryOutParams, ArrayList<String> originalList,
                                       ArrayList<String> defaultImageList,
                                       ArrayList<String> maskImageList, String templateCategoryId,
                                       String templateCategoryName,
                                       HashSet<String> operationSet,
                                       String from,
                                       int fromPos) {
        // Not throttled and does not touch lastOpen, unlike openLocalMastTemplateEditor and
        // startMatting.
        Intent intent = new Intent(activity, EditorActivity.class);

        intent.putExtra("ARG_CLIP_ENGINE_MODELS", mediaList);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);

        bundle.putInt("template_from_pos", fromPos);
        bundle.putString("template_from", from);
        // The operation set is added here, which the local mast variant does not send.
        bundle.putSerializable("edit_opration", operationSet);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    public void openVvcTemplateEditor(Activity activity, VidTemplate vidTemplate,
                                      String templateCategoryId,
                                      String templateCategoryName,
                                      ArrayList<String> medias,
                                      String from,
                                      int fromPos) {
        // No throttle. Every argument travels in one Bundle, and the template is keyed by the
        // VidTemplate class name rather than "ARG_TEMPLATE" as in the other template editors.
        Intent intent = new Intent(activity, VVCEditorActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_from", from);
        bundle.putInt("template_from_pos", fromPos);
        bundle.putStringArrayList("medias", medias);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }


    @Override
    public void startMatting(Activity activity, ArrayList<ClipEngineModel> mediaList,
                             VidTemplate vidTemplate,
                             GalleryOutParams galleryOutParams, ArrayList<String> originalList,
                             ArrayList<String> defaultImageList,
                             ArrayList<String> maskImageList, String templateCategoryId,
                             String templateCategoryName,
                             String from,
                             int fromPos, HashSet<String> operationSet) {
        long now = System.currentTimeMillis();
        long duration = now - lastOpen;
        if (duration < 3000) {
            return;
        }
        lastOpen = System.currentTimeMillis();
        // Sends the mast extras plus the operation set to MattingActivity, under the shared
        // 3-second throttle.
        Intent intent = new Intent(activity, MattingActivity.class);

        intent.putExtra("ARG_CLIP_ENGINE_MODELS", mediaList);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast);
        intent.putExtra(OpenType.class.getName(), OpenType.New);
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_from", from);
        bundle.putInt("template_from_pos", fromPos);
        bundle.putSerializable("edit_opration", operationSet);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    public void showRecommendPopupWindow(AppCompatActivity appCompatActivity,
                                         View rootView,
                                         int dialogId,
                                         String dialogTitle,
                                         String mText,
                                         VidTemplate template) {
        RecommendPopupWindow recommendPopupWindow = new RecommendPopupWindow(appCompatActivity, dialogId);
        recommendPopupWindow.setData(dialogTitle, mText, template);
        // The popup is added as an activity lifecycle observer once it is shown, and this dismiss
        // listener removes it again. The observer registration therefore lasts only while the
        // popup is open.
        recommendPopupWindow.setOnDismissListener(() -> {
            appCompatActivity.getLifecycle().removeObserver(recommendPopupWindow);
        });
        recommendPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        appCompatActivity.getLifecycle().addObserver(recommendPopupWindow);
        // Exposure event: the dialog id is turned into a string and sent with the template id.
        // template must be non-null, since getTtid is called on it.
        HashMap<String, String> map = new HashMap<>();
        map.put("Pop_up_id", dialogId + "");
        map.put("Pop_template_id", template.getTtid());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(appCompatActivity, "Tem_Pop_Exposure", map);
    }

    @Override
    public void startTemplateWheelWithoutData(Activity activity) {
        Intent intent = new Intent(activity, TemplateWheelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void startTemplateWheel(Activity activity, List<VidTemplate> dataList, int selectIndex, String categoryId,
                                   String categoryName, String from, boolean needRequestList) {
        Intent intent = new Intent(activity, TemplateWheelActivity.class);
        // The template list goes through a static setter on the presenter companion rather than
        // through the Intent, so it must be set before startActivity.
        TemplateWheelPresenterImpl.Companion.setDataList(dataList);
        intent.putExtra("ARG_POSITION", selectIndex);
        intent.putExtra("ARG_TAG_CATEGORY_ID", categoryId);
        intent.putExtra("ARG_TAG_CATEGORY_TITLE", categoryName);
        intent.putExtra("ARG_TAG_FROM", from);
        // selectIndex is sent twice, as ARG_POSITION and as template_from_pos.
        intent.putExtra("template_from_pos", selectIndex);
        intent.putExtra("ARG_NEED_REQUEST_NEXT_PAGE", needRequestList);
        activity.startActivity(intent);
    }

    @Override
    public void setTemplateWheelLoadData(List<VidTemplate> dataList) {
        // Uses the same static presenter hand-off as startTemplateWheel, here for the list of
        // loaded data.
        TemplateWheelPresenterImpl.Companion.setLoadDataList(dataList);
    }

    @Override
    public void showHDExpDialog(FragmentActivity activity, int unLockType, OnExpItemClickCB cb, boolean needShowUnlock) {
        ExportDialogUtils.Companion.showExportChooser(activity, unLockType, cb, needShowUnlock);
    }

    @Override
    public void showHdExportUnlockDlg(FragmentActivity activity, int unLockType, OnExpItemClickCB callback) {
        // Delegates to ExportDialogUtils. Note the argument order here differs from
        // showExportChooser: unLockType comes first, then the activity.
        ExportDialogUtils.Companion.showUnlockDialog(unLockType, activity, callback);
    }

    @Override
    public void syscLoadEngineSdk() {
        // Runs the four init steps in order on a pool thread: native libraries and assets, the
        // basic engine SDK, the VVC SDK with its model clients, then the composite SDK.
        // flagEngineLoaded becomes true only after all four return. If any step throws, the flag
        // stays false and the banner poll keeps waiting.
        ThreadPoolTaskManagerKt.getExecutor().execute(() -> {
            initSo();
            basicSdkInit();
            vvcSdkinit();
            localPreSdkinit();
            flagEngineLoaded = true;
        });
    }

    @Override
    public void setEngineLoadState(boolean state) {
        // Overrides the load flag directly. Setting it true before loading finishes makes the
        // banner path skip the wait.
        flagEngineLoaded = state;
    }

    @Override
    public boolean getEngineLoadState() {
        return flagEngineLoaded;
    }

    @Override
    public void initProject(ArrayList<ClipEngineModel> list, ArrayList<String> maskList, VidTemplate vidTemplate) {
        // Delegates to the MastProjectHelper singleton.
        MastProjectHelper.getInstance().initProject(list, maskList, vidTemplate);
    }

    private void gotoGallery(Activity activity,
                             VidTemplate vidTemplate,
                             IGalleryService.TemplateType templateType,
                             int selectNum,
                             String from) {
        // Dismisses the loading dialog again before opening the gallery; the album callback has
        // already dismissed it once.
        LoadingManager.dismiss();
        IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
        // The meaningful arguments are the activity, a fresh MaterialInfo, the pick count, the
        // template type, the template and the origin. All the others are fixed nulls, zero, empty
        // strings, -1 and a trailing true.
        galleryService.openGalleryForTemplate(activity,
                null,
                null,
                new MaterialInfo(),
                null,
                null,
                selectNum,
                templateType,
                vidTemplate,
                0,
                "",
                "",
                "",
                -1,
                null,
                from,
                true);
    }

    private void initSo() {
        // The native environment is set up first. Asset init then uses the application context's
        // AssetManager.
        NativeEnvHelper.init(ContextHolder.getContext());
        EngineLoadUtils.prepare(23);
        initQStreamAssets(ContextHolder.getContext().getApplicationContext().getAssets());
    }

    /**
     * synchronized so that two concurrent calls cannot both run the native init.
     */
    private synchronized void initQStreamAssets(AssetManager mgr) {
        if (s_QStreamAssetsInited) {
            return;
        }

        // The asset manager is stored on QStreamAssets before the native init and stays set even
        // if that init fails.
        QStreamAssets.mAssetManager = mgr;
        try {
            QStreamAssets.native_Init("assets_android://", mgr);
            s_QStreamAssetsInited = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void basicSdkInit() {
        ESSdkClient client = ESSdkClient.getInstance();
        ESSdkClient.Builder builder = new ESSdkClient.Builder();
        // The builder wires in the project engine and forwards SDK events to the analytics service
        // as key-value events. Uploads and downloads are routed through UploadProvider method
        // references.
        ESSdkClient.Builder config = builder.setEngine(ProjectContext.getInstance().getEngine().getEngine())
                .setEventReport((eventName, map) -> AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), eventName, map))
                .setUploader(UploadProvider::upload).setDownloader(UploadProvider::download);
        client.init(ContextHolder.getContext(), config);
    }

    private void vvcSdkinit() {
        XySDKClient.getInstance().init(ContextHolder.getContext(), new XySDKClient
                .VeSdkInitData()
                .setCompositeListener((projectModel, callback) -> {
                    // The VVC SDK invokes this for each composite, and the callback receives
                    // projectModel once the latch is released. A null projectModel returns without
                    // ever calling the callback.
                    if (projectModel == null) return;
                    // Single-count latch: each branch below counts it down once, and the await
                    // further on depends on that.
                    CountDownLatch latch = new CountDownLatch(1);
                    // Only clip or PIP projects that have a mission model can be cloud-composited.
                    // Every other project releases the latch at once and is returned unchanged.
                    if (projectModel.isClipOrPip()) {
                        MediaMissionModel mission = projectModel.getMediaMissionModel();
                        if (mission != null) {
                            VidTemplate template = null;
                            // The template code is converted from hex to a long and looked up
                            // through the template service. An empty code leaves template null.
                            if (!TextUtils.isEmpty(projectModel.getTemplateCode())) {
                                template = ModuleServiceMgr.getService(ITemplateService2.class)
                                        .getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong(projectModel.getTemplateCode()));
                            }
                            // If the template, its template info or the rule is missing, the
                            // project keeps the mission's own file path and the latch is released.
                            if (template == null || projectModel.getTemplateInfo() == null || TextUtils.isEmpty(projectModel.getTemplateInfo().getRule())) {
                                projectModel.setPath(mission.getFilePath());
                                projectModel.setMediaMissionModel(mission);
                                latch.countDown();
                            } else {
                                // composite the clip in the cloud and wait for the result before continuing
                                CloudCompositeTask task = new CloudCompositeTask
                                        .Builder()
                                        .setMediaType(2)
                                        .setTaskId(template.getTemplateRule())
                                        .setFileUrl(template.getDownurl())
                                        .setCategory(SimCardUtil.getCountryCode(ContextHolder.getContext()))
                                        .setTemplateKey(projectModel.getTemplateCode())
                                        .setImagePaths(Arrays.asList(mission.getFilePath()))
                                        .build();
                                // Both outcomes release the latch. On failure the local file path
                                // is kept; on success the composite video path replaces the path
                                // on both the project and the mission. Progress reports are
                                // ignored.
                                task.setListener(new CloudCompositeTask.CompositeListener() {
                                    @Override
                                    public void onCompositeFailure(CompositeState compositeState, String message, int errorCode) {
                                        projectModel.setPath(mission.getFilePath());
                                        projectModel.setMediaMissionModel(mission);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onCompositeSuccess(CompositeResult videoData) {
                                        projectModel.setPath(videoData.getVideoPath());
                                        mission.setFilePath(videoData.getVideoPath());
                                        projectModel.setMediaMissionModel(mission);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onCompositeProgress(int progress, String taskId, String businessId) {
                                    }
                                });
                                // Starts the cloud task with fixed numeric arguments and the
                                // current time in ms. The listener above fires later, and the
                                // await below blocks until it does.
                                task.startComposite(2500, 20, 50000, 4, System.currentTimeMillis());
                            }
                        } else {
                            latch.countDown();
                        }
                    } else {
                        latch.countDown();
                    }
                    try {
                        // Blocks the calling thread until a branch counts down; await has no
                        // timeout, so it waits as long as the cloud task takes. If the thread is
                        // interrupted, the callback gets onFailure instead of onSuccess.
                        latch.await();
                        callback.onSuccess(projectModel);
                    } catch (InterruptedException e) {
                        callback.onFailure(e);
                        e.printStackTrace();
                    }
                }).setCropLevel(getCropLevel()));

        // The model downloads and the QE clients are each initialised with the app context, after
        // the VVC SDK.
        ModelDownloads.init(ContextHolder.getContext());
        QESegmentClient.init(ContextHolder.getContext());
        QEFaceClient.init(ContextHolder.getContext());
        QESegHeadClient.init(ContextHolder.getContext());
        QESegClothClient.init(ContextHolder.getContext());
        QESmartClient.init(ContextHolder.getContext());
        XytManager.init(ContextHolder.getContext());
        // Installs the assets listed in AssetConstants.allAssets. Both listener callbacks are
        // empty, so the install result does not affect flagEngineLoaded.
        XytManager.installAsset(AssetConstants.allAssets, new XytInstallListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void localPreSdkinit() {
        // Last init step; once it returns, syscLoadEngineSdk can set flagEngineLoaded.
        CompositeSdkClient compositeSdkClient = CompositeSdkClient.getInstance();
        compositeSdkClient.init(ContextHolder.getContext());
    }

    private int getCropLevel() {
        // Looks up the current VVC ttid. If the service is absent, vvcTtid stays null.
        IVvcEditorService iVvcEditorService = ModuleServiceMgr.getService(IVvcEditorService.class);
        String vvcTtid = null;
        if (iVvcEditorService != null) {
            vvcTtid = iVvcEditorService.getTtid();
        }

        // Debug and QA builds read the debug config key; all other builds read the release key.
        VvcCropStyleConfig config = RemoteConfigManager.getInstance().getObject(
                (AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_QA) ? "debug_vvc_crop_style_v_1_1_9" : "RELEASE_VVC_CROP_STYLE_V_1_1_9",
                VvcCropStyleConfig.class);
        // Returns the cropLevel of the first item whose ttid equals vvcTtid. The comparison uses
        // Objects.equals, so a null item ttid matches a null vvcTtid. For example, items [{ttid
        // "a", 3}, {ttid "b", 7}] with vvcTtid "b" give 7.
        if (config != null && config.getCropItems() != null) {
            for (int i = 0; i < config.getCropItems().size(); i++) {
                VvcCropStyleConfig.CropItem item = config.getCropItems().get(i);
                if (Objects.equals(vvcTtid, item.ttid)) {
                    return item.cropLevel;
                }
            }
        }
        // Default used when the config, its items or a matching item are missing. getCropLevel is
        // evaluated only once, when vvcSdkinit builds the init data.
        return 5;
    }
}
