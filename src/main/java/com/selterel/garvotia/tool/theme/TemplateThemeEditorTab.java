/*
 * Builds an editor tab with two horizontal lists, lyric themes and filters, fills them from a
 * template service, and applies the chosen item to the editing engine. createView must run first:
 * it stores the service, context, engine and tab listener, builds the view holder and starts both
 * list refreshes. Taps come back from the view holder through ThemeItemListener; a downloaded item
 * is applied at once, and any other item is downloaded and applied only if it is still the latest
 * request when its download completes. animSelectTheme and animSelectFilter preselect an item by
 * ttid; while lists are loading they park the ttid in mActivityTheme or mActivityFilter, and the
 * refresh callbacks replay them. Click, exposure and preview events go to
 * ITemplateThemeTabListener.
 */
package com.selterel.garvotia.tool.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.theme.listener.ITemplateThemeTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITemplateThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.effect.EffectApi;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.layoutmanager.CustomLinearLayoutManager;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.tool.theme.adapter.FilterAdapter;
import com.selterel.garvotia.tool.theme.adapter.LyricsThemeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jallarix.engine.clip.QEffect;

/**
 * Registers this class as a SERVICE leaf under the named router branch, so it is reached through
 * that router rather than constructed by editor code.
 */
@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"),
        leafType = LeafType.SERVICE)
public class TemplateThemeEditorTab implements ITemplateThemeEditorTab<IEnginePro> {

    /**
     * Used only for the log lines about applying the default theme; the other logs use their own
     * tags.
     */
    private final String TAG = "TemplateThemeEditorTab";

    /**
     * Set in createView; onResume and every apply path read it, so createView has to run before
     * them.
     */
    private IEnginePro enginePro;
    private ThemeViewHolder mViewHolder;
    /**
     * May be replaced by the ContextHolder context in getViewHolder when no context was passed in.
     */
    private Context context;

    private ITemplateService2 templateService;

    /**
     * First filled from the cached list in loadLyricTheme, then replaced by whatever the refresh
     * callback fetches.
     */
    private List<VidTemplate> lyricThemes;
    /**
     * Stays null until a filter refresh callback runs; animSelectFilter treats null as not yet
     * loaded.
     */
    private List<VidTemplate> filterDataList;

    /**
     * The theme whose download should be applied when it finishes. Completion callbacks compare by
     * reference, so when a user taps A and then B, A finishing later is shown as downloaded but
     * not applied.
     */
    private VidTemplate applyAfterDownloadTemplate;
    /**
     * Same rule for filters, shared by downloadFilter and downloadFilterAuto, so a tap after an
     * automatic selection takes over the pending slot.
     */
    private VidTemplate applyAfterDownloadFilter;

    /**
     * True from the start of the lyric theme refresh until either of its callbacks runs; while
     * true, preselection requests are only stored.
     */
    private boolean isRequestingData;
    /**
     * Pending preselection ttids; 0 means none and is never stored.
     */
    private long mActivityFilter;
    private long mActivityTheme;
    private ITemplateThemeTabListener themeTabListener;
    /**
     * Refreshed from the engine on every resume.
     */
    private ThemeInfo curThemeObject;

    public TemplateThemeEditorTab() {

    }

    @Override
    public void onResume(EditorTabAction editorTabAction) {
        // Reads enginePro, so this relies on createView having run.
        curThemeObject = enginePro.getThemeLyricApi().getCurrentThemeObject();
    }

    @Override
    public void onResumeAnimEnd() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void applyLastThemeObject() {

    }

    @Override
    public void onGoingToDestroy() {

    }


