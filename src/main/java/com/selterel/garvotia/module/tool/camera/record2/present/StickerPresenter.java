/*
 * Loads camera sticker templates and applies the one chosen to the live camera. loadTemplateGroup
 * refreshes a template group through the template service and gives the list to the sticker tool,
 * optionally matching a template id taken from the launch parameters. applyOrDownload either
 * applies an already downloaded template at once, or downloads it and applies it on completion.
 * When a sticker is applied, its audio goes to the music helper, preview statistics are reported
 * and the author name is shown. bindHost must run first, since both methods reach the host or its
 * request.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import android.content.Context;
import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraStickerTool;

import java.util.List;

public class StickerPresenter {

    public static final String TAG = StickerPresenter.class.getCanonicalName();

    public Context context;
    /**
     * Looked up once in the constructor; when it is null, loadTemplateGroup returns before doing
     * anything.
     */
    public ITemplateService2 templateService;
    public ICameraStickerTool stickerTool;

    /**
     * Set by bindHost and read in the new-group refresh callback to get the launch parameters.
     */
    public PreviewPresenter host;
    public StickerPresenter2.PresentRequest request;
    /**
     * Holds the last list delivered by a successful refresh. It stays null until one succeeds, and
     * download callbacks do nothing while it is null.
     */
    public List<VidTemplate> templates;
    /**
     * The template most recently sent for download; a completed download applies its sticker only
     * when it is this same object.
     */
    public VidTemplate downloadingTemplate;

    /**
     * Together with isAutoSelect, lastTemplate and selectedTemplate, this decides what happens to
     * a template matched from the launch parameters. Before loading, the match is parked in
     * lastTemplate. After loading, it is applied at once when isAutoSelect is set, or stored in
     * selectedTemplate otherwise.
     */
    public boolean isLoaded = false;
    public boolean isAutoSelect = false;
    public VidTemplate lastTemplate;
    public VidTemplate selectedTemplate;

    public static final String TRACK_DATA_URL = "https://static-assets.example/static/track_data.dat";


    public StickerPresenter(Context context, ICameraStickerTool stickerTool) {
        this.context = context;
        this.stickerTool = stickerTool;
        ModuleServiceMgr.getInstance();
        this.templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    public void loadTemplateGroup(TemplatePackageList.TemplateGroupListBean bean) {
        // With no service there is nothing to refresh, and the loading indicator is never turned
        // on.
        if (templateService == null) {
            return;
        }
        stickerTool.setLoading(true);
        final String groupCode = bean.getGroupcode();
        // A non-empty group code selects that group by numeric id; for example, "42" is parsed to
        // 42L both for the refresh and for reading the list back. A group without a code is
        // fetched only when flagged new, using the camera-sticker list type. With neither, no
        // refresh is requested.
        if (!TextUtils.isEmpty(groupCode)) {
            templateService.refreshTemplateList(Long.parseLong(groupCode), new TemplateRefreshListener() {
                @Override
                public void onNetFailed() {
                    // Loading is switched off in every refresh callback, on failure as well as
                    // success.
                    stickerTool.setLoading(false);
                }

                @Override
                public void onNetSuccess(long templateGroupID) {
                    templates = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(Long.parseLong(groupCode));
                    stickerTool.setLoading(false);
                    stickerTool.setStickerData(templates);
                }
            });
        } else if (bean.isNew()) {
            templateService.refreshTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {
                @Override
                public void onNetFailed() {
                    stickerTool.setLoading(false);
                }

                @Override
                public void onNetSuccess(long templateGroupID) {
                    stickerTool.setLoading(false);
                    templates = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                    stickerTool.setStickerData(templates);

                    // The host must already be bound here. Null params skip matching and fall
                    // through to showing the first template's icon.
                    ToolActivitiesParams params = host.getRequest().getParams();
                    // Matching is tried only for a non-empty hex id with the given prefix; any
                    // other value leads to the default icon.
                    if (params != null
                            && !TextUtils.isEmpty(params.ttidHex)
                            && params.ttidHex.startsWith("0x11")) {
                        AppLogger.info(TAG, "发现素材: " + params.ttidHex);
                        for (VidTemplate template: templates) {
                            // This is a case-insensitive substring match, and the break keeps only
                            // the first hit. For example, a param "0x11Ab" lowercases to "0x11ab"
                            // and so matches a template id "0x11AB01".
                            if (template.getTtid().toLowerCase().contains(params.ttidHex.toLowerCase())) {
                                AppLogger.error(TAG, "匹配成功: " + params.ttidHex);
                                // If loading has finished, the match is applied with auto-confirm
                                // or held as the selection. Otherwise it waits in lastTemplate
                                // until the track-data check promotes it.
                                if (isLoaded) {
                                    if (isAutoSelect) {
                                        applyOrDownload(template, true);
                                        stickerTool.setTemplateIcon(template);
                                    } else {
                                        selectedTemplate = template;
                                    }
                                } else {
                                    lastTemplate = template;
                                }
                                break;
                            }
                        }
                    } else {
                        // An empty list shows no icon.
                        if (templates.size() > 0) {
                            VidTemplate stickerVidTemplate = templates.get(0);
                            stickerTool.setTemplateIcon(stickerVidTemplate);
                        }
                    }
                }
            });
        }

        // Runs right after the refresh is requested, without waiting for its callbacks. Both
        // branches set isLoaded.
        if (! FileUtils.isFileExists(AppConstants.getTrackDataPath())) {
            isLoaded = true;
            // Promotes a template that an earlier match parked before loading finished.
            if (lastTemplate != null) {
                selectedTemplate = lastTemplate;
            }
            ICameraPreviewView previewView = request.getPreviewView();
            ICameraPro cameraPro = request.getCameraPro();
            // When the track data file is absent, face tracking is disabled and the loading state
            // of both the preview's sticker view and the tool is cleared. The request must be set
            // by bindHost before this point.
            if (previewView != null && cameraPro != null) {
                previewView.getStickerView().setLoading(false);
                stickerTool.setLoading(false);
                cameraPro.getBasicApi().disableFaceTrack();
            }

        } else {
            isLoaded = true;
            AppLogger.info("track_data", "Existed!");
        }
    }

    /**
     * Acts on the template's download state. Downloaded applies it now, None starts a download
     * that applies it on completion, and any other state does nothing. A null template is ignored,
     * and isAutoConfirm is stored on the created sticker.
     */
    public final void applyOrDownload(final VidTemplate template, boolean isAutoConfirm) {
        if (template == null) {
            return;
        }
        VidTemplate.DownloadState downloadState = template.getDownloadState();
        switch (downloadState) {
            case Downloaded:
                // Statistics are reported before the sticker is created, and hashTag is sent as
                // null when there are no launch params.
                CameraRecordHelper.getInstance().reportStickerPreview(template);
                ToolActivitiesParams params = request.getParams();
                MaterialStatisticsManager.getInstance().reportPreview(template.getTtidLong(),
                        MaterialStatisticsManager.Type.facial_sticker,
                        MaterialStatisticsManager.MusicSubtype.none,
                        MaterialStatisticsManager.From.camera,
                        request.getMaterialInfo().getVideoPid(),
                        params == null ? null : params.hashTag, request.getMaterialInfo().getMaterialStep());


                StickerObject stickerObject = request.getCameraPro().getStickerApi().createSticker(template);
                stickerObject.getSticker().setAutoConfirm(isAutoConfirm);
                // A sticker with its own audio passes the audio and its loop flag to the music
                // helper; otherwise the helper gets null and false.
                if (!TextUtils.isEmpty(stickerObject.getSticker().getAudioPath())) {
                    request.getMusicHelper().setAudio(stickerObject.getSticker().getAudioPath(), stickerObject.getSticker().isAudioLoop());
                } else {
                    request.getMusicHelper().setAudio(null, false);
                }
                // The sticker is applied after its audio is set; then the tool marks it selected
                // and the author is shown.
                request.getCameraPro().getStickerApi().applySticker(stickerObject);

                stickerTool.setSelect(template);
                this.showAuthor(template);
                break;
            case None:
                // When offline, a no-network toast is shown and the method returns before
                // recording the download, so downloadingTemplate keeps its previous value.
                if (!NetworkUtils.isNetworkAvailable(request.getActivity())) {
                    ToastUtils.showToastWithTypeAndDuration(request.getActivity(), request.getActivity().getString(R.string.str_no_network_tips),
                            0, ToastUtils.ToastType.NO_NETWORK);
                    return;
                }
                // Recorded before the download starts, so the completion callback can check that
                // this is still the latest request.
                downloadingTemplate = template;
                CameraRecordHelper.getInstance().reportStickerDownload(template);
                templateService.download(template, new TemplateDownloadListener() {

                    @Override
                    public void onDownloadProgress(long ttidLong) {

                    }

                    @Override
                    public void onDownloadComplete(VidTemplate vidTemplate, String path) {
                        // Results are ignored once the preview view or the template list is gone.
                        if (request.getPreviewView() == null || templates == null) {
                            return;
                        }
                        // The tool's entry is refreshed for every finished download, but only the
                        // latest requested template is applied. For example, tap A then B, and A
                        // finishes first: A's item updates but nothing is applied.
                        stickerTool.updateTemplate(vidTemplate);
                        if (vidTemplate == downloadingTemplate) {
                            StickerObject stickerObject = request.getCameraPro().getStickerApi().createSticker(vidTemplate);
                            // isAutoConfirm is the value captured from the original call.
                            stickerObject.getSticker().setAutoConfirm(isAutoConfirm);
                            if (!TextUtils.isEmpty(stickerObject.getSticker().getAudioPath())) {
                                request.getMusicHelper().setAudio(stickerObject.getSticker().getAudioPath(), stickerObject.getSticker().isAudioLoop());
                            } else {
                                request.getMusicHelper().setAudio(null, false);
                            }

                            CameraRecordHelper.getInstance().reportStickerPreview(vidTemplate);
                            ToolActivitiesParams params = request.getParams();
                            MaterialStatisticsManager.getInstance().reportPreview(vidTemplate.getTtidLong(),
                                    MaterialStatisticsManager.Type.facial_sticker,
                                    MaterialStatisticsManager.MusicSubtype.none,
                                    MaterialStatisticsManager.From.camera,
                                    request.getMaterialInfo().getVideoPid(),
                                    params != null ? params.hashTag : null, request.getMaterialInfo().getMaterialStep());
                            request.getCameraPro().getStickerApi().applySticker(stickerObject);
                            stickerTool.setSelect(vidTemplate);
                            StickerPresenter.this.showAuthor(vidTemplate);
                        }
                    }

                    @Override
                    public void onUpZip() {

                    }

                    @Override
                    public void onDownloadFailed(final VidTemplate vidTemplate, int error, String msg) {
                        if (request.getPreviewView() == null || templates == null) {
                            return;
                        }
                        // A failure refreshes the item, reports the error code and message, and
                        // still shows the template's author.
                        stickerTool.updateTemplate(vidTemplate);
                        CameraRecordHelper.getInstance().reportStickerDownloadFail(vidTemplate, error, msg);
                        StickerPresenter.this.showAuthor(vidTemplate);
                    }

                });
                // Refreshes the tool's item right after the download is queued.
                stickerTool.updateTemplate(template);
                break;
            default:
                break;
        }
    }

    /**
     * A null template shows an empty author name; the name display is always switched on.
     */
    public final void showAuthor(VidTemplate template) {
        String authorName = template == null ? "" : template.getAuthor();
        stickerTool.setCreatorName(true, authorName);
    }

    /**
     * Stores the host and reads its request once. Both must be set before loadTemplateGroup or
     * applyOrDownload use them.
     */
    public void bindHost(PreviewPresenter host) {
        this.host = host;
        this.request = host.getRequest();
    }
}
