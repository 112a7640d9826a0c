/*
 * Runs the filter tab of the editor: it loads filter templates from the template service into a
 * horizontal list, applies the picked template through the engine's filter API, and downloads
 * templates not yet on the device before applying them. createView has to run first, since it
 * stores the context, engine and listener and starts the list refresh. An activity filter asked
 * for while the list is loading is parked in mActivityFilter and applied once either refresh
 * callback arrives. onResume snapshots the current filter for resetFilter, and
 * applyAfterDownloadFilter means only the most recently requested download is applied.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.filter.listener.IFilterTabListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IFilterEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.effect.EffectApi;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.tool.theme.adapter.FilterAdapter;

import java.util.List;

import jallarix.engine.clip.QEffect;

/**
 * 视频滤镜Tab-Impl类
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"),
        leafType = LeafType.SERVICE)
public class FilterEditorTabImpl
        implements IFilterEditorTab<IEnginePro> {

    private Context context;
    /**
     * Fetched in the initializer below and set to null by onRelease; the refresh callbacks check
     * for null to tell that the tab was released meanwhile.
     */
    private ITemplateService2 templateService;

    /**
     * Stays null until a refresh callback fills it; animSelectFilter and the exposure callback
     * both read it.
     */
    private List<VidTemplate> filterDataList;

    /**
     * True from the start of the refresh in createView until either callback runs; while it is
     * set, animSelectFilter parks the requested id instead of searching.
     */
    private boolean isRequestingData;

    private IEnginePro enginePro;

    private VidTemplate curFilter; // 记录当前应用的滤镜
    private VidTemplate lastFilter; // 记录到上一个Tab时应用的滤镜
    /**
     * Holds at most one pending id, with 0 meaning none; a second request during loading
     * overwrites the first.
     */
    private long mActivityFilter;// 表示活动滤镜

    private IFilterTabListener mListener;



    // VIEW
    private FilterViewHolder mViewHolder;

    {
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    public FilterEditorTabImpl() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume(EditorTabAction tabAction) {
        // Taken on every resume, so resetFilter goes back to the filter that was applied when the
        // tab was entered, not to the first one ever chosen.
        lastFilter = curFilter;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    @Override
    public void onPauseAnimEnd() {
    }

    @Override
    public void onResumeAnimEnd() {

    }

    @Override
    public void onGoingToDestroy() {
        // Once cleared, a download finishing later matches nothing in the completion check, so its
        // row is still updated but the filter is not applied.
        applyAfterDownloadFilter = null;
    }

    @Override
    public void onRelease() {
        templateService = null;
        // getViewHolder builds a fresh holder if anything asks for it after this.
        mViewHolder = null;
    }

    @Override
    public View createView(Context context, IEnginePro enginePro, long activityFilter, IFilterTabListener filterTabListener) {
        this.context = context;
        this.enginePro = enginePro;
        this.mListener = filterTabListener;
        // The holder is built before the refresh starts so the returned view exists at once; the
        // list is filled later by the callbacks.
        FilterViewHolder viewHolder = getViewHolder();
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.Filter,
                new TemplateRefreshListener() {
                    @Override
                    public void onNetSuccess(long listType) {
                        isRequestingData = false;
                        // While isRequestingData is true, animSelectFilter holds the id in
                        // mActivityFilter until the list arrives.
                        if (null == templateService) {
                            return;
                        }

                        // A list type of -1 falls back to the plain Filter list.
                        if (listType != -1) {
                            filterDataList = templateService.getVidTemplateList(listType);
                        } else {
                            filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                        }

                        getViewHolder().setData(filterDataList);
                        // The pending activity filter is handled only after setData, so the scroll
                        // and selection it does find the items in the adapter.
                        applyPendingActivityFilter();

                    }

                    @Override
                    public void onNetFailed() {
                        isRequestingData = false;
                        if (null == templateService) {
                            return;
                        }

                        // On failure the tab still shows whatever Filter list the service
                        // currently holds, and a parked activity filter is tried against it.
                        filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                        getViewHolder().setData(filterDataList);
                        applyPendingActivityFilter();
                    }
                });

        return viewHolder.getView();
    }

    private void applyPendingActivityFilter() {
        // The field is cleared before the call so the request runs once; since isRequestingData is
        // already false, animSelectFilter searches the list instead of parking the id again.
        if (mActivityFilter != 0) {
            long activityFilter = mActivityFilter;
            mActivityFilter = 0;
            animSelectFilter(activityFilter);
        }
    }

    @Override
    public void animSelectFilter(long activityFilter) {
        // An id of 0 means the editor has no activity filter to apply.
        if (activityFilter == 0) {
            AppLogger.info("EditorActivities", "无【活动滤镜】");
            return;
        }
        if (!isRequestingData) {
            // Looks for the first template whose id matches and scrolls to it: a downloaded one is
            // applied with forActivity true and selected; otherwise the user gets a no-network
            // toast when offline, or the list is redrawn and an automatic download starts that
            // applies it on completion.
            boolean apply = false;
            // filterDataList is only filled by the refresh callbacks; until they arrive the id is
            // held in mActivityFilter.
            for (VidTemplate template : filterDataList) { // 应用
                if (template.getTtidLong() == activityFilter) {
                    apply = true;
                    getViewHolder().scrollToTemplate(template);
                    if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(template, true);
                        getViewHolder().selectTemplate(template);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            String noNetworkTips = ContextHolder.getContext().getResources()
                                    .getString(R.string.str_no_network_tips);
                            ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), noNetworkTips,
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        } else {
                            getViewHolder().notifyDataChanged();
                            downloadFilterAuto(template);
                        }
                    }
                    break;
                }
            }
            // apply stays false when no template in the list has the requested id.
            AppLogger.info("EditorActivities", "有【活动滤镜】应用:" + apply);
        } else {
            mActivityFilter = activityFilter;
        }
    }

    /**
     * Creates the single holder lazily and reuses it; because the item listener reads
     * filterDataList and mListener, both must be set before the first click or exposure callback.
     */
    private synchronized FilterViewHolder getViewHolder() {
        if (null == mViewHolder) {
            mViewHolder = new FilterViewHolder(context,
                    new FilterViewHolder.FilterItemListener() {
                        @Override
                        public void onFilterItemClick(VidTemplate vidTemplate) {
                            // The click is reported before the download state is checked, so it is
                            // sent even when the device is offline and nothing gets applied.
                            mListener.onFilterClick(vidTemplate.getTtidLong(), vidTemplate.getTitle());
                            if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                                doApplyFilter(vidTemplate, false);
                                getViewHolder().selectTemplate(vidTemplate);
                            } else {
                                if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                    String noNetworkTips = ContextHolder.getContext().getResources()
                                            .getString(R.string.str_no_network_tips);
                                    ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), noNetworkTips,
                                            Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                    return;
                                }
                                getViewHolder().notifyDataChanged();
                                downloadFilter(vidTemplate);
                            }
                        }

                        @Override
                        public void onFilterExposure(int start, int end) {
                            // Both ends of the range are inclusive and indexes outside the list
                            // are skipped: start -1 and end 2 over two items reports indexes 0 and
                            // 1.
                            for (int i = start; i <= end; i++) {
                                if (i >= 0 && i < filterDataList.size()) {
                                    VidTemplate vidTemplate = filterDataList.get(i);
                                    mListener.onFilterExposure(vidTemplate.getTtidLong());
                                }
                            }
                        }
                    });
        }
        return mViewHolder;
    }


    /**
     * Only one pending template is kept: a newer download request replaces it, so an older
     * download that completes later only updates its row.
     */
    private VidTemplate applyAfterDownloadFilter;

    /**
     * A download started by a tap is applied with forActivity false once it completes.
     */
    private void downloadFilter(VidTemplate vidTemplate) {
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadComplete(VidTemplate vidTemplate, String filePath) {
                getViewHolder().updateTemplate(vidTemplate);
                // Compared by identity, so the completed template is applied only if it is the
                // very object stored when the download was requested.
                if (applyAfterDownloadFilter == vidTemplate) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(vidTemplate, false);
                    getViewHolder().selectTemplate(vidTemplate);
                }
            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadFailed(VidTemplate vidTemplate, int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Same flow as downloadFilter, but the result is applied with forActivity true, and a failure
     * is reported and the list redrawn.
     */
    private void downloadFilterAuto(VidTemplate vidTemplate) {
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadComplete(VidTemplate vidTemplate, String filePath) {
                getViewHolder().updateTemplate(vidTemplate);
                if (applyAfterDownloadFilter == vidTemplate) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(vidTemplate, true);
                    getViewHolder().selectTemplate(vidTemplate);
                }
            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadFailed(VidTemplate vidTemplate, int errorCode, String errorMsg) {
                // 打点：上报模板的下载失败
                ThemeEventReporter.getInstance().reportThemeNoop(vidTemplate.getTtid(), errorMsg);
                getViewHolder().notifyDataChanged();
            }
        });
    }

    private void doApplyFilter(VidTemplate vidTemplate, boolean forActivity) {
        // curFilter is recorded before the engine is touched, so it changes even when the engine
        // has no filter API and nothing is applied.
        curFilter = vidTemplate;
        EffectApi filterApi = enginePro.getFilterApi();
        if (filterApi != null) {
            EffectObject filterObject = filterApi.createObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            // The effect object is enabled only for activity, reset and auto-download applies;
            // taps pass forActivity false.
            filterObject.setEnabled(forActivity);
            filterApi.applyTheme(filterObject, new EffectApi.EffectCallback() {
                @Override
                public void onSuccess(QEffect qEffect) {
                    // The listener hears about the preview only when the engine reports success;
                    // failure and finish do nothing here.
                    mListener.onFilterPreview(vidTemplate.getTtidLong());
                }

                @Override
                public void onFailed(String errorMsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public void resetFilter() {
        // Restores the filter snapshotted at the last resume; without one, the first template in
        // the adapter is applied, and an empty list leaves everything as it is. Both paths apply
        // with forActivity true.
        if (lastFilter != null) {
            doApplyFilter(lastFilter, true);
            mViewHolder.selectTemplate(lastFilter);
        } else if (getViewHolder().adapter.getData().size() > 0) {
            doApplyFilter(getViewHolder().adapter.getData().get(0), true);
            mViewHolder.selectTemplate(getViewHolder().adapter.getData().get(0));
        }
    }

    /**
     * Inflates the filter layout, sets up a horizontal list backed by a FilterAdapter, and turns
     * the adapter's non-null selections into item clicks on the listener.
     */
    public static class FilterViewHolder {
        public FilterItemListener listener;
        public LinearLayoutManager layoutManager;
        public View rootView;
        public View pointView;
        public RecyclerView recyclerView;
        public TextView titleView;
        public FilterAdapter adapter;

        public FilterViewHolder(Context context, FilterItemListener listener) {
            this.listener = listener;
            rootView = View.inflate(context, R.layout.editor_fragment_template_filter, null);

            pointView = rootView.findViewById(R.id.v_filter_point);
            titleView = rootView.findViewById(R.id.tv_filter);
            recyclerView = rootView.findViewById(R.id.rv_filter);

            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FilterAdapter(context, new FilterAdapter.OnItemSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate vidTemplate) {
                    if (vidTemplate != null) {
                        listener.onFilterItemClick(vidTemplate);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(scrollListener);
        }

        public View getView() {
            return rootView;
        }

        public void setData(List<VidTemplate> list) {
            adapter.setData(list);
        }

        public void selectTemplate(VidTemplate selectedTemplate) {
            // A null template or one without a file path selects the first item instead, which
            // needs a non-empty adapter list.
            if (selectedTemplate == null || TextUtils.isEmpty(selectedTemplate.getFilePath())) {
                adapter.setSelectedTemplate(adapter.getData().get(0));
                return;
            }
            // Otherwise matches by file path, not identity; the first match is selected and no
            // match leaves the selection unchanged.
            for (VidTemplate template : adapter.getData()) {
                if (template.getFilePath() != null && template.getFilePath().equals(selectedTemplate.getFilePath())) {
                    adapter.setSelectedTemplate(template);
                    break;
                }
            }
        }

        public void updateTemplate(VidTemplate vidTemplate) {
            adapter.notifyTemplateChanged(vidTemplate);
        }

        public void scrollToTemplate(VidTemplate template) {
            int index = adapter.indexOfTemplate(template);
            // A template not found in the adapter scrolls back to the first position.
            if (index < 0) {
                index = 0;
            }
            recyclerView.smoothScrollToPosition(index);
        }

        public void notifyDataChanged() {
            adapter.notifyDataSetChanged();
        }


        /**
         * Each flag only moves from true to false, at the first scroll-state change and the first
         * scroll respectively, and stays false afterwards.
         */
        public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            private boolean isScrollStateIdle = true;
            private boolean isStartDragging = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On the first call isScrollStateIdle is still true, so the flag drops whatever
                // newState is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || isScrollStateIdle) {
                    isScrollStateIdle = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isStartDragging) {
                    isStartDragging = false;
                }

            }
        };

        /**
         * Implemented by the outer tab; clicks arrive from the adapter's selection callback.
         */
        public interface FilterItemListener {
            void onFilterItemClick(VidTemplate vidTemplate);

            void onFilterExposure(int start, int end);
        }

    }
}