    /**
     * Order matters here: the fields must be set before getViewHolder, whose listener reads
     * themeTabListener and templateService, and the holder must exist before the loads, because
     * their refresh callbacks write straight to mViewHolder. The returned view starts with the
     * cached data only; both lists are refilled asynchronously. When there is no current theme and
     * no cached theme list, loadLyricTheme finishes the host Activity, yet the view is still
     * returned.
     */
    @Override
    public View createView(Context context, IEnginePro enginePro, long projectId, ITemplateThemeTabListener themeTabListener) {
        this.templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        this.context = context;
        this.enginePro = enginePro;
        this.themeTabListener = themeTabListener;
        mViewHolder = getViewHolder();

        loadLyricTheme();
        loadFilter();

        return mViewHolder.getRootView();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        // Returning false leaves play-button clicks to the default handling.
        return false;
    }


    /**
     * Creates the holder once and returns the same one afterwards; synchronized so that two
     * callers cannot both see null and build two holders. Its listener turns list taps, exposure
     * ranges and export into engine calls and tab-listener events.
     */
    private synchronized ThemeViewHolder getViewHolder() {
        if (this.mViewHolder == null) {
            if (this.context == null) {
                this.context = ContextHolder.getContext();
            }
            this.mViewHolder = new ThemeViewHolder(this.context, new ThemeViewHolder.ThemeItemListener() {

                @Override
                public void onThemeClick(final VidTemplate template) {
                    // The click is reported before the download state is checked, so taps on
                    // themes that cannot be downloaded right now are counted too.
                    themeTabListener.onLyricThemeClick(template.getTtidLong());
                    // Only Downloaded and None are handled; a theme in any other state gets the
                    // click report and nothing else.
                    switch (template.getDownloadState()) {
                        case Downloaded:
                            applyThemeAndPlay(template, false);
                            break;
                        case None:
                            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                ToastUtils.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            // Redraws this one item so the adapter shows its new state before the
                            // download starts.
                            getViewHolder().setThemeDownloadState(template);

                            // Overwritten by each newer tap, so only the most recently tapped
                            // theme is applied when its download ends.
                            applyAfterDownloadTemplate = template;
                            templateService.download(template, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadComplete(VidTemplate t, String path) {
                                    // Returns without touching the view or reporting when the tab
                                    // holds no context.
                                    if (TemplateThemeEditorTab.this.context == null) {
                                        return;
                                    }
                                    getViewHolder().setThemeDownloadState(t);
                                    // 主题下载成功上报
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownload(t.getTitle(), t.getTtid());
                                    if (applyAfterDownloadTemplate == t) {
                                        applyAfterDownloadTemplate = null;
                                        // Taps pass false, which becomes the theme object's
                                        // enabled flag; preselection through animSelectTheme
                                        // passes true.
                                        applyThemeAndPlay(t, false);
                                    }
                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onDownloadFailed(VidTemplate t, int returnCode, String err) {
                                    // Failure is only reported; the item is not redrawn and the
                                    // pending template is left in place.
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownloadFail(t.getTitle(), t.getTtid());
                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFilterClick(final VidTemplate template) {
                    themeTabListener.onFilterClick(template.getTtidLong());
                    // Unlike themes, a filter in any state other than Downloaded starts a download
                    // when the network is up.
                    if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(template, false);
                        getViewHolder().selectFilter(template);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            ToastUtils.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        // Redraws the whole filter list, not just the tapped item, before
                        // downloading.
                        getViewHolder().notifyFilterChanged();
                        downloadFilter(template);
                    }
                }

                @Override
                public void onFilterRangeExposed(int min, int max) {
                    // Range is inclusive and indices outside the list are skipped. Example: the
                    // scroll listener sends first -1 and last 3 with three filters loaded; i = -1
                    // is skipped, 0, 1 and 2 are reported, and 3 is skipped.
                    for (int i = min; i <= max; i++) {
                        if (i < 0) {
                            continue;
                        }
                        if (i >= filterDataList.size()) {
                            continue;
                        }
                        VidTemplate template = filterDataList.get(i);
                        themeTabListener.onFilterExposure(template.getTtidLong());
                    }
                }

                @Override
                public void onThemeExposed(long ttid) {
                    themeTabListener.onLyricThemeExposure(ttid);
                }

                @Override
                public void onExport() {
                    // Export is forwarded only when a tab listener is set.
                    if (themeTabListener != null) {
                        themeTabListener.export();
                    }
                }
            });
        }
        return this.mViewHolder;
    }

    /**
     * Builds a ThemeInfo from the template's file path, ttid and title, stores animOrViewPage as
     * its enabled flag and applies it asynchronously. The listener writes the progress into
     * InfoHelper's ThemeState key as "ing", then "success" or "failed". Only on success is the
     * preview reported, the item highlighted and playback started, so a failed apply keeps the
     * previous highlight.
     */
    public void applyThemeAndPlay(VidTemplate vidTemplate, boolean animOrViewPage) {
        ThemeInfo themeLyricObject = this.enginePro.getThemeLyricApi().createThemeObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong(), vidTemplate.getTitle());
        themeLyricObject.setEnabled(animOrViewPage);
        this.enginePro.getThemeLyricApi().applyThemeObject(themeLyricObject, new ThemeEditApi.ThemeEditListener() {

            @Override
            public void onSuccess(Object result) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "success");
                // 主题预览上报
                ThemeEventReporter.getInstance().reportLyricsThemePreview(vidTemplate.getTitle(), vidTemplate.getTtid());
                if (themeTabListener != null) {
                    themeTabListener.onLyricThemePreview(vidTemplate.getTtidLong());
                }
                getViewHolder().selectTheme(vidTemplate);
                // Playback starts only when the engine and its player API are present.
                if (enginePro != null && enginePro.getPlayerApi() != null) {
                    enginePro.getPlayerApi().getPlayerControl().play();
                }
            }

            @Override
            public void onFailed(String msg) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "failed");
                // Logs the ttid of the object that failed, or "null" when no object was created.
                AppLogger.error("ThemeApi", "getThemeLyricApi - id:" + ((themeLyricObject == null) ? "null" : Long.valueOf(themeLyricObject.getTtid())) + "/msg:" + msg);
            }

            @Override
            public void onStart() {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "ing");
            }
        });
    }

    /**
     * Reads the cached lyric theme list first. If the engine has no current theme, an empty list
     * finishes the host Activity and returns before the refresh, so isRequestingData is never set
     * and the list is never filled; otherwise the first cached theme is applied as the default and
     * its result only logged. Then the refresh starts. themeLyricObject is read before the default
     * is applied, so in that case it stays null and the callbacks highlight nothing.
     */
    private void loadLyricTheme() {
        this.lyricThemes = this.templateService.getVidTemplateList(TemplateListType.LyricTheme, false);
        ThemeInfo themeLyricObject = this.enginePro.getThemeLyricApi().getCurrentThemeObject();
        if (themeLyricObject == null) {
            if (this.lyricThemes == null || this.lyricThemes.size() == 0) {
                if (this.context != null && (this.context instanceof Activity)) {
                    ((Activity) this.context).finish();
                }
                return;
            }
            //还未选择主题，应用默认主题
            ThemeInfo defaultThemeObject = this.enginePro.getThemeLyricApi().createThemeObject(this.lyricThemes.get(0).getFilePath(), this.lyricThemes.get(0).getTtidLong(), this.lyricThemes.get(0).getTitle());
            this.enginePro.getThemeLyricApi().applyThemeObject(defaultThemeObject, new ThemeEditApi.ThemeEditListener() {

                @Override
                public void onSuccess(Object result) {
                    AppLogger.info(TAG, "应用默认主题 success");
                }

                @Override
                public void onFailed(String msg) {
                    AppLogger.info(TAG, "应用默认主题" + " Failed:" + msg);
                }

                @Override
                public void onStart() {
                    AppLogger.info(TAG, "准备应用默认主题");
                }
            });
        }
        // Set before the refresh so that preselection calls arriving meanwhile are deferred.
        isRequestingData = true;
        TemplateThemeEditorTab.this.templateService.refreshTemplateList(TemplateListType.LyricTheme, new TemplateRefreshListener() {

            @Override
            public void onNetSuccess(long templateGroupID) {
                isRequestingData = false;
                // -1 means no template group id was returned, so the list is read by type instead.
                if (templateGroupID != -1) {
                    TemplateThemeEditorTab.this.lyricThemes = TemplateThemeEditorTab.this.templateService.getVidTemplateList(templateGroupID);
                } else {
                    TemplateThemeEditorTab.this.lyricThemes = TemplateThemeEditorTab.this.templateService.getVidTemplateList(TemplateListType.LyricTheme);
                }
                // Fewer than two themes are shown as placeholders; see setThemeList.
                mViewHolder.setThemeList(TemplateThemeEditorTab.this.lyricThemes);
                // Every theme whose ttid equals the current theme's ttid is highlighted in turn,
                // so with duplicates the last one wins. selectTheme itself matches by file path.
                for (int i = 0; i < TemplateThemeEditorTab.this.lyricThemes.size(); i++) {
                    if (themeLyricObject != null && TemplateThemeEditorTab.this.lyricThemes.get(i).getTtidLong() == themeLyricObject.getTtid()) {
                        mViewHolder.selectTheme(TemplateThemeEditorTab.this.lyricThemes.get(i));
                    }
                }
                // Runs after isRequestingData is cleared, so stored ttids are applied now instead
                // of being stored again.
                applyPendingActivitySelection();
            }

            @Override
            public void onNetFailed() {
                isRequestingData = false;
                TemplateThemeEditorTab.this.lyricThemes = TemplateThemeEditorTab.this.templateService.getVidTemplateList(TemplateListType.LyricTheme);
                mViewHolder.setThemeList(TemplateThemeEditorTab.this.lyricThemes);
                for (int i = 0; i < TemplateThemeEditorTab.this.lyricThemes.size(); i++) {
                    if (themeLyricObject != null && TemplateThemeEditorTab.this.lyricThemes.get(i).getTtidLong() == themeLyricObject.getTtid()) {
                        mViewHolder.selectTheme(TemplateThemeEditorTab.this.lyricThemes.get(i));
                    }
                }
                applyPendingActivitySelection();
            }
        });

    }

    /**
     * Filter first, then theme. Both return at once for 0, and the filter step still defers when
     * the filter list has not loaded.
     */
    private void applyPendingActivitySelection() {
        animSelectFilter(mActivityFilter);
        animSelectTheme(mActivityTheme);
    }

    /**
     * Unlike the theme list there is no cached read first, and isRequestingData is not touched. If
     * filters arrive while the theme refresh is still running, animSelectFilter stores the ttid
     * again and the theme callback replays it later.
     */
    private void loadFilter() {
        TemplateThemeEditorTab.this.templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {

            @Override
            public void onNetSuccess(long templateGroupID) {
                if (templateGroupID != -1) {
                    TemplateThemeEditorTab.this.filterDataList = TemplateThemeEditorTab.this.templateService.getVidTemplateList(templateGroupID);
                } else {
                    TemplateThemeEditorTab.this.filterDataList = TemplateThemeEditorTab.this.templateService.getVidTemplateList(TemplateListType.Filter);
                }
                mViewHolder.setFilterList(TemplateThemeEditorTab.this.filterDataList);
                animSelectFilter(mActivityFilter);
            }

            @Override
            public void onNetFailed() {
                TemplateThemeEditorTab.this.filterDataList = TemplateThemeEditorTab.this.templateService.getVidTemplateList(TemplateListType.Filter);
                mViewHolder.setFilterList(TemplateThemeEditorTab.this.filterDataList);
                animSelectFilter(mActivityFilter);
            }
        });
    }

    /**
     * anim becomes the filter object's enabled flag. Nothing is done when the engine has no filter
     * API. Only success is acted on, by reporting the preview; finish and failure are ignored.
     * Callers highlight the filter themselves right after this call, so the highlight does not
     * wait for the apply to succeed.
     */
    private void doApplyFilter(final VidTemplate vidTemplate, boolean anim) {
        EffectApi filterProxy = this.enginePro.getFilterApi();
        if (filterProxy != null) {
            EffectObject filterObject = filterProxy.createObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            filterObject.setEnabled(anim);
            filterProxy.applyTheme(filterObject, new EffectApi.EffectCallback() {

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(QEffect info) {
                    themeTabListener.onFilterPreview(vidTemplate.getTtidLong());
                }

                @Override
                public void onFailed(String msg) {

                }

            });
        }
    }

    @Override
    public void animSelectFilter(long ttid) {
        // Returns without touching mActivityFilter, so an earlier stored ttid is kept.
        if (ttid == 0) {
            AppLogger.info("EditorActivities", "无【活动滤镜】");
            return;
        }
        // While the lyric theme list is still refreshing, the requested filter ttid is only stored
        // in mActivityFilter and nothing is applied. isRequestingData is set only by
        // loadLyricTheme, and both of its refresh callbacks clear it. The same holds while the
        // filter list has not loaded yet.
        if (this.isRequestingData || this.filterDataList == null) {
            this.mActivityFilter = ttid;
            return;
        }
        // Stops at the first filter with this ttid; when none matches, only the log line below
        // records it as false.
        boolean hasActivityFilter = false;
        Iterator<VidTemplate> it = this.filterDataList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            final VidTemplate vidTemplate = it.next();
            if (vidTemplate.getTtidLong() == ttid) {

                // Scrolls to the filter before its state is checked, so it comes into view even
                // when it cannot be applied.
                getViewHolder().scrollFilterTo(vidTemplate);

                // Downloaded filters are applied with the enabled flag true; with no network only
                // a toast is shown; otherwise the download is started.
                if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                    doApplyFilter(vidTemplate, true);
                    mViewHolder.selectFilter(vidTemplate);
                } else if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                    ToastUtils.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                } else {
                    mViewHolder.notifyFilterChanged();
                    downloadFilterAuto(vidTemplate);
                }
                hasActivityFilter = true;
                break;
            }
        }
        AppLogger.info("EditorActivities", "有【活动滤镜】应用:" + hasActivityFilter);
    }

    /**
     * Download started from a tap: on completion the item is redrawn and, if it is still the
     * pending filter, applied with the enabled flag false and highlighted. Failures are ignored
     * here.
     */
    private void downloadFilter(VidTemplate template) {
        this.applyAfterDownloadFilter = template;
        this.templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadComplete(VidTemplate t, String path) {
                getViewHolder().setFilterDownloadState(t);
                if (applyAfterDownloadFilter == t) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(t, false);
                    mViewHolder.selectFilter(t);
                }
            }

            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadFailed(VidTemplate template, int code, String text) {

            }

            @Override
            public void onUpZip() {

            }
        });
    }

    /**
     * Same as downloadFilter but for preselection: the enabled flag is true, and a failure is
     * reported with the ttid and message and the list is redrawn.
     */
    private void downloadFilterAuto(final VidTemplate template) {
        this.applyAfterDownloadFilter = template;
        this.templateService.download(template, new TemplateDownloadListener() {

            @Override
            public void onDownloadComplete(VidTemplate iTemplate, String path) {
                getViewHolder().setFilterDownloadState(iTemplate);
                if (applyAfterDownloadFilter == iTemplate) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(iTemplate, true);
                    mViewHolder.selectFilter(iTemplate);
                }
            }

            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadFailed(VidTemplate iTemplate, int returnCode, String msg) {
                ThemeEventReporter.getInstance().reportThemeNoop(iTemplate.getTtid(), msg);
                getViewHolder().notifyFilterChanged();
            }

            @Override
            public void onUpZip() {

            }
        });
    }

    @Override
    public void animSelectTheme(long ttid) {
        // Returns before storing, so an earlier pending theme ttid is kept.
        if (ttid == 0) {
            AppLogger.info("EditorActivities", "无【活动歌词主题】");
            return;
        }
        // Stored even when applied at once, unlike the filter ttid, so each later lyric refresh
        // callback replays it and applies the theme again.
        mActivityTheme = ttid;
        if (this.isRequestingData) {
            return;
        }
        // Only the first theme with this ttid is handled; any state other than Downloaded or None
        // just scrolls to it.
        Iterator<VidTemplate> it = lyricThemes.iterator();
        while (it.hasNext()) {
            final VidTemplate template = it.next();
            if (template.getTtidLong() == ttid) {
                mViewHolder.scrollThemeTo(template);

                switch (template.getDownloadState()) {
                    case Downloaded:
                        applyThemeAndPlay(template, true);
                        break;
                    case None:
                        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            ToastUtils.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }

                        getViewHolder().setThemeDownloadState(template);

                        applyAfterDownloadTemplate = template;
                        templateService.download(template, new TemplateDownloadListener() {
                            @Override
                            public void onDownloadComplete(VidTemplate t, String path) {

                                // This is the tab's own context field, not a callback argument.
                                if (context == null) {
                                    return;
                                }
                                // Uses the requested template rather than the callback's argument
                                // for the redraw, the report and the pending check.
                                getViewHolder().setThemeDownloadState(template);
                                // 主题下载成功上报
                                ThemeEventReporter.getInstance().reportLyricsThemeDownload(template.getTitle(), template.getTtid());
                                if (applyAfterDownloadTemplate == template) {
                                    applyAfterDownloadTemplate = null;
                                    applyThemeAndPlay(template, true);
                                }
                            }

                            @Override
                            public void onDownloadProgress(long progress) {

                            }

                            @Override
                            public void onDownloadFailed(VidTemplate t, int returnCode, String err) {
                                ThemeEventReporter.getInstance().reportLyricsThemeDownloadFail(template.getTitle(), template.getTtid());
                            }

                            @Override
                            public void onUpZip() {

                            }
                        });
                        break;
                }
                return;
            }
        }
    }

    /**
     * Static, so it holds no reference to the tab; all events go through mThemeItemListener. It
     * owns the inflated layout, the two tabs with their dots and the two recyclers with their
     * adapters. The scroll listener fields are initialized before the constructor body runs, so
     * they are already set when the constructor attaches them.
     */
    public static class ThemeViewHolder {

        public View rootView;

        public TextView themeTab;
        public TextView filterTab;

        public View themePoint;
        public View filterPoint;

        public LinearLayoutManager filterLayoutManager;
        public CustomLinearLayoutManager themeLayoutManager;

        public RecyclerView themeRecycler;

        public RecyclerView filterRecycler;

        public FilterAdapter filterAdapter;
        public LyricsThemeAdapter themeAdapter;
        public ThemeItemListener mThemeItemListener;

        /**
         * Starts true, but the constructor never calls selectTab, so the initial visibility is
         * whatever the layout declares.
         */
        public boolean isSelectTheme = true;

        public ThemeViewHolder(Context context, ThemeItemListener listener) {
            this.mThemeItemListener = listener;
            this.rootView = View.inflate(context, R.layout.editor_fragment_theme, null);
            themePoint = rootView.findViewById(R.id.v_theme_point);
            filterPoint = rootView.findViewById(R.id.v_filter_point);
            themeTab = rootView.findViewById(R.id.tv_theme);
            themeTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectTab(true);
                }
            });
            filterTab = rootView.findViewById(R.id.tv_filter);
            filterTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectTab(false);
                }
            });
            themeRecycler = rootView.findViewById(R.id.rv_theme);
            themeLayoutManager = new CustomLinearLayoutManager(context);
            themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            themeRecycler.setLayoutManager(themeLayoutManager);
            // Null selections from the adapter are dropped before reaching the listener.
            themeAdapter = new LyricsThemeAdapter(context, new LyricsThemeAdapter.OnLyricsThemeSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate template) {
                    if (template != null) {
                        mThemeItemListener.onThemeClick(template);
                    }
                }
            });
            themeRecycler.setAdapter(themeAdapter);
            themeRecycler.setOnScrollListener(this.themeScrollListener);

            filterRecycler = rootView.findViewById(R.id.rv_filter);
            filterLayoutManager = new LinearLayoutManager(context);
            filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterRecycler.setLayoutManager(filterLayoutManager);
            filterAdapter = new FilterAdapter(context, new FilterAdapter.OnItemSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate template) {
                    if (template != null) {
                        mThemeItemListener.onFilterClick(template);
                    }
                }
            });
            filterRecycler.setAdapter(filterAdapter);
            filterRecycler.setOnScrollListener(this.filterScrollListener);
        }

        /**
         * Shows one recycler and its dot and hides the other; the active tab is bold at full
         * opacity, the other normal at 0.3.
         */
        public void selectTab(boolean isSelectTheme) {
            this.isSelectTheme = isSelectTheme;
            if (isSelectTheme) {
                this.themeRecycler.setVisibility(View.VISIBLE);
                this.filterRecycler.setVisibility(View.GONE);
                themePoint.setVisibility(View.VISIBLE);
                filterPoint.setVisibility(View.GONE);

                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                themeTab.setAlpha(1.0f);

                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filterTab.setAlpha(0.3f);
            } else {
                this.themeRecycler.setVisibility(View.GONE);
                this.filterRecycler.setVisibility(View.VISIBLE);
                themePoint.setVisibility(View.GONE);
                filterPoint.setVisibility(View.VISIBLE);

                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                themeTab.setAlpha(0.3f);

                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filterTab.setAlpha(1.0f);
            }
        }

        public View getRootView() {
            return this.rootView;
        }

        public void notifyFilterChanged() {
            this.filterAdapter.notifyDataSetChanged();
        }

        public void notifyThemeChanged() {
            this.themeAdapter.notifyDataSetChanged();
        }

        /**
         * Matches by file path, not by object or ttid, and highlights the first adapter item with
         * the same path; no match leaves the highlight unchanged. A null template or one with an
         * empty path highlights the first item instead.
         */
        public void selectTheme(VidTemplate template) {
            if (template != null && !TextUtils.isEmpty(template.getFilePath())) {
                List<VidTemplate> data = this.themeAdapter.getData();
                for (VidTemplate temp : data) {
                    if (temp.getFilePath() != null && temp.getFilePath().equals(template.getFilePath())) {
                        this.themeAdapter.setSelectedTemplate(temp);
                        return;
                    }
                }
                return;
            }
            List<VidTemplate> data = this.themeAdapter.getData();
            this.themeAdapter.setSelectedTemplate(data.get(0));
        }

        /**
         * Same rules as selectTheme, applied to the filter adapter.
         */
        public void selectFilter(VidTemplate template) {
            if (template != null && !TextUtils.isEmpty(template.getFilePath())) {
                List<VidTemplate> data = this.filterAdapter.getData();
                for (VidTemplate temp : data) {
                    if (temp.getFilePath() != null && temp.getFilePath().equals(template.getFilePath())) {
                        this.filterAdapter.setSelectedTemplate(temp);
                        return;
                    }
                }
                return;
            }
            this.filterAdapter.setSelectedTemplate(this.filterAdapter.getData().get(0));
        }

        public void setFilterList(List<VidTemplate> list) {
            this.filterAdapter.setData(list);
        }

        /**
         * Example: a list of one theme becomes six empty placeholders with scrolling off, so that
         * theme itself is not shown; a list of two or more is shown as is with scrolling on. A
         * null list passes through unchanged with scrolling on. The layout manager is set again
         * after each change.
         */
        public void setThemeList(List<VidTemplate> list) {
            // 主题不足两个时显示占位数据并禁止滑动
            if (list != null && list.size() < 2) {
                list = createPlaceholderList();
                themeLayoutManager.setScrollEnabled(false);
                themeRecycler.setLayoutManager(themeLayoutManager);
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecycler.setLayoutManager(themeLayoutManager);
            }
            this.themeAdapter.setData(list);
        }

        /**
         * Returns six new empty VidTemplate objects; a fresh list is built on every call.
         */
        public final List<VidTemplate> createPlaceholderList() {
            List<VidTemplate> noDateByUser = new ArrayList<>();
            noDateByUser.add(new VidTemplate());
            noDateByUser.add(new VidTemplate());
            noDateByUser.add(new VidTemplate());
            noDateByUser.add(new VidTemplate());
            noDateByUser.add(new VidTemplate());
            noDateByUser.add(new VidTemplate());
            return noDateByUser;
        }

        public void setThemeDownloadState(VidTemplate template) {
            themeAdapter.notifyTemplateChanged(template);
        }

        public void setFilterDownloadState(VidTemplate template) {
            filterAdapter.notifyTemplateChanged(template);
        }

        /**
         * A negative index from the adapter is clamped to 0, so the list scrolls to its start.
         */
        public void scrollFilterTo(VidTemplate targetTemplate) {
            int position = filterAdapter.indexOfTemplate(targetTemplate);
            position = Math.max(position, 0);
            filterRecycler.smoothScrollToPosition(position);
        }

        public void scrollThemeTo(VidTemplate targetTemplate) {
            int position = themeAdapter.indexOfTemplate(targetTemplate);
            position = Math.max(position, 0);
            themeRecycler.smoothScrollToPosition(position);
        }

        /**
         * Reports the visible range to onFilterRangeExposed. isDragging starts true, so the first
         * state change of any kind reports and later ones only report on idle; isCanNotify lets
         * only the first onScrolled call report. Both positions are shifted down by one: visible
         * items 0 to 4 are sent as -1 to 3, and the receiver skips -1.
         */
        public RecyclerView.OnScrollListener filterScrollListener = new RecyclerView.OnScrollListener() {

            public boolean isDragging = true;
            public boolean isCanNotify = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || this.isDragging) {
                    this.isDragging = false;

                    int first = filterLayoutManager.findFirstVisibleItemPosition() - 1;
                    int last = filterLayoutManager.findLastVisibleItemPosition() - 1;
                    mThemeItemListener.onFilterRangeExposed(first, last);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (this.isCanNotify) {
                    this.isCanNotify = false;

                    int first = filterLayoutManager.findFirstVisibleItemPosition() - 1;
                    int last = filterLayoutManager.findLastVisibleItemPosition() - 1;
                    mThemeItemListener.onFilterRangeExposed(first, last);
                }
            }
        };

        /**
         * Keeps the same first-change flag as the filter listener but sends no exposure events.
         */
        public RecyclerView.OnScrollListener themeScrollListener = new RecyclerView.OnScrollListener() {

            public boolean isDragging = true;
            public boolean isCanNotify = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || this.isDragging) {
                    this.isDragging = false;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        };

        /**
         * Does the same as setThemeDownloadState.
         */
        public void updateThemeItem(VidTemplate template) {
            themeAdapter.notifyTemplateChanged(template);
        }

        /**
         * Callbacks from the holder back to the tab: taps carry the tapped template, the range
         * carries shifted adapter positions, and theme exposure carries a ttid.
         */
        public interface ThemeItemListener {

            void onThemeClick(VidTemplate template);

            void onFilterClick(VidTemplate filter);

            void onFilterRangeExposed(int first, int last);

            void onThemeExposed(long ttid);

            void onExport();
        }
    }
}
