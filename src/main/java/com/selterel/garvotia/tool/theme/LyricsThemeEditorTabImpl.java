/*
 * Provides the lyrics-theme editor tab: it shows lyric theme templates in a horizontal list, keeps
 * that list in step with the template service, and applies the chosen theme to the engine.
 * createView must run first, because it stores the context, engine and listener, loads the cached
 * list, starts a network refresh that reselects the engine's current theme, and applies the first
 * template when the engine has no theme yet. Taps and animSelectTheme share one path: a downloaded
 * template is applied at once, and one that is not downloaded is downloaded first and applied only
 * if it is still the latest pending request. The nested view holder owns the RecyclerView and
 * adapter, turns taps and the Done button into listener calls, and reports which themes were
 * shown. onGoingToDestroy and onRelease clear shared fields, so late download or refresh callbacks
 * stop early.
 */
package com.selterel.garvotia.tool.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.tool.theme.adapter.LyricsThemeAdapter;

import java.util.List;

/**
 * Annotated as a SERVICE leaf under the branch named ThemeEditorRouter.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"), leafType = LeafType.SERVICE)
public class LyricsThemeEditorTabImpl implements ILyricsThemeEditorTab<IEnginePro> {

    private static final String savePath = AppConstants.APP_ROOT_PATH + AppConstants.TEMPLATE_DOWNLOAD_DIR;
    private Context mContext;
    private IEnginePro iEnginePro;
    private LyricsThemeViewHolder mViewHolder;
    /**
     * When true, animSelectTheme only stores the id and does nothing else; as a Java boolean field
     * it starts false.
     */
    private boolean isRequestingData;
    private long mActivityTheme;//活动歌词主题
    /**
     * Templates shown in the list; each successful refresh replaces this list, and animSelectTheme
     * searches it by ttid.
     */
    private List<VidTemplate> lyricThemes;
    private ILyricThemeListener mLyricThemeListener;
    private ITemplateService2 templateService;
    /**
     * The template whose download should be applied when it finishes; completion callbacks compare
     * by reference, so a newer request replaces an older one and only the last requested template
     * is applied.
     */
    private VidTemplate applyAfterDownloadTemplate;
    private static final String TAG = "EditorTabLyricsThemeSer";

    @Override
    public void onGoingToDestroy() {
        // Dropping the pending template means a download that finishes later still refreshes its
        // row but applies nothing, because the identity check in the completion callbacks fails.
        applyAfterDownloadTemplate = null;
    }

    @Override
    public void onRelease() {
        // Download callbacks return when mContext is null, and the refresh callback returns when
        // templateService is null, so clearing these makes late callbacks stop before touching the
        // released view.
        templateService = null;
        mContext = null;
        mLyricThemeListener = null;
        mViewHolder = null;
    }


    @Override
    public View createView(Context context, IEnginePro enginePro, long defaultLyricThemeId, ILyricThemeListener lyricThemeListener) {
        mContext = context;
        iEnginePro = enginePro;
        mLyricThemeListener = lyricThemeListener;
        // The service is fetched only here, so every other use of templateService relies on
        // createView having run first.
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // The cached list feeds the first layout and the default theme below, before the refresh
        // returns.
        lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme);
        // Builds the view holder now, while mContext is the context passed in, so later callbacks
        // reuse this instance.
        View rootView = getViewHolder().getRootView();

        // Captured once; the refresh callback matches against this value even if a default theme
        // is applied below in the meantime.
        ThemeInfo curThemeObject = iEnginePro.getThemeLyricApi().getCurrentThemeObject();

        templateService.refreshTemplateList(TemplateListType.LyricTheme, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long listId) {
                if (templateService == null) {
                    return;
                }
                // A listId of -1 falls back to fetching by list type, as the cached load above
                // does.
                if (listId != -1) {
                    lyricThemes = templateService.getVidTemplateList(listId);
                } else {
                    lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme);
                }

                // Keeps the last template whose ttid equals the current theme's; with no match or
                // no current theme, index 0 is selected. E.g. ttids [5, 9, 9] with current ttid 9
                // select index 2.
                int selectIndex = 0;
                if (curThemeObject != null) {
                    for (int i = 0; i < lyricThemes.size(); i++) {
                        if (lyricThemes.get(i).getTtidLong() == curThemeObject.getTtid()) {
                            selectIndex = i;
                        }
                    }
                }
                getViewHolder().setTemplates(lyricThemes);
                // Needed because get(selectIndex) would fail on an empty list, even with index 0.
                if (!lyricThemes.isEmpty()) {
                    getViewHolder().selectTemplate(lyricThemes.get(selectIndex));
                }
            }

            // On failure the cached list loaded in createView stays on screen unchanged.
            @Override
            public void onNetFailed() {

            }
        });


        // With no theme on the engine yet, the first cached template becomes the default. If there
        // are no templates and the context is an Activity, the screen is closed and null is
        // returned instead of a view.
        if (curThemeObject == null) {
            if ((lyricThemes == null || lyricThemes.size() == 0) && mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).finish();
                return null;
            }
            ThemeInfo defaultThemeInfo = iEnginePro.getThemeLyricApi().createThemeObject(lyricThemes.get(0).getFilePath(), lyricThemes.get(0).getTtidLong(), lyricThemes.get(0).getTitle());
            // The result is only logged; the list selection is not changed here.
            iEnginePro.getThemeLyricApi().applyThemeObject(defaultThemeInfo, new ThemeEditApi.ThemeEditListener() {
                @Override
                public void onStart() {
                    AppLogger.info(TAG, "准备应用默认主题");
                }

                @Override
                public void onFailed(String errorInfo) {
                    AppLogger.info(TAG, "应用默认主题 Failed:" + errorInfo);
                }

                @Override
                public void onSuccess(Object data) {
                    AppLogger.info(TAG, "应用默认主题 success");
                }
            });
        }


        return rootView;
    }

    /**
     * Lazily builds the single view holder; synchronized so concurrent callers share one instance.
     * It falls back to ContextHolder's context when createView has not set one or onRelease has
     * cleared it.
     */
    private synchronized LyricsThemeViewHolder getViewHolder() {
        if (mViewHolder == null) {
            if (mContext == null) {
                mContext = ContextHolder.getContext();
            }
            mViewHolder = new LyricsThemeViewHolder(mContext, new LyricsThemeViewHolder.LyricsThemeViewHolderListener() {
                @Override
                public void onTemplateClick(VidTemplate vidTemplate) {
                    // The listener hears about every tap before the download state decides what
                    // else happens; for states other than Downloaded and None, nothing more is
                    // done.
                    mLyricThemeListener.onLyricThemeClick(vidTemplate.getTtidLong());
                    switch (vidTemplate.getDownloadState()) {
                        case Downloaded:
                            // false goes into ThemeInfo.setEnabled; applyThemeAndPlay still starts
                            // playback on success.
                            applyThemeAndPlay(vidTemplate, false);
                            break;
                        // For a template that is not downloaded: with no network a toast is shown
                        // and the tap ends; otherwise the row is refreshed, the template becomes
                        // the pending one, and its download starts.
                        case None:
                            // 检查网络状态
                            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT,
                                        ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            getViewHolder().updateTemplate(vidTemplate);
                            // Set before the download starts so that the completion callback can
                            // recognise it; tapping another template first replaces it.
                            applyAfterDownloadTemplate = vidTemplate;
                            templateService.download(vidTemplate, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadComplete(VidTemplate vidTemplate, String filePath) {
                                    // mContext is null after onRelease, so a download finishing
                                    // after release is ignored.
                                    if (mContext == null) {
                                        return;
                                    }
                                    getViewHolder().updateTemplate(vidTemplate);
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownload(vidTemplate.getTitle(), vidTemplate.getTtid());
                                    // Compared by reference, so the callback's template must be
                                    // the same object that was passed to download for the theme to
                                    // be applied.
                                    if (applyAfterDownloadTemplate == vidTemplate) {
                                        applyAfterDownloadTemplate = null;
                                        applyThemeAndPlay(vidTemplate, false);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate vidTemplate, int errorCode, String errorMsg) {
                                    // Failure is only reported; the pending template stays set and
                                    // no retry is made.
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownloadFail(vidTemplate.getTitle(), vidTemplate.getTtid());
                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            break;
                    }
                }

                @Override
                public void onTemplateExposure(long ttidLong) {
                    mLyricThemeListener.onLyricThemeExposure(ttidLong);
                }

                @Override
                public void onExport() {
                    // Null-checked because onRelease clears the listener.
                    if (mLyricThemeListener != null) {
                        mLyricThemeListener.export();
                    }
                }
            });
        }
        return mViewHolder;
    }


    /**
     * Scrolls to and applies the template whose ttid matches activityLyricsTheme, using the same
     * download-then-apply path as a tap but passing true to applyThemeAndPlay. Zero means there is
     * no activity theme, so it logs and returns. Only the first match is handled; if none matches,
     * nothing happens beyond storing the id.
     */
    @Override
    public void animSelectTheme(long activityLyricsTheme) {
        if (activityLyricsTheme == 0) {
            AppLogger.info("EditorActivities", "无【活动歌词主题】");
            return;
        }
        mActivityTheme = activityLyricsTheme;
        // Skipped entirely while isRequestingData is set, though mActivityTheme has already been
        // stored.
        if (!isRequestingData) {
            for (final VidTemplate template : lyricThemes) {
                if (template.getTtidLong() == activityLyricsTheme) {
                    getViewHolder().scrollToTemplate(template);
                    switch (template.getDownloadState()) {
                        case Downloaded:
                            // true reaches setEnabled on the new ThemeInfo.
                            applyThemeAndPlay(template, true);
                            break;
                        case None:
                            // 检查网络状态
                            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT,
                                        ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            getViewHolder().updateTemplate(template);
                            applyAfterDownloadTemplate = template;
                            templateService.download(template, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadComplete(VidTemplate downloadedTemplate, String filePath) {
                                    if (mContext == null) {
                                        return;
                                    }
                                    // Uses the captured template rather than the callback
                                    // argument, so the refreshed row and the identity check below
                                    // both refer to the requested object.
                                    getViewHolder().updateTemplate(template);
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownload(template.getTitle(), template.getTtid());
                                    if (applyAfterDownloadTemplate == template) {
                                        applyAfterDownloadTemplate = null;
                                        applyThemeAndPlay(template, true);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate downloadedTemplate, int errorCode, String errorMsg) {
                                    ThemeEventReporter.getInstance().reportLyricsThemeDownloadFail(template.getTitle(), template.getTtid());
                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            break;
                    }
                    // Stops after the first matching ttid, so duplicate ttids further on are never
                    // handled.
                    return;
                }
            }
        }
    }

    /**
     * Builds a ThemeInfo from the template's file path, ttid and title, so the template must
     * already be downloaded; the flag only sets its enabled state. Progress is published through
     * InfoHelper's ThemeState key as ing, failed or success. On success it reports a preview,
     * tells the listener, refreshes the row, and starts playback whenever the engine exposes a
     * player API, whatever the flag.
     */
    private void applyThemeAndPlay(final VidTemplate vidTemplate, boolean requestPlayAfterApplied) {
        //确认设置当前新主题
        final ThemeInfo themeInfo = iEnginePro.getThemeLyricApi().createThemeObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong(), vidTemplate.getTitle());
        themeInfo.setEnabled(requestPlayAfterApplied);
        iEnginePro.getThemeLyricApi().applyThemeObject(themeInfo, new ThemeEditApi.ThemeEditListener() {
            @Override
            public void onStart() {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "ing");
            }

            @Override
            public void onFailed(String errorInfo) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "failed");
                AppLogger.error("ThemeApi", "getThemeLyricApi" + " - id:" + (themeInfo == null ? "null" : themeInfo.getTtid()) + "/msg:" + errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "success");
                ThemeEventReporter.getInstance().reportLyricsThemePreview(vidTemplate.getTitle(), vidTemplate.getTtid());
                if (mLyricThemeListener != null) {
                    mLyricThemeListener.onLyricThemePreview(vidTemplate.getTtidLong());
                }
                getViewHolder().updateTemplate(vidTemplate);
                if (iEnginePro != null && iEnginePro.getPlayerApi() != null) {
                    iEnginePro.getPlayerApi().getPlayerControl().play();
                }

            }
        });
    }

    /**
     * Runs the same apply sequence as applyThemeAndPlay, but leaves the ThemeInfo enabled state
     * untouched, logs nothing on failure, and never starts playback.
     */
    private void applyThemeNoPlay(final VidTemplate vidTemplate) {
        //确认设置当前新主题
        final ThemeInfo themeInfo = iEnginePro.getThemeLyricApi().createThemeObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong(), vidTemplate.getTitle());
        iEnginePro.getThemeLyricApi().applyThemeObject(themeInfo, new ThemeEditApi.ThemeEditListener() {
            @Override
            public void onStart() {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "ing");
            }

            @Override
            public void onFailed(String errorInfo) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "failed");
            }

            @Override
            public void onSuccess(Object data) {
                InfoHelper.getInstance().updateKey(InfoHelper.Key.ThemeState, "success");
                ThemeEventReporter.getInstance().reportLyricsThemePreview(vidTemplate.getTitle(), vidTemplate.getTtid());
                mLyricThemeListener.onLyricThemePreview(vidTemplate.getTtidLong());
                getViewHolder().updateTemplate(vidTemplate);
            }
        });
    }

    @Override
    public void onResume(EditorTabAction lastAction) {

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

    /**
     * Returning false means this tab never claims the play button click.
     */
    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }


    /**
     * 专门管理view的viewHolder
     */
    public static class LyricsThemeViewHolder {

        public View rootView;
        public TextView doneButton;
        public RecyclerView recyclerView;
        public LyricsThemeAdapter adapter;
        public LinearLayoutManager layoutManager;

        public LyricsThemeViewHolderListener listener;


        /**
         * Inflates the tab layout, wires a horizontal RecyclerView to a LyricsThemeAdapter,
         * forwards non-null adapter selections as onTemplateClick, and attaches the exposure
         * scroll listener and the Done handler. scrollListener is a field initializer, so it
         * already exists when this constructor body runs.
         */
        public LyricsThemeViewHolder(Context context, final LyricsThemeViewHolderListener viewHolderListener) {
            listener = viewHolderListener;
            rootView = View.inflate(context, R.layout.editor_fragment_lyrics_theme, null);
            doneButton = rootView.findViewById(R.id.tv_done);
            recyclerView = rootView.findViewById(R.id.rv);
            adapter = new LyricsThemeAdapter(context, new LyricsThemeAdapter.OnLyricsThemeSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate vidTemplate) {
                    if (vidTemplate != null) {
                        viewHolderListener.onTemplateClick(vidTemplate);
                    }
                }
            });
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(scrollListener);
            bindDoneClick();
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Done is forwarded as onExport; the outer class then calls export only when its own
         * listener is set.
         */
        public final void bindDoneClick() {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExport();
                    }
                }
            });
        }

        public void setTemplates(List<VidTemplate> templates) {
            adapter.setData(templates);
        }

        public void updateTemplate(VidTemplate vidTemplate) {
            adapter.notifyTemplateChanged(vidTemplate);
        }

        /**
         * A template not found in the adapter (index below zero) scrolls to position 0 instead.
         */
        public void scrollToTemplate(VidTemplate vidTemplate) {
            int index = adapter.indexOfTemplate(vidTemplate);
            if (index < 0) {
                index = 0;
            }
            recyclerView.smoothScrollToPosition(index);
        }

        public void selectTemplate(VidTemplate vidTemplate) {
            adapter.setSelectedTemplate(vidTemplate);
        }

        public static void refreshVisibleItems(LyricsThemeViewHolder viewHolder) {
            viewHolder.exposeVisibleItems();
        }

        public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            // Both flags start true, so the first scroll-state change and the first onScrolled
            // each report exposure once, whatever the state; after that, only reaching
            // SCROLL_STATE_IDLE does.
            boolean stateChangedOnce = true;
            boolean scrolledOnce = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || stateChangedOnce) {
                    stateChangedOnce = false;
                    refreshVisibleItems(LyricsThemeViewHolder.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled after a layout changes the visible range, so
                // this first call can report items shown before any user scroll.
                if (scrolledOnce) {
                    scrolledOnce = false;
                    refreshVisibleItems(LyricsThemeViewHolder.this);
                }
            }
        };


        /**
         * Reports every visible template both to ThemeEventReporter and to the listener each time
         * it runs, so the same template can be reported again on later scrolls.
         */
        public final void exposeVisibleItems() {
            if (adapter == null || layoutManager == null) {
                return;
            }
            List<VidTemplate> templateList = adapter.getData();
            if (templateList == null) {
                return;
            }
            // Layout positions are shifted down by one to get data indices, so adapter position 0
            // maps to no template. E.g. visible positions 0 to 4 give indices -1 to 3; -1 fails
            // the bounds check and templates 0 to 3 are reported. With no visible items both
            // finders return -1, giving -2, which the check also skips.
            int firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition() - 1;
            int lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition() - 1;
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (i >= 0 && i < templateList.size()) {
                    VidTemplate lyricsTheme = templateList.get(i);
                    ThemeEventReporter.getInstance().reportLyricsThemeShow(lyricsTheme.getTitle(), lyricsTheme.getTtid());
                    listener.onTemplateExposure(lyricsTheme.getTtidLong());
                }
            }
        }

        public interface LyricsThemeViewHolderListener {
            void onTemplateClick(VidTemplate vidTemplate);
            void onTemplateExposure(long ttidLong);
            void onExport();
        }
    }

}
