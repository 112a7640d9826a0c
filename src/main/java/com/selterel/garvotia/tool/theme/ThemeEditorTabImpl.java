/*
 * Runs the theme-and-filter tab of a video editor. It builds a two-tab view of downloadable
 * templates and loads the theme and filter lists from the template service. A tapped or
 * preselected template is applied through the engine's theme or filter API, and is downloaded
 * first if needed. createView is expected to run before onLoad, because getViewHolder builds the
 * holder from the context, editor type and open type that createView stores; onLoad then wires the
 * engine APIs, marks the current theme and filter, and builds the yes/no listener that commits or
 * restores edited title texts. Shared fields such as lastTemplate, applyAfterDownloadTheme/Filter,
 * isRequestingData and isNeedSeekAhead link click handlers, download callbacks and play-button
 * handling.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.model.Range;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.effect.EffectApi;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;
import com.selterel.mobile.engineapi.api.theme.ThemeApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeEntry;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.layoutmanager.CustomLinearLayoutManager;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.module.widget.ui.SubtitleInputDialogFragment;
import com.selterel.garvotia.tool.theme.adapter.FilterAdapter;
import com.selterel.garvotia.tool.theme.adapter.ThemeAdapter;
import com.selterel.garvotia.tool.theme.adapter.ThemeTitlesAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jallarix.engine.clip.QEffect;

/**
 * Tab service that owns the theme and filter lists and their selection. It applies picked
 * templates to the engine, and it manages editing of the text in theme titles, with a yes/no step
 * to commit or undo.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"),
        leafType = LeafType.SERVICE)
public class ThemeEditorTabImpl implements IThemeEditorTab<IEnginePro> {
    private final String TAG = "ThemeEditorTabImpl";
    /**
     * TTID of a preselected theme. It is kept so that the list-refresh callbacks can call
     * animSelectTheme again once the theme list has arrived.
     */
    private long mActivityTheme;
    private ThemeApi themeAPI;
    /**
     * Set by onGoingToDestroy. A theme-apply success that arrives after this returns early, so the
     * listener and views are not touched.
     */
    private boolean isDying;
    private ITemplateService2 templateService;
    private List<VidTemplate> themeDataList;
    private List<VidTemplate> filterDataList;
    private ThemeEditorTabListener mListener;
    private ThemeTabViewHolder mViewHolder;
    /**
     * True between onResume and onPause. onInterceptPlayButtonClick handles the play button only
     * while this is set.
     */
    private boolean isOnResume = false;
    private Context context;
    private EditorType editorType;
    private IEditorService.OpenType openType;
    private EditorNormalTabControl mTabControl;
    private IPlayerApi.PlayerControl playerControl;
    private IPlayerApi iPlayerApi;
    /**
     * Set after a title range is picked or a title text is edited. The next play-button press then
     * seeks to the start of currentRange instead of toggling playback, and clears the flag.
     */
    private boolean isNeedSeekAhead = false;
    /**
     * Last range picked in the title list. It is null until one is picked, and then the
     * play-button seek goes to 0.
     */
    private Range currentRange;
    /**
     * Created in onLoad. It is shared by the yes/no bar shown during title editing and by
     * onYesClicked/onNoClicked.
     */
    private EditorBaseTabControl.YesNoListener yesNoListener;
    private EffectApi filterApi;

    /**
     * Title slots of the last applied theme, trimmed to those that end inside the play range. It
     * is reused when the same title theme is tapped again.
     */
    public List<EngineSubtitleInfoModel> themeTitleInfoList;

    /**
     * True while a list refresh is running. The theme and filter refreshes share this one flag, so
     * whichever callback finishes first clears it for both.
     */
    private boolean isRequestingData;
    /**
     * TTID of a preselected filter. It is stored only while the filter list is still loading, then
     * replayed by the filter refresh callbacks.
     */
    private long mActivityFilter;

    /**
     * The latest template sent for download of each kind. A finished download is applied only if
     * it is still this exact object, so a newer request replaces older pending ones and a null
     * value cancels them.
     */
    private VidTemplate applyAfterDownloadTheme, applyAfterDownloadFilter;

    /**
     * The template service is fetched once here and set to null by onRelease. Callbacks check for
     * that null before they use it.
     */
    public ThemeEditorTabImpl() {
        ModuleServiceMgr.getInstance();
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    /**
     * Applies a theme unless it is a title theme and the same object as lastTemplate. In that case
     * the theme is not applied again: the cached title list is reopened for editing with the
     * yes/no bar. titleFlash becomes the entry's selected flag. Automatic and preselection paths
     * pass true, user taps pass false.
     */
    private void doApplyTheme(VidTemplate vidTemplate, boolean titleFlash) {
        if (!vidTemplate.isTitleTheme() || vidTemplate != lastTemplate) {
            // Before onLoad there is no theme API, and a TTID of 0 is not applied either.
            // lastTemplate is still recorded in both cases, so a repeat tap is compared against
            // it.
            if (themeAPI == null || vidTemplate.getTtidLong() == 0) {
                lastTemplate = vidTemplate;
                return;
            }
            final ThemeEntry entry = themeAPI.createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            entry.setSelected(titleFlash);

            // The apply result arrives through the listener. Only onSuccess updates the preview,
            // playback and the title list; onFinish and onFailed only record the state and log.
            themeAPI.applyTheme(entry, new ThemeApi.ThemeApplyListener() {
                @Override
                public void onFinish() {
                    InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "ing");
                }

                @Override
                public void onFailed(String message) {
                    InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "failed");
                    AppLogger.error("ThemeApi", "applyThemeFailed - id:" + entry.getId() + "/msg:" + message);
                }

                @Override
                public void onSuccess(Object data) {
                    // A result that arrives after onGoingToDestroy is dropped.
                    if (ThemeEditorTabImpl.this.isDying) {
                        return;
                    }
                    ThemeEventReporter.getInstance().reportThemePreview(vidTemplate.getTtid(), editorType, openType);
                    mListener.onThemePreview(vidTemplate.getTtidLong());
                    InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "success");
                    if (playerControl != null) {
                        playerControl.play();
                    }
                    // Subtitle models are fetched for the current stream size. Any title whose
                    // end, position plus length, passes the play length is removed. Example: with
                    // a play length of 10000, a title at 8000 of length 3000 ends at 11000 and is
                    // dropped, while one at 2000 of length 3000 ends at 5000 and is kept.
                    themeTitleInfoList = themeAPI.getSubtitleInfoModels(iPlayerApi.getStreamMSize(), vidTemplate.getTtidLong(), vidTemplate.getFilePath());
                    if (playerControl.getPlayRange() == null) {
                        return;
                    }
                    int playEnd = playerControl.getPlayRange().getmTimeLength();
                    Iterator<EngineSubtitleInfoModel> iterator = themeTitleInfoList.iterator();
                    while (iterator.hasNext()) {
                        EngineSubtitleInfoModel engineSubtitleInfoModel = iterator.next();
                        if (engineSubtitleInfoModel.mTimeRange.getmPosition() + engineSubtitleInfoModel.mTimeRange.getmTimeLength() > playEnd) {
                            iterator.remove();
                        }
                    }
                    // The title-theme flag comes from whether any titles survive the trim. It
                    // decides whether the next tap on this same template reapplies it or opens the
                    // title editor.
                    if (themeTitleInfoList != null && themeTitleInfoList.size() > 0) {
                        vidTemplate.setTitleTheme(true);
                    } else {
                        vidTemplate.setTitleTheme(false);
                    }
                    mViewHolder.themeAdapter.setSelectedTemplate(vidTemplate);
                    mViewHolder.titlesAdapter.updateData(themeTitleInfoList);
                }
            });
        } else {
            // The same title theme was tapped again. The title rows stay as edited, and the yes/no
            // bar lets the user keep or undo them.
            if (vidTemplate.isTitleTheme()) {
                mViewHolder.setTitleVisible(true);
                mViewHolder.titlesAdapter.updateData(themeTitleInfoList);
                mTabControl.showYesNo(yesNoListener);
            }
        }
        // Recorded on every path that does not return early, so the identity test above always
        // compares against the latest requested theme.
        lastTemplate = vidTemplate;
    }

    /**
     * Compared by identity, not by TTID, in doApplyTheme.
     */
    private VidTemplate lastTemplate;

    /**
     * Applies a filter only after onLoad has provided the filter API; otherwise it returns without
     * effect. auto becomes the effect object's enabled flag. Only a success reports the preview
     * and notifies the listener; finish and failure are ignored.
     */
    private void doApplyFilter(VidTemplate vidTemplate, boolean auto) {
        if (filterApi == null) {
            return;
        }
        final EffectObject object = filterApi
                .createObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
        object.setEnabled(auto);
        filterApi.applyTheme(object, new EffectApi.EffectCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(QEffect fx) {
                ThemeEventReporter.getInstance().reportFilterPreview(vidTemplate.getTtid(), editorType, openType);
                mListener.onFilterPreview(vidTemplate.getTtidLong());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Download path for a user tap. On completion the row is refreshed and the download is
     * reported. The theme is applied with titleFlash false and selected only if it is still the
     * latest request.
     */
    private void downloadTheme(VidTemplate vidTemplate) {
        vidTemplate.getDownurl();
        applyAfterDownloadTheme = vidTemplate;
        // On failure the theme list is redrawn in full and the failure is logged and reported.
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String filePath) {
                getViewHolder().updateThemeItem(template);
                ThemeEventReporter.getInstance().reportThemeDownload(template.getTtid(), editorType, openType);
                // Identity check: if the user tapped another theme, or onGoingToDestroy cleared
                // the field, this finished download is not applied.
                if (applyAfterDownloadTheme == template) {
                    applyAfterDownloadTheme = null;
                    doApplyTheme(template, false);
                    getViewHolder().selectTheme(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorCode, String errorMsg) {
                AppLogger.error("ThemeEditorTabImpl", "onDownloadFailed: errorCode:" + errorCode + " /errorMsg:" + errorMsg);
                ThemeEventReporter.getInstance().reportThemeDownloadFail(template.getTtid(),errorMsg, editorType, openType);
                getViewHolder().notifyThemeChanged();
            }
        });
    }

    /**
     * Same flow as downloadTheme, used by animSelectTheme for preselected themes. The only
     * difference is that the template is applied with titleFlash true.
     */
    private void downloadThemeAuto(VidTemplate vidTemplate) {
        applyAfterDownloadTheme = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String filePath) {
                getViewHolder().updateThemeItem(template);
                ThemeEventReporter.getInstance().reportThemeDownload(template.getTtid(), editorType, openType);
                if (applyAfterDownloadTheme == template) {
                    applyAfterDownloadTheme = null;
                    doApplyTheme(template, true);
                    getViewHolder().selectTheme(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorCode, String errorMsg) {
                AppLogger.error("ThemeEditorTabImpl", "onDownloadFailed: errorCode:" + errorCode + " /errorMsg:" + errorMsg);
                ThemeEventReporter.getInstance().reportThemeDownloadFail(template.getTtid(),errorMsg, editorType, openType);
                getViewHolder().notifyThemeChanged();
            }
        });
    }

    /**
     * Download path for a user tap on a filter. It is applied with enabled false once it completes
     * and is still the latest request. A failed download is ignored: the list is not redrawn and
     * nothing is reported.
     */
    private void downloadFilter(VidTemplate vidTemplate) {
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String filePath) {
                getViewHolder().updateFilterItem(template);
                ThemeEventReporter.getInstance().reportFilterDownload(template.getTtid(), editorType, openType);
                if (applyAfterDownloadFilter == template) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(template, false);
                    getViewHolder().selectFilter(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Download path for a preselected filter. It is applied with enabled true. On failure it
     * reports and redraws the filter list.
     */
    private void downloadFilterAuto(VidTemplate vidTemplate) {
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String filePath) {
                getViewHolder().updateFilterItem(template);
                ThemeEventReporter.getInstance().reportFilterDownload(template.getTtid(), editorType, openType);
                if (applyAfterDownloadFilter == template) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(template, true);
                    getViewHolder().selectFilter(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorCode, String errorMsg) {
                ThemeEventReporter.getInstance().reportThemeNoop(template.getTtid(),  errorMsg);
                getViewHolder().notifyFilterChanged();
            }
        });
    }

    /**
     * Builds the view holder on first use and reuses it afterwards. onRelease clears it, so a
     * later call builds a new one. The listener given here turns holder events into apply,
     * download, exposure and seek actions on this tab.
     */
    private synchronized ThemeTabViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ThemeTabViewHolder(context, editorType, openType, new ThemeTabViewHolder.ViewHolderListener() {
                @Override
                public void onThemeClick(VidTemplate vidTemplate) {
                    // The click is passed to the listener before the download state is checked, so
                    // it is counted even when the device is offline.
                    mListener.onThemClick(vidTemplate.getTtidLong());
                    // A downloaded theme is applied and selected at once. Otherwise, with no
                    // network a toast is shown; with network the list is redrawn and a download
                    // starts.
                    if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyTheme(vidTemplate, false);
                        getViewHolder().selectTheme(vidTemplate);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        } else {
                            getViewHolder().notifyThemeChanged();
                            downloadTheme(vidTemplate);
                        }
                    }
                }

                @Override
                public void onFilterClick(VidTemplate vidTemplate) {
                    mListener.onFilterClick(vidTemplate.getTtidLong());
                    if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(vidTemplate, false);
                        getViewHolder().selectFilter(vidTemplate);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        } else {
                            getViewHolder().notifyFilterChanged();
                            downloadFilter(vidTemplate);
                        }
                    }
                }

                // Walks the inclusive index range and skips indices outside the list. The -1 the
                // scroll listeners can pass is therefore ignored. Example: start -1 and end 3
                // report filters 0 to 3.
                @Override
                public void onFilterExposure(int start, int end) {
                    while (start <= end) {
                        if (start >= 0 && start < filterDataList.size()) {
                            VidTemplate vidTemplate = filterDataList.get(start);
                            ThemeEventReporter.getInstance().reportFilterShow(vidTemplate.getTtid(), editorType, openType);
                            mListener.onFilterExposure(vidTemplate.getTtidLong());
                        }
                        start++;
                    }
                }

                // Same inclusive walk as the filter case, over the theme list.
                @Override
                public void onThemeExposure(int start, int end) {
                    while (start <= end) {
                        if (start >= 0 && start < themeDataList.size()) {
                            VidTemplate vidTemplate = themeDataList.get(start);
                            ThemeEventReporter.getInstance().reportThemeShow(vidTemplate.getTtid(), editorType, openType);
                            mListener.onThemeExposure(vidTemplate.getTtidLong());
                        }
                        start++;
                    }

                }

                @Override
                public void onSubtitleClick(int index, EngineSubtitleInfoModel model) {
                    // Playback is paused while the text input dialog is open. It starts with the
                    // title's current text.
                    playerControl.pause();
                    new SubtitleInputDialogFragment().show(mListener.getFragmentManager(), model.mText, new IEditorTextInputView.Listener() {
                        @Override
                        public void onDone(String text) {
                            // The new text goes into the adapter row, and the subtitle effect is
                            // then refreshed on the engine. The yes/no bar lets the user commit
                            // the text or restore it from the backup.
                            mViewHolder.titlesAdapter.setItemText(text, index);

                            SubtitleBubbleUtils.refreshSubtitleEffect(mViewHolder.titlesAdapter.getItem(index), themeAPI, iPlayerApi);
                            mTabControl.showYesNo(yesNoListener);
                            // Seeks to the middle of the edited title so it shows. Example:
                            // position 2000 with length 3000 seeks to 3500. The flag makes the
                            // next play press seek to the start of currentRange.
                            isNeedSeekAhead = true;
                            playerControl.seekTo(model.mTimeRange.getmPosition() + model.mTimeRange.getmTimeLength() / 2);
                        }

                        @Override
                        public void onCancel() {
                            if (mListener != null) {
                                mListener.hide();
                            }
                        }
                    });
                }

                // Picking a title row records its range and seeks to the middle of it. The next
                // play press then restarts from the range start.
                @Override
                public void onRangeClick(Range range) {
                    currentRange = range;
                    isNeedSeekAhead = true;
                    playerControl.seekTo(range.getmPosition() + range.getmTimeLength() / 2);
                }
            });
        }
        return mViewHolder;
    }

    /**
     * A TTID of 0 only logs. Otherwise the TTID is stored first, so if the lists are still loading
     * the refresh callback can call this again with it. When the list is present, the first
     * template with that TTID gets the theme tab shown and scrolled to it, then is applied with
     * titleFlash true or downloaded automatically.
     */
    @Override
    public void animSelectTheme(long activityThemeTTID) {
        if (activityThemeTTID == 0) {
            AppLogger.info("EditorActivities", "无【活动主题】");
        } else {
            this.mActivityTheme = activityThemeTTID;
            if (isRequestingData || themeDataList == null) {
                return;
            } else {
                boolean mustSelect = false;
                for (VidTemplate vidTemplate : themeDataList) {
                    if (vidTemplate.getTtidLong() == mActivityTheme) {
                        getViewHolder().setTabSelected(true);
                        getViewHolder().scrollToTheme(vidTemplate);
                        if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                            doApplyTheme(vidTemplate, true);
                            getViewHolder().selectTheme(vidTemplate);
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            } else {
                                getViewHolder().notifyThemeChanged();
                                downloadThemeAuto(vidTemplate);
                            }
                        }
                        mustSelect = true;
                        break;
                    }
                }
                // The log records whether a matching theme was found in the list.
                AppLogger.info("EditorActivities", "有【活动主题】应用:" + mustSelect);
            }
        }
    }

    /**
     * Same as animSelectTheme, for filters. Here the TTID is stored only when the list is not
     * ready, and a found filter is applied with enabled true.
     */
    @Override
    public void animSelectFilter(long activityFilterTTID) {
        if (activityFilterTTID == 0) {
            AppLogger.info("EditorActivities", "无【活动滤镜】");
        } else {
            if (isRequestingData || filterDataList == null) {
                this.mActivityFilter = activityFilterTTID;
            } else {
                boolean mustSelect = false;
                for (VidTemplate vidTemplate : filterDataList) {
                    if (vidTemplate.getTtidLong() == activityFilterTTID) {
                        getViewHolder().setTabSelected(false);
                        getViewHolder().scrollToFilter(vidTemplate);
                        if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                            doApplyFilter(vidTemplate, true);
                            getViewHolder().selectFilter(vidTemplate);
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            } else {
                                getViewHolder().notifyFilterChanged();
                                downloadFilterAuto(vidTemplate);
                            }
                        }
                        mustSelect = true;
                        break;
                    }
                }
                AppLogger.info("EditorActivities", "有【活动滤镜】应用:" + mustSelect);
            }
        }
    }

    /**
     * Stores the editor collaborators before getViewHolder, because the holder's constructor reads
     * context, editorType and openType. It then starts the theme and filter list refreshes. The
     * root view is returned at once, and the lists fill in later from the callbacks.
     */
    @Override
    public View createView(Context context, EditorType editorType, IEditorService.OpenType openType,
                           EditorNormalTabControl tabControl, ThemeEditorTabListener listener) {
        this.context = context;
        this.editorType = editorType;
        this.openType = openType;
        this.mTabControl = tabControl;
        this.mListener = listener;
        final ThemeTabViewHolder viewHolder = getViewHolder();
        // Set before either request starts, so animSelectTheme/animSelectFilter called in the
        // meantime only store their TTID.
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.Theme, new TemplateRefreshListener() {
            @Override
            public void onNetFailed() {
                // onRelease may have cleared the service before the callback arrives. The result
                // is then dropped.
                if (ThemeEditorTabImpl.this.templateService == null) {
                    return;
                }
                // On network failure the service's stored theme list is shown. The pending
                // preselection is then retried.
                themeDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(TemplateListType.Theme);
                mViewHolder.setThemeData(themeDataList);
                isRequestingData = false;
                animSelectTheme(mActivityTheme);
            }

            @Override
            public void onNetSuccess(long groupCode) {
                if (ThemeEditorTabImpl.this.templateService == null) {
                    return;
                }
                // A group code of -1 means no group, so the whole theme list is used. Any other
                // code loads that group's list.
                if (groupCode != -1) {
                    themeDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(groupCode);
                } else {
                    themeDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(TemplateListType.Theme);
                }
                mViewHolder.setThemeData(themeDataList);
                isRequestingData = false;
                animSelectTheme(mActivityTheme);
            }
        });
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetFailed() {
                if (ThemeEditorTabImpl.this.templateService == null) {
                    return;
                }
                // Filter refresh mirrors the theme refresh. It replays mActivityFilter once the
                // list is set.
                filterDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(TemplateListType.Filter);
                mViewHolder.setFilterData(filterDataList);
                isRequestingData = false;
                animSelectFilter(mActivityFilter);
            }

            @Override
            public void onNetSuccess(long groupCode) {
                if (ThemeEditorTabImpl.this.templateService == null) {
                    return;
                }
                if (groupCode != -1) {
                    filterDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(groupCode);
                } else {
                    filterDataList = ThemeEditorTabImpl.this.templateService.getVidTemplateList(TemplateListType.Filter);
                }
                mViewHolder.setFilterData(filterDataList);
                isRequestingData = false;
                animSelectFilter(mActivityFilter);
            }
        });

        return viewHolder.getRootView();
    }

    /**
     * Clearing both pending fields makes any download that completes later fail the identity
     * check, so it is not applied.
     */
    @Override
    public void onGoingToDestroy() {
        isDying = true;
        applyAfterDownloadTheme = null;
        applyAfterDownloadFilter = null;
    }

    /**
     * Handles the play button only while resumed, and returns isOnResume so the caller knows
     * whether it was handled. A pending seek goes to the start of currentRange, or 0 if none, and
     * passes whether the player was stopped. Otherwise playback toggles.
     */
    @Override
    public boolean onInterceptPlayButtonClick() {
        if (isOnResume) {
            if (isNeedSeekAhead) {
                if (playerControl != null) {
                    playerControl.seek(currentRange == null ? 0 : currentRange.getmPosition(),
                            !playerControl.isPlaying());
                }
            } else {
                if (playerControl != null) {
                    playerControl.togglePlay();
                }
            }
            isNeedSeekAhead = false;
        }
        return isOnResume;
    }

    /**
     * Forwards "no" to the yes/no listener, which restores the title texts. It then applies the
     * first filter and first theme in the adapters with the flag set to true. It expects the view
     * holder to exist, so it is meant to run before onRelease.
     */
    @Override
    public void onNoClicked() {
        if (yesNoListener != null) {
            yesNoListener.onClickNo();
        }
        if (mViewHolder.filterAdapter.getData().size() > 0) {
            doApplyFilter(mViewHolder.filterAdapter.getData().get(0), true);
        }
        if (mViewHolder.themeAdapter.getData().size() > 0) {
            doApplyTheme(mViewHolder.themeAdapter.getData().get(0), true);
        }
    }

    @Override
    public void onPause() {
        isOnResume = false;
    }

    @Override
    public void onPauseAnimEnd() {

    }

    /**
     * After this, callbacks still arriving from list refreshes see the null service and return.
     */
    @Override
    public void onRelease() {
        templateService = null;
        mViewHolder = null;
    }

    @Override
    public void onResume(EditorTabAction action) {
        isOnResume = true;
    }

    /**
     * Reports which tab, theme or filter, is showing when the resume animation ends.
     */
    @Override
    public void onResumeAnimEnd() {
        ThemeEventReporter.getInstance().reportThemeOperation(getViewHolder().isThemeSelected ? "theme" : "filter", editorType, openType);

    }

    @Override
    public void onYesClicked() {
        if (yesNoListener != null) {
            yesNoListener.onClickYes();
        }
    }

    /**
     * Stores the engine APIs, loads the default theme and marks the engine's current theme in the
     * list. The lookup uses the current theme entry's name as the path. A null lookup result makes
     * selectTheme fall back to the first item.
     */
    @Override
    public void onLoad(IEnginePro engine) {
        themeAPI = engine.getThemeAPI();
        filterApi = engine.getFilterApi();
        playerControl = engine.getPlayerApi().getPlayerControl();
        iPlayerApi = engine.getPlayerApi();
        engine.getThemeAPI().loadDefaultTheme();
        ThemeEntry themeEntry = engine.getThemeAPI().getCurrentTheme();
        VidTemplate vidTemplate = templateService.getVidTemplateByPath(themeEntry.getName());
        getViewHolder().selectTheme(vidTemplate);

        // The filter is marked only when the engine already has a current filter object.
        EffectObject effectObject = engine.getFilterApi().getCurrentObject();
        if (effectObject != null) {
            VidTemplate filterTemplate = templateService.getVidTemplateByPath(effectObject.getFilePath());
            getViewHolder().selectFilter(filterTemplate);

        }
        // "Yes" hides the title list and saves the current texts as the new backup. "No"
        // re-applies the backed-up text for each row whose text changed, restores the adapter data
        // and hides the list.
        yesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                mViewHolder.setTitleVisible(false);
                mViewHolder.titlesAdapter.saveBackup();
            }

            @Override
            public void onClickNo() {
                List<EngineSubtitleInfoModel> backupData = mViewHolder.titlesAdapter.getBackupData();
                List<EngineSubtitleInfoModel> data = mViewHolder.titlesAdapter.getData();
                // Backup and current rows are paired by index over the current row count. The
                // backup must therefore hold at least as many rows.
                for (int i = 0; i < data.size(); i++) {
                    if (!backupData.get(i).mText.equals(data.get(i).mText)) {
                        SubtitleBubbleUtils.refreshSubtitleEffect(backupData.get(i), themeAPI, iPlayerApi);
                    }
                }
                mViewHolder.titlesAdapter.restoreData();
                mViewHolder.setTitleVisible(false);
            }
        };
    }

    /**
     * Owns the inflated layout, the theme and filter tab labels with their dots, and three
     * recycler views. The theme list is horizontal and uses a layout manager whose scrolling can
     * be turned off. The filter list is horizontal and the title list is vertical. Every user
     * action goes back through ViewHolderListener.
     */
    public static class ThemeTabViewHolder {
        public ViewHolderListener listener;
        public View rootView;
        public TextView themeTab;
        public TextView filterTab;
        public View themePoint;
        public View filterPoint;
        public RecyclerView themeRecyclerView;
        public LinearLayoutManager filterLayoutManager;
        public RecyclerView filterRecyclerView;
        public CustomLinearLayoutManager themeLayoutManager;
        public RecyclerView titleRecyclerView;
        public LinearLayoutManager titleLayoutManager;
        public ThemeTitlesAdapter titlesAdapter;
        public EditorType editorType;
        public IEditorService.OpenType openType;

        public FilterAdapter filterAdapter;
        public ThemeAdapter themeAdapter;
        public boolean isThemeSelected = true;

        /**
         * Wires tab labels to setTabSelected and adapter selections to the listener, dropping null
         * items. Title rows are wired to range picks and text edits. The scroll listeners report
         * which items became visible.
         */
        public ThemeTabViewHolder(Context context, EditorType editorType,
                                  IEditorService.OpenType openType, ViewHolderListener listener) {
            this.listener = listener;
            this.editorType = editorType;
            this.openType = openType;
            rootView = View.inflate(context, R.layout.editor_fragment_theme, null);

            themePoint = rootView.findViewById(R.id.v_theme_point);
            filterPoint = rootView.findViewById(R.id.v_filter_point);

            themeTab = rootView.findViewById(R.id.tv_theme);
            themeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(true);
                }
            });
            filterTab = rootView.findViewById(R.id.tv_filter);
            filterTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(false);
                }
            });
            themeRecyclerView = rootView.findViewById(R.id.rv_theme);
            themeLayoutManager = new CustomLinearLayoutManager(context);
            themeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            themeRecyclerView.setLayoutManager(themeLayoutManager);
            themeAdapter = new ThemeAdapter(context, new ThemeAdapter.OnThemeSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate item) {
                    if (item != null) {
                        listener.onThemeClick(item);
                    }
                }
            });
            themeRecyclerView.setAdapter(themeAdapter);
            themeRecyclerView.setOnScrollListener(themeScrollListener);

            filterRecyclerView = rootView.findViewById(R.id.rv_filter);
            filterLayoutManager = new LinearLayoutManager(context);
            filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            filterRecyclerView.setLayoutManager(filterLayoutManager);

            filterAdapter = new FilterAdapter(context, new FilterAdapter.OnItemSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate item) {
                    if (item != null) {
                        listener.onFilterClick(item);
                    }
                }
            });
            filterRecyclerView.setAdapter(filterAdapter);
            filterRecyclerView.setOnScrollListener(filterScrollListener);

            titleRecyclerView = rootView.findViewById(R.id.rv_theme_title);
            titleLayoutManager = new LinearLayoutManager(context);
            titleLayoutManager.setOrientation(RecyclerView.VERTICAL);
            titleRecyclerView.setLayoutManager(titleLayoutManager);

            titlesAdapter = new ThemeTitlesAdapter(context);
            titleRecyclerView.setAdapter(titlesAdapter);
            titlesAdapter.setListener(new ThemeTitlesAdapter.OnItemActionListener() {
                @Override
                public void onItemSelected(EngineSubtitleInfoModel item) {
                    listener.onRangeClick(item.mTimeRange);
                }

                @Override
                public void onEditClick(int index, EngineSubtitleInfoModel item) {
                    listener.onSubtitleClick(index, item);
                }
            });
        }

        /**
         * GONE, not INVISIBLE, so the hidden title list takes no layout space.
         */
        public void setTitleVisible(boolean visible) {
            if (visible) {
                titleRecyclerView.setVisibility(View.VISIBLE);
            } else {
                titleRecyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * A theme list with fewer than 2 items, but not null, is replaced by six blank
         * placeholders, and theme scrolling is turned off. Example: a one-item list shows six
         * placeholders. The layout manager is set again after its scroll flag changes. A null list
         * is passed through unchanged.
         */
        public void setThemeAndFilterData(List<VidTemplate> themeList, List<VidTemplate> filterList) {
            if (themeList != null && themeList.size() < 2) {
                List<VidTemplate> vidTemplates = createPlaceholders();
                themeLayoutManager.setScrollEnabled(false);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
                themeList = vidTemplates;
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            }
            themeAdapter.setData(themeList);
            filterAdapter.setData(filterList);
        }

        /**
         * Returns a new list of six empty templates on each call.
         */
        public final List<VidTemplate> createPlaceholders() {
            List<VidTemplate> placeholders = new ArrayList<>();
            placeholders.add(new VidTemplate());
            placeholders.add(new VidTemplate());
            placeholders.add(new VidTemplate());
            placeholders.add(new VidTemplate());
            placeholders.add(new VidTemplate());
            placeholders.add(new VidTemplate());
            return placeholders;
        }

        public void setFilterData(List<VidTemplate> filterList) {
            filterAdapter.setData(filterList);
        }

        /**
         * A null template or one without a file path selects the first item, so the adapter is
         * expected to hold at least one. Otherwise the first item with an equal file path is
         * selected. When none matches, the selection stays as it was.
         */
        public void selectFilter(VidTemplate vidTemplate) {
            if (vidTemplate == null || TextUtils.isEmpty(vidTemplate.getFilePath())) {
                filterAdapter.setSelectedTemplate(this.filterAdapter.getData().get(0));
            } else {
                List<VidTemplate> data = filterAdapter.getData();
                for (VidTemplate template : data) {
                    if (template.getFilePath() != null && template.getFilePath().equals(vidTemplate.getFilePath())) {
                        this.filterAdapter.setSelectedTemplate(template);
                        return;
                    }
                }
            }
        }

        /**
         * Same matching as selectFilter, on the theme adapter.
         */
        public void selectTheme(VidTemplate vidTemplate) {
            if (vidTemplate == null || TextUtils.isEmpty(vidTemplate.getFilePath())) {
                this.themeAdapter.setSelectedTemplate(this.themeAdapter.getData().get(0));
            } else {
                List<VidTemplate> data = themeAdapter.getData();
                for (VidTemplate template : data) {
                    if (template.getFilePath() != null && template.getFilePath().equals(vidTemplate.getFilePath())) {
                        this.themeAdapter.setSelectedTemplate(template);
                        return;
                    }
                }
            }
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Redraws every theme row, for example to show a download that started or failed.
         */
        public void notifyThemeChanged() {
            this.themeAdapter.notifyDataSetChanged();
        }

        public void notifyFilterChanged() {
            this.filterAdapter.notifyDataSetChanged();
        }

        /**
         * A template that is not found, index below 0, scrolls to the start.
         */
        public void scrollToTheme(VidTemplate vidTemplate) {
            int index = themeAdapter.indexOfTemplate(vidTemplate);
            themeRecyclerView.smoothScrollToPosition(index < 0 ? 0 : index);
        }

        public void scrollToFilter(VidTemplate vidTemplate) {
            int index = filterAdapter.indexOfTemplate(vidTemplate);
            filterRecyclerView.smoothScrollToPosition(index < 0 ? 0 : index);
        }

        /**
         * Unlike setThemeAndFilterData, only an empty list is replaced by placeholders. Example: 0
         * items show six placeholders, while a single real theme is shown as is.
         */
        public void setThemeData(List<VidTemplate> themeList) {
            if (themeList != null && themeList.size() < 1) {
                List<VidTemplate> vidTemplates = createPlaceholders();
                themeLayoutManager.setScrollEnabled(false);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
                themeList = vidTemplates;
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            }
            themeAdapter.setData(themeList);
        }

        /**
         * Redraws only the row for this template, after its download finishes.
         */
        public void updateFilterItem(VidTemplate filterVidTemplate) {
            filterAdapter.notifyTemplateChanged(filterVidTemplate);
        }

        public void updateThemeItem(VidTemplate themeTemplate) {
            themeAdapter.notifyTemplateChanged(themeTemplate);
        }

        /**
         * Events the holder sends back to the tab. The exposure ranges are inclusive adapter
         * indices and may include -1.
         */
        public interface ViewHolderListener {
            void onThemeClick(VidTemplate vidTemplate);

            void onFilterClick(VidTemplate vidTemplate);

            void onFilterExposure(int start, int end);

            void onThemeExposure(int start, int end);

            void onSubtitleClick(int index, EngineSubtitleInfoModel model);

            void onRangeClick(Range range);
        }

        /**
         * Reports visible themes with each position lowered by one. Example: visible positions 0
         * to 4 report -1 to 3, and onThemeExposure skips the -1. The two flags make the first
         * state change and the first scroll event each report once.
         */
        public RecyclerView.OnScrollListener themeScrollListener = new RecyclerView.OnScrollListener() {
            public boolean stateChecked = true;
            public boolean scrollChecked = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Exposure is reported on the first state change of any kind, and afterwards only
                // when scrolling becomes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || stateChecked) {
                    stateChecked = false;
                    listener.onThemeExposure(themeLayoutManager.findFirstVisibleItemPosition() - 1, themeLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }

            // Only the first scroll event reports. After that, reports come from the scroll
            // becoming idle.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollChecked) {
                    scrollChecked = false;
                    listener.onThemeExposure(themeLayoutManager.findFirstVisibleItemPosition() - 1, themeLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }
        };
        /**
         * Same exposure rules as themeScrollListener, applied to the filter list.
         */
        public RecyclerView.OnScrollListener filterScrollListener = new RecyclerView.OnScrollListener() {

            public boolean stateChecked = true;
            public boolean scrollChecked = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE || stateChecked) {
                    stateChecked = false;
                    listener.onFilterExposure(filterLayoutManager.findFirstVisibleItemPosition() - 1, filterLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollChecked) {
                    scrollChecked = false;
                    listener.onFilterExposure(filterLayoutManager.findFirstVisibleItemPosition() - 1, filterLayoutManager.findLastVisibleItemPosition() - 1);
                }

            }
        };

        /**
         * Shows one list and its dot and hides the other. The chosen label is bold at full opacity
         * and the other is normal at 0.3 alpha. The choice is reported on every call, including
         * calls from animSelectTheme/animSelectFilter.
         */
        public void setTabSelected(boolean isTheme) {
            this.isThemeSelected = isTheme;
            if (isTheme) {
                this.themeRecyclerView.setVisibility(View.VISIBLE);
                this.filterRecyclerView.setVisibility(View.GONE);
                this.themePoint.setVisibility(View.VISIBLE);
                this.filterPoint.setVisibility(View.GONE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                themeTab.setAlpha(1.0f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filterTab.setAlpha(0.3f);
                ThemeEventReporter.getInstance().reportThemeOperation("theme", editorType, openType);
            } else {
                this.themeRecyclerView.setVisibility(View.GONE);
                this.filterRecyclerView.setVisibility(View.VISIBLE);
                this.themePoint.setVisibility(View.GONE);
                this.filterPoint.setVisibility(View.VISIBLE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                themeTab.setAlpha(0.3f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filterTab.setAlpha(1.0f);
                ThemeEventReporter.getInstance().reportThemeOperation("filter", editorType, openType);
            }
        }
    }

}
