/*
 * Runs the sticker tab of an editor: it shows a two-row horizontal grid of sticker templates, lets
 * the user add, re-source, move, rotate, scale, delete and time-trim stickers on the engine's
 * bubble layer, and settles the work through a yes/no bar. The host calls createView, then onLoad
 * with the engine, which builds the engine and layer listeners and requests the sticker template
 * list. onResume and onResumeAnimEnd attach the layer listener and engine outputs, onPause
 * detaches them, and onRelease drops the view holder and the clip trim output. The nested
 * ViewHolder owns the views and reports user actions through ViewHolderActionListener, whose
 * implementation reads the outer mode and engine fields at call time. The mode field,
 * mObjectsAdded, newStickerObject, lastStickerObject and isRemoveCurSticker together decide what
 * yes, no and revert keep or remove.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.download.IDownloadTemplateListener;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.data.DataListener;
import com.selterel.mobile.engineapi.api.subtitle.SubtitleApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.api.subtitle.output.FakeObjectPairListener;
import com.selterel.mobile.engineapi.api.trim.TrimListener;
import com.selterel.mobile.engineapi.view.ThumbTimeLineView;
import com.selterel.mobile.engineapi.view.TrimTimeLineView;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.module.tool.sticker.R;
import com.selterel.garvotia.module.tool.sticker.adapter.StickerAdapter;
import com.selterel.garvotia.module.tool.sticker.util.StickerStatsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 贴纸编辑tab界面的接口实现类
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"), leafType = LeafType.SERVICE)
public class StickerEditorTabImpl implements IStickerEditorTab<IEnginePro, IFakeLayerApi> {
    /**
     * Log tag, also used by the holder's scroll logging.
     */
    private static final String TAG = "StickerTab";

    private Context mContext;
    private FragmentActivity mActivity;
    private EditorType editorType;
    private IEditorService.OpenType openType;
    private EditorNormalTabControl mTabControl;
    private IEnginePro iEnginePro;
    private SubtitleApi bubbleApi;
    private DataListener basicDataOutput;
    private FakeObjectPairListener bubbleSelectOutput;
    private TrimListener clipOutput;
    private BubbleDataOutput bubbleDataOutput;
    /**
     * True from the template request in onLoad until onNetSuccess; while it is set,
     * animSelectSticker only records the requested ids. onNetFailed leaves it set.
     */
    private boolean isRequestingData;

    private EditorBaseTabControl.YesNoListener yesNoListener;

    //贴纸模板列表
    private List<VidTemplate> stickerTemplate;

    /**
     * Stickers created in this session that a no in CreateNew mode removes again; addNewSticker,
     * revertSticker and the download path of animSelectSticker append to it, and both yes and no
     * clear it.
     */
    private List<FakeObject> mObjectsAdded = new ArrayList<>();

    /**
     * Set when the layer's deselect callback removes a sticker and cleared only by revertSticker;
     * while it is set, neither addNewSticker nor a sticker selection shows the yes/no bar.
     */
    private boolean isRemoveCurSticker = false;
    /**
     * Edit state driven by selection changes and template taps; yes and no both reset it to Null.
     */
    private Mode mode = Mode.Null;
    private IFakeLayerApi mFakeLayerApi;
    private IFakeLayerApi.FakeLayerListener fakeLayerListener;

    private ITemplateService2 templateService;

    private StickerEditorTabListener mListener;

    /**
     * Template ids requested by animSelectSticker, kept so onNetSuccess can replay the request
     * once the list has arrived.
     */
    private List<Long> mActivityStickers;

    /**
     * The sticker last removed through the layer's deselect callback, put back by revertSticker.
     */
    private StickerFObject lastStickerObject;
    /**
     * The sticker most recently created by addNewSticker; revertSticker removes it, and onPause
     * forgets it so a later revert leaves it in place.
     */
    private StickerFObject newStickerObject;

    private IDownloadTemplateListener downloadListener = new IDownloadTemplateListener() {
        @Override
        public void onDownloadProgress(String id, long progress) {
        }

        @Override
        public void onDownloadComplete(String id, String filepath, String ftpHost, long currentSize) {
        }

        @Override
        public void onUpZip() {
        }

        @Override
        public void onDownloadFailed(String id, int errorcode, String ftpHost) {
        }

        @Override
        public void onDownloadPause() {
        }

        @Override
        public void updateTemplateState(String templateId, int downloadState, boolean isTutorial) {
        }
    };


    /**
     * Creates a sticker from a template already on disk, using the path the template holds at call
     * time.
     */
    private void addNewSticker(VidTemplate template) {
        addNewSticker(template.getFilePath());
    }

    private ViewHolder mViewHolder;
    /**
     * Builds the holder lazily on first use and returns the same one until onRelease clears it;
     * the next call after that builds a fresh holder. The listener passed in reads mode and
     * iEnginePro from this object when called, so it sees their later values.
     */
    private synchronized ViewHolder getViewHolder(){
        if(mViewHolder == null){
            mViewHolder = new ViewHolder(mContext, editorType, openType, new ViewHolder.ViewHolderActionListener() {
                @Override
                public Mode getMode() {
                    return mode;
                }

                @Override
                public void onTemplateSelected(final VidTemplate template) {
                    // A tap with no current object on the bubble input always starts a new
                    // sticker; with a current object the existing mode decides.
                    if (iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent() == null) {
                        mode = Mode.CreateNew;
                    }
                    if(template != null){
                        mListener.onStickerClick(template.getTtidLong(), template.getTitle());
                        // Downloaded templates are applied at once; None starts a download and
                        // only refreshes the grid cell, so the sticker is applied on a later tap.
                        // Other download states are ignored.
                        switch (template.getDownloadState()) {
                            case Downloaded:
                                // In Null mode neither case runs, so the tap only reports the
                                // preview.
                                switch (mode) {
                                    case CreateNew:
                                        addNewSticker(template);
                                        break;
                                    case EditOld:
                                        // Re-sources the sticker being edited instead of adding
                                        // another one, then refreshes the trim bar and grid
                                        // selection for the current object.
                                        iEnginePro.getBubbleApi().getStickerApi().setSource(template.getFilePath());

                                        FakeObject currentObject = iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent();

                                        if (currentObject instanceof StickerFObject) {
                                            // 取代原来的
                                            getViewHolder().updateSelection(currentObject, null);
                                        }
                                        break;
                                }
                                StickerStatsReporter.getInstance().onStickerPreview(template.getTtid(), editorType, openType);

                                // The listener hears the preview after the stats report, whether a
                                // sticker was added, re-sourced or neither.
                                mListener.onStickerPreview(template.getTtidLong());
                                break;
                            case None:
                                // Without a network the tap ends here with a toast and no download
                                // is started.
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    ToastUtils.show(mContext, mContext.getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                    return ;
                                }
                                templateService.download(template, new TemplateDownloadListener() {
                                    @Override
                                    public void onDownloadProgress(long progress) {
                                    }

                                    @Override
                                    public void onDownloadComplete(VidTemplate vidTemplate, String filepath) {
                                        // The holder is gone after onRelease, so a late callback
                                        // leaves the grid and stats untouched.
                                        if(mViewHolder == null){
                                            return;
                                        }
                                        mViewHolder.updateTemplate(vidTemplate);
                                        // Success and failure both redraw the template's cell so
                                        // its download state is current, and each reports its own
                                        // stat.
                                        StickerStatsReporter.getInstance().onStickerDownload(vidTemplate.getTtid(), editorType, openType);
                                    }

                                    @Override
                                    public void onUpZip() {
                                    }

                                    @Override
                                    public void onDownloadFailed(VidTemplate vidTemplate, int errorCode, String message) {
                                        if(mViewHolder == null){
                                            return;
                                        }
                                        mViewHolder.updateTemplate(vidTemplate);
                                        StickerStatsReporter.getInstance().onStickerDownloadFail(vidTemplate.getTtid(), message, editorType, openType);
                                    }
                                });
                                //刷新状态
                                if (mViewHolder != null) {
                                    mViewHolder.updateTemplate(template);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onStickerExposure(long ttidLong) {
                    // Exposure reports from the grid go straight to the tab listener.
                    mListener.onStickerExposure(ttidLong);
                }

                @Override
                public void onRangeChanged(int start, int end) {
                    // Applies the new range to the current object, pauses and shows its first
                    // frame; dragging to 1000..4000 sets both times and seeks to 1000.
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setStartTime(start);
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setEndTime(end);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(start);
                }

                @Override
                public void onProgressChanged(int progress) {
                    // Moving the play head seeks the player, then calls setStickerSelected(true,
                    // ...) on every sticker the sticker api returns.
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress);
                    List<StickerFObject> stickerObjects = iEnginePro.getBubbleApi().getStickerApi().getStickers();
                    for (StickerFObject object : stickerObjects) {
                        iEnginePro.getBubbleApi().getStickerApi().setStickerSelected(true, object);
                    }
                }

                @Override
                public void onEndChanged(int progress) {
                    // Seeks 5 units before the new end so the shown frame lies inside the range;
                    // an end of 3000 seeks to 2995.
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setEndTime(progress);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress - 5);
                }

                @Override
                public void onStartChanged(int progress) {
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setStartTime(progress);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress);

                }

                @Override
                public IEnginePro getEnginePro() {
                    return iEnginePro;
                }
            });
        }
        return mViewHolder;
    }

    @Override
    public void animSelectSticker(List<Long> stickers) {
        if (stickers != null && stickers.size() > 0) {
            mActivityStickers = stickers;
            if (!isRequestingData) {
                for (Long stickerId : stickers) {
                    // Only the first template with the id is used; the break after the match
                    // leaves this inner loop.
                    for (final VidTemplate template : stickerTemplate) {
                        if (template.getTtidLong() == stickerId) {
                            getViewHolder().scrollToTemplate(template);
                            // Other download states do nothing beyond the scroll.
                            switch (template.getDownloadState()) {
                                case Downloaded:
                                    // A downloaded template is placed at once at a random point in
                                    // the middle 60% of each axis and becomes the current object;
                                    // unlike addNewSticker it is marked auto-added and shows no
                                    // yes/no bar.
                                    FakeObject fakeObject = bubbleApi.getSubtitleObjectApi().getSticker(template.getFilePath());
                                    fakeObject.setAutoAdded(true);
                                    Random random = new Random();
                                    float xRatio = random.nextFloat();
                                    float yRatio = random.nextFloat();
                                    fakeObject.setX(0.2f + 0.6f * xRatio);
                                    fakeObject.setY(0.2f + 0.6f * yRatio);
                                    bubbleApi.getDataApi().addFakeObject(fakeObject);

                                    bubbleApi.getBubbleInputApi().setCurrent(fakeObject);

                                    StickerStatsReporter.getInstance().onStickerPreview(template.getTtid(), editorType, openType);
                                    mListener.onStickerPreview(template.getTtidLong());
                                    break;
                                case None:
                                    // The return leaves the whole method, so ids after this one
                                    // are not handled either.
                                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                        ToastUtils.show(mContext, mContext.getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                        return ;
                                    }
                                    templateService.download(template, new TemplateDownloadListener() {
                                        @Override
                                        public void onDownloadProgress(long progress) {
                                        }

                                        @Override
                                        public void onDownloadComplete(VidTemplate vidTemplate, String filepath) {
                                            if(mViewHolder == null){
                                                return;
                                            }
                                            mViewHolder.updateTemplate(vidTemplate);
                                            StickerStatsReporter.getInstance().onStickerDownload(vidTemplate.getTtid(), editorType, openType);
                                            // template still holds the path captured before
                                            // the download; the path from the callback is not
                                            // used.
                                            FakeObject fakeObject = bubbleApi.getSubtitleObjectApi().getSticker(template.getFilePath());
                                            // Same placement as the downloaded case, but the
                                            // object is also recorded in mObjectsAdded, so a later
                                            // no in CreateNew mode removes it.
                                            fakeObject.setAutoAdded(true);
                                            Random random = new Random();
                                            float xRatio = random.nextFloat();
                                            float yRatio = random.nextFloat();
                                            fakeObject.setX(0.2f + 0.6f * xRatio);
                                            fakeObject.setY(0.2f + 0.6f * yRatio);
                                            bubbleApi.getDataApi().addFakeObject(fakeObject);
                                            mObjectsAdded.add(fakeObject);
                                            bubbleApi.getBubbleInputApi().setCurrent(fakeObject);

                                            StickerStatsReporter.getInstance().onStickerPreview(template.getTtid(), editorType, openType);
                                            mListener.onStickerPreview(template.getTtidLong());
                                        }

                                        @Override
                                        public void onUpZip() {

                                        }

                                        @Override
                                        public void onDownloadFailed(VidTemplate vidTemplate, int errorCode, String message) {
                                            if(mViewHolder == null){
                                                return;
                                            }
                                            mViewHolder.updateTemplate(vidTemplate);
                                            StickerStatsReporter.getInstance().onStickerDownloadFail(vidTemplate.getTtid(), message, editorType, openType);
                                        }
                                    });
                                    //刷新状态
                                    getViewHolder().updateTemplate(template);
                                    break;
                                default:
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            AppLogger.info("EditorActivities" , "无【贴纸】");
        }
    }

    @Override
    public void onPause() {
        // Calls setStickerSelected(true, ...) on every sticker before leaving, as the play-state
        // and trim callbacks do.
        List<StickerFObject> stickerObjects = iEnginePro.getBubbleApi().getStickerApi().getStickers();
        for (StickerFObject object : stickerObjects) {
            iEnginePro.getBubbleApi().getStickerApi().setStickerSelected(true, object);
        }

        //注销data变化
        iEnginePro.getDataApi().getPlaybackData().getListeners().unRegister(basicDataOutput);
        //注销选择
        iEnginePro.getBubbleApi().getBubbleInputApi().getOutput().unRegister(bubbleSelectOutput);
        //注销贴纸修改
        iEnginePro.getBubbleApi().getDataApi().getOutput().unRegister(bubbleDataOutput);

        // Hiding the layer and dropping its listener stops touch edits from reaching the engine
        // while the tab is paused; onResume attaches them again.
        mFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.NULL);
        mFakeLayerApi.setListener(null);

        mTabControl.dismissYesNo();

        // Forgetting the new sticker here means a revertSticker after pausing no longer removes
        // it.
        newStickerObject = null;
    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void onRelease() {
        // The download callbacks check mViewHolder and skip their work once it is null.
        templateService = null;
        mViewHolder = null;
        // Each link is checked because release may run without onLoad having set the engine.
        if(iEnginePro != null && iEnginePro.getClipApi() != null && iEnginePro.getClipApi().getOutput() != null) {
            iEnginePro.getClipApi().getOutput().unRegister(clipOutput);
        }
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        // Play button clicks are never taken over by this tab.
        return false;
    }

    @Override
    public void onGoingToDestroy() {

    }

    @Override
    public void onResume(EditorTabAction action) {
        // Requires onLoad to have run first, since fakeLayerListener, basicDataOutput and
        // bubbleSelectOutput are created there.
        mFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.Sticker);
        mFakeLayerApi.setListener(fakeLayerListener);

        if(iEnginePro != null && iEnginePro.getBubbleApi() != null){
            //强制刷新一下
            iEnginePro.getBubbleApi().getBubbleInputApi().clear();

            // The engine outputs are only registered in onResumeAnimEnd, so the current progress
            // and selection are pushed into the listeners by hand to bring the trim bar and grid
            // up to date.
            basicDataOutput.onProgressChanged(iEnginePro.getDataApi().getPlaybackData().getProgress());

            //selection 也强制刷新一次
            bubbleSelectOutput.onPairChanged(iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent(), null);

        }
    }

    @Override
    public void onResumeAnimEnd() {
        // Registers the three outputs that onPause unregisters, so each resume after a pause
        // restores them.
        if(iEnginePro == null){
            return;
        }
        iEnginePro.getDataApi().getPlaybackData().getListeners().register(basicDataOutput);
        //注册选择
        iEnginePro.getBubbleApi().getBubbleInputApi().getOutput().register(bubbleSelectOutput);
        //注册贴纸数据
        iEnginePro.getBubbleApi().getDataApi().getOutput().register(bubbleDataOutput);
    }

    @Override
    public void revertSticker() {
        // Undoes a layer delete: the removed sticker is added back, made current, tracked in
        // mObjectsAdded and, for Template editors, stretched over the whole timeline; the flag is
        // then cleared so the yes/no bar can show again.
        if (isRemoveCurSticker && lastStickerObject != null) {
            AppLogger.debug(TAG, "revertSticker");

            bubbleApi.getDataApi().addFakeObject(lastStickerObject);
            bubbleApi.getBubbleInputApi().setCurrent(lastStickerObject);

            if(editorType == EditorType.Template){
                bubbleApi.getSubtitleInputApi().setStartTime(0);
                bubbleApi.getSubtitleInputApi().setEndTime(iEnginePro.getDataApi().getPlaybackData().getTotalProgress());
            }

            mObjectsAdded.add(lastStickerObject);

            isRemoveCurSticker = false;
        }

        // Independently of that, the sticker most recently added by a template tap is taken off
        // the engine.
        if (newStickerObject != null) {
            iEnginePro.getBubbleApi().getDataApi().removeFakeObject(newStickerObject);
            newStickerObject = null;
        }
    }

    @Override
    public View createView(Context context, FragmentActivity activity, EditorType type, IEditorService.OpenType openType, EditorNormalTabControl tabControl, IFakeLayerApi fakeLayerApi, StickerEditorTabListener listener) {
        // Stores what the view holder and listeners need; this must run before onLoad and before
        // any getViewHolder call, since the holder copies context, editor type and open type when
        // built.
        mContext = context;
        mActivity = activity;
        editorType = type;

        this.openType = openType;
        mListener = listener;

        mTabControl = tabControl;
        mFakeLayerApi = fakeLayerApi;

        ModuleServiceMgr.getInstance();
        // The service found here serves taps and downloads and is dropped by onRelease.
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        // Builds the holder on the first call and returns its root view.
        return getViewHolder().getView();
    }




    @Override
    public void onLoad(IEnginePro iEnginePro) {
        // Builds every engine and layer listener the tab uses, registers only the clip trim output
        // at once, and starts the sticker template request; the other outputs wait for
        // onResumeAnimEnd.
        this.iEnginePro = iEnginePro;
        bubbleApi = iEnginePro.getBubbleApi();
        basicDataOutput = new DataListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Each playback tick moves the trim bar's progress marker.
                getViewHolder().setProgress(progress);

                FakeObject fakeObject = iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent();
                // Keeps preview inside the current object's range: with start 1000 and end 3000, a
                // progress of 3010 pauses and seeks back to 1000.
                if (fakeObject != null && progress > fakeObject.getEndTime()) {
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(fakeObject.getStartTime());
                }
            }


            @Override
            public void onCoverProgressChanged(int index) {

            }

            @Override
            public void onFrameSizeChanged(int in, int out) {

            }

            @Override
            public void onTotalProgressChanged(int totalLength) {
                // A new total length becomes the trim bar's maximum.
                getViewHolder().setMaxProgress(totalLength);
            }

            @Override
            public void onPlayStateChanged(boolean isPlay) {
                // When playback starts every sticker gets setStickerSelected(true, ...); stopping
                // does nothing.
                if (isPlay) {
                    List<StickerFObject> stickerObjects = iEnginePro.getBubbleApi().getStickerApi().getStickers();
                    for (StickerFObject object : stickerObjects) {
                        iEnginePro.getBubbleApi().getStickerApi().setStickerSelected(true, object);
                    }
                }
            }

            @Override
            public void onWindowSizeChanged(Rect rect) {

            }
        };

        bubbleSelectOutput = new FakeObjectPairListener() {
            @Override
            public void onPairChanged(FakeObject oldObject, FakeObject newObject) {
                // The first argument drives the mode: a sticker pauses playback and, from Null or
                // EditOld, becomes EditOld with addSticker called on it and the yes/no bar shown
                // unless a delete is pending.
                if (oldObject instanceof StickerFObject) {
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    if (mode == Mode.Null || mode == Mode.EditOld) {
                        //旧贴纸操作
                        mode = Mode.EditOld;

                        //调用这个函数是要保存一下最原始的值的
                        iEnginePro.getBubbleApi().getStickerApi().addSticker((StickerFObject) oldObject);
                        //check的，默认false
                        if (!isRemoveCurSticker) {
                            mTabControl.showYesNo(yesNoListener);
                        }
                    }
                    // Reached only when the mode was CreateNew on entry, because the branch above
                    // has already turned Null into EditOld; this path skips addSticker and the
                    // bar.
                    if (mode == Mode.CreateNew) {
                        //旧贴纸操作
                        mode = Mode.EditOld;
                    }

                    if (newObject != null) {
                        // The second argument is cast to StickerFObject and passed to
                        // selectSticker when present.
                        iEnginePro.getBubbleApi().getStickerApi().selectSticker((StickerFObject) newObject);
                    }
                }
                // A null first argument means nothing is selected, which resets the mode whatever
                // it was.
                if (oldObject == null) {
                    mode = Mode.Null;
                }

                // Runs for every change, non-sticker objects included, so the trim bar and grid
                // follow the selection.
                getViewHolder().updateSelection(oldObject, newObject);
            }
        };

        bubbleDataOutput = new BubbleDataOutput() {
            @Override
            public void onSubtitleListLoaded(final List<SubtitleFObject> subtitles) {
                // Loading or changing subtitles also shows the sticker tab's yes/no bar with the
                // same listener.
                mTabControl.showYesNo(yesNoListener);
            }

            @Override
            public void onObjectListLoaded(List<FakeObject> objects) {
            }

            @Override
            public void onStickerAdded(StickerFObject stickerFObject) {

            }

            @Override
            public void onObjectListUpdated(final List<FakeObject> objectList) {
            }

            @Override
            public void onStickerListLoaded(final List<StickerFObject> stickers) {
            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitleFObject) {

            }

            @Override
            public void onStickerChanged(StickerFObject stickerFObject) {
            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitleFObject) {

            }

            @Override
            public void onSubtitleChanged(SubtitleFObject subtitleFObject, BubbleDataOutput.SubtitleChangedContent changeContent) {
                mTabControl.showYesNo(yesNoListener);
            }

            @Override
            public void onStickerRemoved(StickerFObject stickerFObject) {

            }
        };

        clipOutput = new TrimListener() {
            @Override
            public void onTrimChanged(int inpoint, int duration) {
                // A change to the clip trim reloads the thumbnails, maximum and progress of the
                // timelines.
                getViewHolder().updateTimeline();
            }
        };

        yesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                // Yes keeps what was done: in CreateNew the selection is cleared and the added
                // stickers stay; in EditOld the current sticker gets selectSticker before the
                // selection is cleared. Null mode changes nothing on the engine.
                StickerStatsReporter.getInstance().onStickerOperation("done", editorType, openType);
                switch (mode) {
                    case CreateNew:
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                    case EditOld:
                        FakeObject current = bubbleApi.getBubbleInputApi().getCurrent();
                        if (current instanceof StickerFObject) {
                            bubbleApi.getStickerApi().selectSticker((StickerFObject) current);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                }
                mode = Mode.Null;
                // Clearing the list means a later no cannot remove stickers confirmed here.
                mObjectsAdded.clear();
            }

            @Override
            public void onClickNo() {
                // No in CreateNew removes every sticker in mObjectsAdded; in EditOld it calls
                // removeSticker on the current sticker. Either way the selection is cleared, and
                // in Null mode only the mode and list are reset.
                StickerStatsReporter.getInstance().onStickerOperation("cancel", editorType, openType);
                FakeObject selected = bubbleApi.getBubbleInputApi().getCurrent();
                switch (mode) {
                    case CreateNew:
                        //删除添加的全部贴纸
                        for (FakeObject object : mObjectsAdded) {
                            bubbleApi.getDataApi().removeFakeObject(object);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                    case EditOld:
                        if (selected instanceof StickerFObject) {
                            bubbleApi.getStickerApi().removeSticker((StickerFObject) selected);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                }
                mode = Mode.Null;
                mObjectsAdded.clear();
            }
        };

        fakeLayerListener = new IFakeLayerApi.FakeLayerListener() {
            @Override
            public void onSelected(FakeObject fakeObject) {

            }

            @Override
            public void onDeselected(FakeObject fakeObject) {
                // Deselecting through the layer deletes the object: a sticker is kept in
                // lastStickerObject so revertSticker can put it back, and the flag holds back the
                // yes/no bar until then.
                if (fakeObject instanceof StickerFObject) {
                    lastStickerObject = (StickerFObject) fakeObject;
                }

                // The object is removed whether or not it is a sticker; only stickers can be
                // restored.
                iEnginePro.getBubbleApi().getDataApi().removeFakeObject(fakeObject);
                isRemoveCurSticker = true;
                StickerStatsReporter.getInstance().onStickerOperation("delete", editorType, openType);
            }

            @Override
            public void onTouchMoved(float sx, float sy) {
                // The result of the hit test is not read here.
                iEnginePro.getBubbleApi().getBubbleInputApi().isHit(sx, sy);
            }

            @Override
            public void onLayerRotated(float rotation, boolean finish) {
                // Rotation, scale and position all go to the subtitle input api; only rotation and
                // scale report a stat, and only when the gesture finishes.
                iEnginePro.getBubbleApi().getSubtitleInputApi().setRotation(rotation);
                if (finish) {
                    StickerStatsReporter.getInstance().onStickerOperation("rotate", editorType, openType);
                }
            }

            @Override
            public void onLayerScaled(float scale, boolean finish) {
                iEnginePro.getBubbleApi().getSubtitleInputApi().setScale(scale);
                if (finish) {
                    StickerStatsReporter.getInstance().onStickerOperation("scale", editorType, openType);
                }
            }

            @Override
            public void onLayerMoved(float sx, float sy, boolean finish) {
                iEnginePro.getBubbleApi().getSubtitleInputApi().setPosition(sx, sy);
            }
        };

        // Registered at load rather than on resume, so trim changes reach the timeline while
        // paused; onRelease unregisters it.
        iEnginePro.getClipApi().getOutput().register(clipOutput);

        //自动请求贴纸数据
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // The local service declared above shadows the field of the same name and is the one the
        // callbacks read from.
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.Sticker, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long listId) {
                isRequestingData = false;
                // A list id of -1 falls back to the list stored for the sticker type.
                if(listId != -1){
                    stickerTemplate = templateService.getVidTemplateList(listId);
                }else {
                    stickerTemplate = templateService.getVidTemplateList(TemplateListType.Sticker);
                }

                // Scrolling is switched on here because a failed request turns it off.
                getViewHolder().setScrollEnabled(true);
                getViewHolder().setTemplates(stickerTemplate);
                // Replays any ids animSelectSticker stored while the request was running.
                animSelectSticker(mActivityStickers);
                getViewHolder().updateTimeline();
            }

            @Override
            public void onNetFailed() {
                // Six placeholder templates fill the grid and scrolling is turned off;
                // isRequestingData stays true, so animSelectSticker only stores ids afterwards.
                stickerTemplate = new ArrayList<>();
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());

                getViewHolder().setScrollEnabled(false);
                getViewHolder().setTemplates(stickerTemplate);
            }
        });


        // Runs before the request returns; onNetSuccess refreshes the timeline again.
        getViewHolder().updateTimeline();



    }

    /**
     * Creates a sticker from the file at path and makes it current. x and y are 0.2 + 0.6 times a
     * random value in [0, 1), so both land between 0.2 and 0.8; a draw of 0.5 gives 0.5.
     */
    private void addNewSticker(String path){
        StickerFObject stickerFObject = bubbleApi.getSubtitleObjectApi().getSticker(path);
        // Remembered so revertSticker can take it off again.
        newStickerObject = stickerFObject;
        stickerFObject.setAutoAdded(false);
        Random random = new Random();
        float xRatio = random.nextFloat();
        float yRatio = random.nextFloat();
        stickerFObject.setX(0.2f + 0.6f * xRatio);
        stickerFObject.setY(0.2f + 0.6f * yRatio);
        stickerFObject.setOpenAnim(true);
        bubbleApi.getDataApi().addFakeObject(stickerFObject);

        bubbleApi.getBubbleInputApi().setCurrent(stickerFObject);
        // Template editors give each new sticker the full timeline, from 0 to the total progress.
        if(editorType == EditorType.Template){
            bubbleApi.getSubtitleInputApi().setStartTime(0);
            bubbleApi.getSubtitleInputApi().setEndTime(iEnginePro.getDataApi().getPlaybackData().getTotalProgress());
        }
        // Tracked so a no in CreateNew mode removes it.
        mObjectsAdded.add(stickerFObject);
        // Once a sticker has been deleted, the flag stays set until revertSticker restores it, so
        // later additions add no confirm bar.
        if (!isRemoveCurSticker) {
            mTabControl.showYesNo(yesNoListener);
        }
    }

    /**
     * EditOld while an existing sticker is selected, CreateNew after a template tap with nothing
     * current, Null when nothing is being edited.
     */
    public enum Mode {
        EditOld, CreateNew, Null
    }

    /**
     * Owns the tab's views: the sticker grid with its adapter, the thumbnail and trim timelines
     * and the title; it forwards grid taps, trim drags and exposure reports to its
     * ViewHolderActionListener and takes updates from the outer class.
     */
    public static class ViewHolder {

        public EditorType editorType;
        public IEditorService.OpenType openType;
        public View rootView;
        public StickerAdapter adapter;
        public RecyclerView recyclerView;
        public ThumbTimeLineView thumbTimeLine;
        public TrimTimeLineView trimTimeLine;

        public RelativeLayout titleContainer;
        public TextView titleView;
        public ViewHolderActionListener actionListener;

        /**
         * Template editors hide the trim timeline container and show the title bar instead.
         */
        public ViewHolder(Context context, EditorType editorType, IEditorService.OpenType openType, final ViewHolderActionListener actionListener) {

            this.actionListener = actionListener;
            this.editorType = editorType;
            this.openType = openType;

            rootView = View.inflate(context, R.layout.vid_editor_sticker, null);
            recyclerView = rootView.findViewById(R.id.rv_sticker);
            thumbTimeLine = rootView.findViewById(R.id.tlv);
            trimTimeLine = rootView.findViewById(R.id.trimtlv);

            titleContainer = rootView.findViewById(R.id.rl_title_container);
            titleView = rootView.findViewById(R.id.tv_sticker_title);

            if(editorType == EditorType.Template){
                rootView.findViewById(R.id.rl_trim_view_container).setVisibility(View.GONE);
                titleContainer.setVisibility(View.VISIBLE);
            }

            adapter = new StickerAdapter();
            adapter.setListener(new StickerAdapter.OnTemplateSelectListener() {
                @Override
                public void onTemplateSelect(VidTemplate template) {
                    // Taps in the grid go to onTemplateSelected in the outer tab.
                    actionListener.onTemplateSelected(template);
                }
            });

            adapter.setEditorType(editorType);

            // The layout manager must exist before reportExposure runs, since exposure is read
            // from its visible positions. Two spans on a horizontal grid give two rows, filled
            // column by column.
            layoutManager = new CustomGridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);

            recyclerView.setLayoutManager(layoutManager);


            recyclerView.setAdapter(adapter);
            // The listener is a field initializer, so it already exists when the constructor body
            // runs.
            recyclerView.addOnScrollListener(scrollListener);

            recyclerView.addItemDecoration(new SpacesItemDecoration(recyclerView.getContext()));

            setupTrimListener();

            applyTemplateStyle();
        }

        /**
         * Only Template editors are restyled, with a white background, black title text and the
         * add-sticker string.
         */
        public final void applyTemplateStyle() {
            if(editorType != EditorType.Template){
                return;
            }
            rootView.setBackgroundColor(Color.WHITE);
            titleView.setTextColor(Color.BLACK);
            titleView.setText(titleView.getContext().getResources().getString(R.string.str_add_sticker));
        }

        /**
         * 这边统计上报贴纸次数
         */
        public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            // Both flags start true so the very first state change and the very first scroll each
            // report exposure once.
            public boolean stateHandled = true;
            public boolean scrollHandled = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppLogger.debug(TAG, "onScrollStateChanged");
                // Because stateHandled is cleared on the first call, later non-idle states such as
                // dragging or settling do not report; only a change to idle does.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || stateHandled) {
                    stateHandled = false;
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                AppLogger.debug(TAG, "onScrolled");
                // Only the first onScrolled call reports; later scrolls rely on the idle state.
                if (scrollHandled) {
                    scrollHandled = false;
                    reportExposure();
                }
            }
        };

        /**
         * Reports visible grid positions to stats and the listener. With first visible 2 and last
         * visible 7 it reports 2 to 6; positions outside the adapter list, such as -1 when nothing
         * is laid out, are skipped.
         */
        public final void reportExposure(){
            int first = layoutManager.findFirstVisibleItemPosition();
            // the last visible position is left out
            int last = layoutManager.findLastVisibleItemPosition() - 1;
            for (int i = first; i <= last; i++) {
                if (i < 0 || i >= adapter.getTemplates().size()) {
                    continue;
                }
                VidTemplate template = adapter.getTemplates().get(i);
                StickerStatsReporter.getInstance().onStickerShow(template.getTtid(), editorType, openType);
                actionListener.onStickerExposure(template.getTtidLong());
            }
        }

        public CustomGridLayoutManager layoutManager;
        /**
         * Grid manager whose scrolling can be switched off; the placeholder list from a failed
         * request uses that to stay still.
         */
        public class CustomGridLayoutManager extends GridLayoutManager {

            public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
                super(context, spanCount, orientation, reverseLayout);
            }
            public boolean scrollEnabled = true;

            public void setScrollEnabled(boolean flag) {
                this.scrollEnabled = flag;
            }

            @Override
            public boolean canScrollHorizontally() {
                // Both axes are gated, so the flag works for either orientation.
                return scrollEnabled && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        }

        /**
         * Spacing for the two-row grid: each item gets sideSpacing left and right, even positions
         * (top row) a large top gap and odd positions (bottom row) a large bottom gap; positions 0
         * and 1, the first column, get firstColumnSpacing on the left.
         */
        public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            public int largeSpacing;
            public int mediumSpacing;
            public int sideSpacing;
            public int firstColumnSpacing;

            public SpacesItemDecoration(Context context) {
                this.largeSpacing = DensityUtils.dpToPx(context, 17.5f);
                this.mediumSpacing = DensityUtils.dpToPx(context, 15);
                this.sideSpacing = DensityUtils.dpToPx(context, 5);

                this.firstColumnSpacing = DensityUtils.dpToPx(context, 10);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = sideSpacing;
                outRect.right = outRect.left;
                int position = parent.getChildAdapterPosition(view);
                // If mediumSpacing is 30 px and largeSpacing 35 px, a top-row item gets 35 on top
                // and 15 below, and the item under it 15 on top and 35 below, leaving 30 px
                // between the rows.
                if (position % 2 == 0) {
                    outRect.bottom = mediumSpacing / 2;
                    outRect.top = largeSpacing;
                } else {
                    outRect.bottom = largeSpacing;
                    outRect.top = mediumSpacing / 2;
                }

                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.left = firstColumnSpacing;
                }
            }
        }

        public View getView() {
            return rootView;
        }

        public final void release(){

        }

        /**
         * Forwards each trim-bar change to the action listener; start, end and range changes also
         * count a timeline_adjust stat, but only when fromInput is true.
         */
        public final void setupTrimListener() {
            trimTimeLine.setListener(new TrimTimeLineView.TrimListener() {
                @Override
                public void onProgressChanged(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int progress, boolean fromUser) {
                    actionListener.onProgressChanged(progress);
                }


                @Override
                public void onTouchReleased(TrimTimeLineView seekBar, TrimTimeLineView.Target target) {

                }

                @Override
                public void onTargetPressed(TrimTimeLineView seekBar, TrimTimeLineView.Target target) {

                }

                @Override
                public void onStartChanged(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int start, boolean dragInProgress, boolean fromInput) {
                    actionListener.onStartChanged(start);
                    if (fromInput) {
                        StickerStatsReporter.getInstance().onStickerOperation("timeline_adjust", editorType, openType);
                    }
                }

                @Override
                public void onRangeChanged(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int start, int end, boolean dragInProgress, boolean fromInput) {
                    actionListener.onRangeChanged(start, end);
                    if (fromInput) {
                        StickerStatsReporter.getInstance().onStickerOperation("timeline_adjust", editorType, openType);
                    }
                }

                @Override
                public void onEndChanged(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int end, boolean dragInProgress, boolean fromInput) {
                    actionListener.onEndChanged(end);
                    if (fromInput) {
                        StickerStatsReporter.getInstance().onStickerOperation("timeline_adjust", editorType, openType);
                    }
                }
            });
        }

        /**
         * Links the holder back to the outer tab: trim changes, template taps and exposures go
         * out, and getEnginePro and getMode are read back when the timeline or selection is
         * refreshed.
         */
        public interface ViewHolderActionListener {
            void onStartChanged(int progress);
            void onEndChanged(int progress);
            void onRangeChanged(int start, int end);


            void onTemplateSelected(VidTemplate template);

            void onStickerExposure(long ttidLong);

            IEnginePro getEnginePro();

            void onProgressChanged(int progress);

            Mode getMode();
        }

        public final void updateTimeline() {
            // Every link down to the storyboard's data clip must be present; before onLoad the
            // engine is null and the call does nothing.
            if (actionListener != null && actionListener.getEnginePro() != null && actionListener.getEnginePro().getDataApi() != null && actionListener.getEnginePro().getStoryboard() != null
                    && actionListener.getEnginePro().getStoryboard().getDataClip() != null) {
                // Both timelines take the playback data's total progress as their length, and the
                // trim bar also gets the current progress.
                thumbTimeLine.setData(1.0f, actionListener.getEnginePro().getDataApi().getPlaybackData().getTotalProgress(), actionListener.getEnginePro().getStoryboard().getDataClip());
                trimTimeLine.setMax(actionListener.getEnginePro().getDataApi().getPlaybackData().getTotalProgress());
                trimTimeLine.setProgress(actionListener.getEnginePro().getDataApi().getPlaybackData().getProgress());
            }
        }

        public void scrollToTemplate(VidTemplate template){
            // A template not found in the adapter, a negative index, scrolls to the start.
            int position = adapter.getTemplateIndex(template);
            if(position < 0){
                position = 0;
            }
            recyclerView.smoothScrollToPosition(position);
        }



        public void setTemplates(List<VidTemplate> stickerTemplate) {
            adapter.setTemplates(stickerTemplate);
        }

        public void setProgress(int progress) {
            trimTimeLine.setProgress(progress);
        }
        public void setScrollEnabled(boolean enabled) {
            layoutManager.setScrollEnabled(enabled);
        }
        /**
         * A non-null first object switches the trim bar to time mode showing its range; otherwise
         * it shows plain progress. The grid highlights the object's template only in EditOld mode
         * and clears the highlight in every other case.
         */
        public void updateSelection(FakeObject oldObject, FakeObject newObject) {
            if(oldObject != null){
                trimTimeLine.setMode(TrimTimeLineView.Mode.Time);
                trimTimeLine.setStartProgress(oldObject.getStartTime());
                trimTimeLine.setEndProgress(oldObject.getEndTime());
            }else {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Progress);
            }
            if(oldObject != null){
                if(actionListener.getMode() == Mode.EditOld){
                    adapter.selectByTtid(oldObject.getTemplateId());
                }else {
                    adapter.setSelectedTemplate(null);
                }
            }else {
                adapter.setSelectedTemplate(null);
            }
        }

        public void setMaxProgress(int totalLength) {
            trimTimeLine.setMax(totalLength);
        }

        public void updateTemplate(VidTemplate template) {
            // Redraws the cell for this template, for example after its download state changed.
            adapter.notifyTemplateChanged(template);
        }
    }
}
