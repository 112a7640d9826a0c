/*
 * Loads the camera's filter templates from the template service, keeps a subset that can be used
 * right away for display, and reacts to filter taps in the preview. init asks the service to
 * refresh, and either callback reloads filterTemplates, rebuilds displayTemplates and pushes both
 * to the preview's filter tool, selecting and applying the first entry. Tapping a template with
 * download state None starts a download whose completion rebuilds the display list, while tapping
 * a downloaded one reports a preview and selects it. filterTemplates is filled only by the refresh
 * callbacks, so refreshDisplayTemplates and selectCurrentTemplate rely on one of them having run.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.FilterPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.LinkedList;
import java.util.List;

public class FilterPresentHelperImpl implements FilterPresenter {

    /**
     * Full template list from the service, which stays null until a refresh callback in init
     * assigns it.
     */
    public List<VidTemplate> filterTemplates;
    /**
     * Holds the templates from filterTemplates that are built-in or downloaded. The same instance
     * is cleared and refilled, so a caller holding it from getShownTemplates sees later updates.
     */
    public List<VidTemplate> displayTemplates = new LinkedList<>();
    /**
     * Each tap-started download appends its URL here. The list is not read or trimmed in this
     * class.
     */
    public LinkedList<String> downloadUrls = new LinkedList<>();
    public FilterHost host;
    public ITemplateService2 templateService;
    /**
     * The template service is looked up once through the module router and reused for both refresh
     * and downloads.
     */
    public FilterPresentHelperImpl(FilterHost host) {
        this.host = host;
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    @Override
    public void init() {

        // Captured once, so both callbacks update the preview view that existed when init ran, not
        // one fetched later.
        ICameraPreviewView previewView = host.getPreviewView();
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetFailed() {
                // When the network fails, the list falls back to whatever the service already
                // holds for the Filter type.
                filterTemplates = templateService.getVidTemplateList(TemplateListType.Filter);
                refreshDisplayTemplates();
                previewView.getFilterTool().updateFilterData(filterTemplates,displayTemplates);

                // With a non-empty list, the first template becomes both the selected and the
                // applied filter. An empty list only logs an error.
                if(filterTemplates.size() > 0){
                    previewView.getFilterTool().selectFilter(filterTemplates.get(0));
                    previewView.getFilterTool().applyFilter(filterTemplates.get(0));
                }else{
                    AppLogger.error("Camera-Filter: filterTemplates.size() == 0 这不科学");
                }
            }

            @Override
            public void onNetSuccess(long ttid) {
                // A ttid of -1 means the Filter type list is loaded; any other value loads the
                // list keyed by that id. For example, ttid 5 calls getVidTemplateList(5), while -1
                // calls getVidTemplateList(TemplateListType.Filter).
                if(ttid!=-1){
                    filterTemplates = templateService.getVidTemplateList(ttid);
                }else{
                    filterTemplates = templateService.getVidTemplateList(TemplateListType.Filter);
                }
                refreshDisplayTemplates();
                previewView.getFilterTool().updateFilterData(filterTemplates,displayTemplates);

                if(filterTemplates.size() > 0){
                    previewView.getFilterTool().selectFilter(filterTemplates.get(0));
                    previewView.getFilterTool().applyFilter(filterTemplates.get(0));
                }else{
                    AppLogger.error("Camera-Filter: filterTemplates.size() == 0 这不科学");
                }
            }
        });
    }

    public final void release() {
    }

    // Keeps built-in templates and those already downloaded.
    public final void refreshDisplayTemplates() {
        // Cleared first so repeated calls, such as one after each finished download, do not add
        // duplicates.
        displayTemplates.clear();
        VidTemplate template;
        for (int i =0 ;i < filterTemplates.size();i++){
            template = filterTemplates.get(i);
            // For example, the list [Inner A, remote B not downloaded, remote C downloaded] yields
            // [A, C]. filterTemplates must be non-null here.
            if(template.getSource() == VidTemplate.Source.Inner ||template.getDownloadState() == VidTemplate.DownloadState.Downloaded){

                displayTemplates.add(template);
            }
        }

    }

    @Override
    public List<VidTemplate> getShownTemplates() {
        // Returns the live list, not a copy.
        return displayTemplates;
    }

    @Override
    public void onTargetClicked(ICameraPreviewView.ClickTarget clickTarget, Object content, Object params) {
        switch (clickTarget) {
            case FilterTemplate:
                if (content instanceof VidTemplate) {
                    // Reported on every template tap, before the download state is checked.
                    CameraRecordHelper.getInstance().reportShootingOperation("filter_click");
                    VidTemplate vidTemplate = (VidTemplate) content;
                    ToolActivitiesParams toolParams = host.getParams();
                    // Click statistics are sent for every tap. hashTag is passed as null when the
                    // host has no launch params.
                    MaterialStatisticsManager.getInstance().reportClick(vidTemplate.getTtidLong(),
                            MaterialStatisticsManager.Type.camera_filter,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            host.getMaterialInfo().getVideoPid(),
                            toolParams==null?null:toolParams.hashTag,
                            host.getMaterialInfo().getMaterialStep());
                    // Any state other than None or Downloaded falls to default, so the tap
                    // produces only the reports above.
                    switch (vidTemplate.getDownloadState()) {
                        case None:
                            // With no network, a short no-network toast is shown and nothing is
                            // downloaded or recorded.
                            if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
                                ToastUtils.showToastWithTypeAndDuration(host.getActivity(),
                                        host.getActivity().getString(R.string.str_no_network_tips),
                                        Toast.LENGTH_SHORT,
                                        ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            String cacheDirectory = AppConstants.getCacheDir();
                            String unzipFolder = AppConstants.UNZIP_FOLDER;
                            String downurl = vidTemplate.getDownurl();


                            CameraRecordHelper.getInstance().reportFilterDownload(vidTemplate);
                            templateService.download(
                                    vidTemplate,
                                    new TemplateDownloadListener() {
                                        @Override
                                        public void onUpZip() {

                                        }

                                        // The callback fetches the preview view again and skips
                                        // all UI work if either that view or the template list is
                                        // null at that moment.
                                        @Override
                                        public void onDownloadComplete(VidTemplate vidTemplate, String path) {
                                            ICameraPreviewView icameraPreviewView = host.getPreviewView();
                                            if (icameraPreviewView != null && filterTemplates != null) {
                                                // Rebuilt so the newly downloaded template passes
                                                // the filter and now appears in displayTemplates.
                                                refreshDisplayTemplates();
                                                icameraPreviewView.getFilterTool().setFilterIcon(vidTemplate);
                                                icameraPreviewView.getFilterTool().updateFilterData(filterTemplates,displayTemplates);
                                            }

                                        }

                                        @Override
                                        public void onDownloadProgress(long l) {

                                        }

                                        @Override
                                        public void onDownloadFailed(VidTemplate vidTemplate, int type, String msg) {
                                            ICameraPreviewView icameraPreviewView = host.getPreviewView();
                                            if (icameraPreviewView != null && filterTemplates != null) {
                                                // Only the icon is refreshed. The display list is
                                                // left unchanged because the template did not become
                                                // downloaded.
                                                icameraPreviewView.getFilterTool().setFilterIcon(vidTemplate);
                                            }
                                        }
                                    }
                            );


                            // Runs right after the download is requested, so it can run before the
                            // download finishes.
                            downloadUrls.add(downurl);
                            if(host.getPreviewView()!=null){
                                // The icon is updated immediately so the tile reflects the
                                // download that was just started.
                                host.getPreviewView().getFilterTool().setFilterIcon(vidTemplate);
                            }

                            break;
                        case Downloaded:

                            // For an already downloaded template, preview statistics are reported
                            // and the template is selected in the filter tool.
                            CameraRecordHelper.getInstance().reportFilterPreview(vidTemplate);
                            MaterialStatisticsManager.getInstance().reportPreview(vidTemplate.getTtidLong(),
                                    MaterialStatisticsManager.Type.camera_filter,
                                    MaterialStatisticsManager.MusicSubtype.none,
                                    MaterialStatisticsManager.From.camera,
                                    host.getMaterialInfo().getVideoPid(),
                                    toolParams==null?null:toolParams.hashTag,
                                    host.getMaterialInfo().getMaterialStep());

                            host.getPreviewView().getFilterTool().selectFilter(vidTemplate);

                            break;
                        default:
                            break;
                    }
                }
                break;
            case Filter:
                // The filter button and the close button both call toggleFilterPanel, so each tap
                // flips the panel's open state.
                host.getCameraPreviewPresenter().toggleFilterPanel();
                break;
            case FilterClose:
                host.getCameraPreviewPresenter().toggleFilterPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void selectCurrentTemplate() {
        // The filter currently set on the camera is matched by its numeric ttid against
        // filterTemplates, and the first match is selected. Nothing happens if no filter is set or
        // if none matches.
        VidTemplate currentTemplate = host.getCameraPro().getFilterApi().getTemplate();
        if(currentTemplate!=null){
            for (VidTemplate template : filterTemplates) {
                if (template.getTtidLong() == currentTemplate.getTtidLong()) {
                    host.getPreviewView().getFilterTool().selectFilter(template);
                    break;
                }
            }
        }
    }
}
