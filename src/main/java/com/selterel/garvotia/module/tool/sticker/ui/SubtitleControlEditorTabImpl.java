/*
 * Runs the subtitle tab of the editor. It builds a panel with a two-row template grid, text-source
 * buttons and a trim timeline, and connects that panel to the engine's bubble and subtitle APIs.
 * Calls must come in order. createView stores the context and listener and builds the panel.
 * onLoad caches the engine, creates every listener object and requests the template list. onResume
 * and onPause register and unregister the engine listeners, and onRelease drops the context,
 * listener and panel. The shared mode field records whether the user is creating a subtitle or
 * editing an existing one. Template selection, engine selection callbacks and the yes/no bar all
 * read and reset it.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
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
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.IPlayerApi;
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
import com.selterel.garvotia.module.tool.sticker.adapter.SubtitleAdapter;
import com.selterel.garvotia.module.tool.sticker.http.SubtitleHttpClient;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.module.tool.sticker.util.StickerStatsReporter;
import com.selterel.garvotia.module.widget.ui.TemplateSubtitleInputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Description:字幕
 *
 */
@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"),
        leafType = LeafType.SERVICE
)
public class SubtitleControlEditorTabImpl implements
        ISubtitleControlEditorTab<IEnginePro, IFakeLayerApi> {

    /**
     * Records which text-source button was used last. ViewHolder stores one of these in
     * operateType, and a finished download styles or adds a subtitle on its own only when
     * operateType holds one of the three.
     */
    private static final String OPERATE_TYPE_ADD = "operate_type_add";
    private static final String OPERATE_TYPE_RANDOM = "operate_type_random";
    private static final String OPERATE_TYPE_LIBRARY = "operate_type_library";

    /**
     * CreateNew is set when a template is picked while the engine has no current object. EditOld
     * is set when an existing subtitle becomes current. Null is set when nothing is current or
     * after the yes/no bar is answered.
     */
    public enum Mode {
        EditOld,
        CreateNew,
        Null
    }

    /**
     * Set by onGoingToDestroy. onNetSuccess checks it so a late template refresh does not touch
     * the panel.
     */
    private boolean isDying = false;
    /**
     * Cached in onLoad and null until then. onResume returns early while it is still null.
     */
    private SubtitleApi bubbleApi;
    /**
     * The last template chosen in the grid. addSubtitle and revertTitle build subtitle objects
     * from its file path.
     */
    private VidTemplate vidTemplate;
    /**
     * Text passed to the latest addSubtitle call. revertTitle reuses it when it rebuilds a
     * subtitle.
     */
    private String lastText = "";
    /**
     * Set to true by fakeLayerListener.onDeselected when a subtitle is deleted. While true,
     * onPairChanged does not show the yes/no bar and revertTitle does not rebuild a subtitle.
     */
    private boolean isRemoveCurTitle;

    private SubtitleEditorTabListener mListener;
    private Context mContext;
    private EditorNormalTabControl mTabControl;
    private ViewHolder mViewHolder;
    private EditorType editorType;
    /**
     * The template list last shown in the grid. It is filled from the template service, or with
     * placeholders from genTemplateData.
     */
    private List<VidTemplate> mTemplateInfoList;
    private IEditorService.OpenType openType;
    private EditorBaseTabControl.YesNoListener yesNoListener;
    private IFakeLayerApi iFakeLayerApi;
    private IFakeLayerApi.FakeLayerListener fakeLayerListener;
    private BubbleDataOutput bubbleDataOutput;
    private IEnginePro iEnginePro;
    private TrimListener clipOutput;
    private FakeObjectPairListener bubbleSelectOutput;
    private DataListener basicDataOutput;
    private IPlayerApi.PlayerControl playerControl;
    /**
     * The subtitle created by the latest addSubtitle call. revertTitle removes it from the engine;
     * onPause only drops the reference.
     */
    private SubtitleFObject newSubtitleObject;
    /**
     * Starts as Null. It is changed by onTemplateSelected, onPairChanged and the yes/no listener,
     * and the panel reads it through ViewHolderCallback.getEditMode.
     */
    private Mode mode = Mode.Null;
    private ITemplateService2 templateService;

    /**
     * Creates a subtitle from vidTemplate's file path with the given text, adds it to the engine
     * data and makes it the current bubble. It then shows the yes/no bar so the user can keep or
     * discard it. It needs onLoad to have set bubbleApi and a template to be chosen.
     * mListener.onSubtitlePreview is called without a null check.
     */
    private void addSubtitle(String content) {
        lastText = content;
        if (mListener != null) {
            mListener.hide();
        }
        // The local variable shadows the field. It is copied into the field on the next line so
        // revertTitle can later remove this exact object.
        SubtitleFObject newSubtitleObject = bubbleApi.getSubtitleObjectApi().getSubtitle(vidTemplate.getFilePath());
        this.newSubtitleObject = newSubtitleObject;
        newSubtitleObject.setText(content);
        newSubtitleObject.setOpenAnim(true);
        bubbleApi.getDataApi().addFakeObject(newSubtitleObject);
        bubbleApi.getBubbleInputApi().setCurrent(newSubtitleObject);
        // In the Template editor the new subtitle spans the whole video. If the total progress is
        // 15000, for example, it runs from 0 to 15000.
        if (editorType == EditorType.Template) {
            bubbleApi.getSubtitleInputApi().setStartTime(0);
            bubbleApi.getSubtitleInputApi().setEndTime(iEnginePro.getDataApi().getPlaybackData().getTotalProgress());
        }
        mTabControl.showYesNo(yesNoListener);
        StickerStatsReporter.getInstance().onMovieSubPreview(vidTemplate.getTtid(), editorType,openType);
        mListener.onSubtitlePreview(vidTemplate.getTtidLong());
    }

    /**
     * Builds the panel the first time it is asked for and returns the same instance after that. On
     * first build it also starts loadTextData. It needs mContext and mListener to be set, because
     * construction reads the listener's fragment manager. The anonymous callback is the only path
     * from panel events to the engine and player.
     */
    private synchronized ViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(mContext, editorType, openType, mListener.getFragmentManager(), new ViewHolder.ViewHolderCallback() {
                @Override
                public void onTemplateSelected(VidTemplate template) {
                    // A null template is ignored. Otherwise the template is remembered and
                    // reported to the listener. Mode becomes CreateNew only when the engine has no
                    // current bubble; if a subtitle is being edited, mode stays as it was.
                    if (template != null) {
                        vidTemplate = template;
                        mListener.onSubtitleClick(template.getTtidLong(), template.getTitle());
                        if (iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent() == null) {
                            mode = Mode.CreateNew;
                        }
                        // Only the None and Downloaded states have a branch. Any other download
                        // state ends after the steps above with no further action.
                        switch (template.getDownloadState()) {
                            case None:
                                // With no network a toast is shown and nothing is downloaded.
                                // vidTemplate and mode have already been updated at this point.
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    ToastUtils.show(mContext,
                                            mContext.getString(
                                                    R.string.str_no_network_tips),
                                            0, ToastUtils.ToastType.NO_NETWORK);
                                    return;
                                }
                                // Starts an asynchronous download. The callbacks below may run
                                // after the tab has been released.
                                templateService.download(template, new TemplateDownloadListener() {
                                    @Override
                                    public void onDownloadProgress(long progress) {

                                    }

                                    @Override
                                    public void onDownloadComplete(VidTemplate template, String path) {
                                        // onRelease sets mViewHolder to null. Returning here keeps
                                        // the getViewHolder calls below from building a new panel
                                        // after release.
                                        if (mViewHolder == null) {
                                            return;
                                        }
                                        mViewHolder.subtitleAdapter.notifyTemplateChanged(template);

                                        // Only after a text-source button was used does a finished
                                        // download apply the template at once. A plain tap in the
                                        // grid just refreshes the item and reports the download.
                                        if (OPERATE_TYPE_ADD.equals(
                                                getViewHolder().getOperateType())
                                                || OPERATE_TYPE_RANDOM.equals(
                                                getViewHolder().getOperateType())
                                                || OPERATE_TYPE_LIBRARY.equals(
                                                getViewHolder().getOperateType())) {
                                            // When editing, the current subtitle takes the new
                                            // template as its style source. The timeline and grid
                                            // selection are then refreshed from the current
                                            // object.
                                            if (mode == Mode.EditOld) {
                                                iEnginePro.getBubbleApi().getSubtitleStyleApi().setSource(template.getFilePath());
                                                StickerStatsReporter.getInstance().onMovieSubPreview(template.getTtid(), editorType, openType);
                                                mListener.onSubtitlePreview(template.getTtidLong());
                                                FakeObject fakeObject = iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent();
                                                if (fakeObject instanceof SubtitleFObject) {
                                                    getViewHolder().updateSelection(fakeObject, null);
                                                }
                                            } else if (mode == Mode.CreateNew) {
                                                // vidTemplate is set to the instance delivered by
                                                // the download, because addSubtitle reads its file
                                                // path.
                                                vidTemplate = template;
                                                addSubtitle(getViewHolder().getInputText());
                                            }
                                        }
                                        // The download is reported whatever branch ran above.
                                        StickerStatsReporter.getInstance().onMovieSubDownload(template.getTtid(), editorType, openType);
                                    }

                                    @Override
                                    public void onUpZip() {

                                    }

                                    @Override
                                    public void onDownloadFailed(VidTemplate template, int error, String msg) {
                                        // Same released-panel guard as in onDownloadComplete. The
                                        // adapter item is refreshed so it stops showing progress.
                                        if (mViewHolder == null) {
                                            return;
                                        }
                                        mViewHolder.subtitleAdapter.notifyTemplateChanged(template);
                                        StickerStatsReporter.getInstance().onMovieSubDownloadFail(template.getTtid(), editorType, openType);
                                    }
                                });
                                // Refreshes the grid item right after the download starts, so the
                                // adapter can show the new download state.
                                if (mViewHolder != null) {
                                    mViewHolder.updateTemplate(template);
                                }
                                break;
                            // For a downloaded template the action depends on mode. Null mode has
                            // no case here and does nothing.
                            case Downloaded:
                                switch (mode) {
                                    case CreateNew:
                                        // Guards against a call before onLoad or after onRelease.
                                        // Both fields are dereferenced below.
                                        if (bubbleApi == null || mListener == null) {
                                            return;
                                        }
                                        // Pauses playback before a subtitle is added.
                                        playerControl.pause();
                                        // The random/library branch and the add branch act the
                                        // same way: a subtitle is added only when some input text
                                        // exists. An empty or null text adds nothing.
                                        if (OPERATE_TYPE_RANDOM.equals(
                                                getViewHolder().getOperateType())
                                                || OPERATE_TYPE_LIBRARY.equals(
                                                getViewHolder().getOperateType())) {
                                            if (!TextUtils.isEmpty(getViewHolder().getInputText())) {
                                                addSubtitle(getViewHolder().getInputText());
                                            }
                                        } else if (OPERATE_TYPE_ADD.equals(
                                                getViewHolder().getOperateType())) {
                                            if (!TextUtils.isEmpty(getViewHolder().getInputText())) {
                                                addSubtitle(getViewHolder().getInputText());
                                            }
                                        } else {
                                            // No text-source button has been used yet, so the user
                                            // is asked for text first. Done adds the subtitle with
                                            // that text; cancel only hides the tab.
                                            TemplateSubtitleInputFragment textInputFragment =
                                                    new TemplateSubtitleInputFragment();
                                            textInputFragment.show(mListener.getFragmentManager(), null, new IEditorTextInputView.Listener() {
                                                @Override
                                                public void onCancel() {
                                                    if (mListener != null) {
                                                        mListener.hide();
                                                    }
                                                }

                                                @Override
                                                public void onDone(String content) {
                                                    addSubtitle(content);
                                                }
                                            });
                                        }
                                        break;
                                    // Restyles the current subtitle with the picked template and
                                    // syncs the timeline to it, matching the EditOld path after a
                                    // download.
                                    case EditOld:
                                        iEnginePro.getBubbleApi().getSubtitleStyleApi().setSource(template.getFilePath());
                                        StickerStatsReporter.getInstance().onMovieSubPreview(template.getTtid(), editorType, openType);
                                        mListener.onSubtitlePreview(template.getTtidLong());
                                        FakeObject fakeObject = iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent();
                                        if (fakeObject instanceof SubtitleFObject) {
                                            getViewHolder().updateSelection(fakeObject, null);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onBubbleSelected(int index) {
                    // The timeline start handle moved. The current subtitle's start time is set to
                    // that point, and the player pauses and seeks there so the new start is on
                    // screen.
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setStartTime(index);
                    playerControl.pause();
                    playerControl.seekTo(index);
                }

                @Override
                public void onBubbleTimeAdjusted(int time) {
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setEndTime(time);
                    playerControl.pause();
                    // Seeks 5 before the new end time. For example, an end of 3000 shows the frame
                    // at 2995, just inside the subtitle's range.
                    playerControl.seekTo(time - 5);
                }

                @Override
                public void onBubbleRangeChanged(int start, int end) {
                    // A whole-range drag sets both ends at once, then seeks to the new start.
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setStartTime(start);
                    iEnginePro.getBubbleApi().getSubtitleInputApi().setEndTime(end);
                    playerControl.pause();
                    playerControl.seekTo(start);
                }

                @Override
                public Mode getEditMode() {
                    return mode;
                }

                @Override
                public void onProgressChanged(int progress) {
                    // Seeks to the timeline position. It then calls setSubtitleSelected(true, ...)
                    // on every subtitle, using the same loop as onPause and onPlayStateChanged.
                    playerControl.seekTo(progress);
                    LinkedList<SubtitleFObject> data = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
                    for (SubtitleFObject subtitleFObject : data) {
                        iEnginePro.getBubbleApi().getSubtitleStyleApi().setSubtitleSelected(true, subtitleFObject);
                    }
                }

                @Override
                public IEnginePro getEngine() {
                    return iEnginePro;
                }

                @Override
                public void onSubtitleExposure(long ttid) {
                    // Forwarded without a null check on mListener.
                    mListener.onSubtitleExposure(ttid);
                }
            });

            loadTextData();
        }
        return mViewHolder;
    }

    /**
     * Fetches the list of sample texts. The X-COMMUNITY header carries the community language, or
     * "hi" when the language service returns an empty value. On success the list goes to the
     * panel's setTextInfos. Errors only fall back to the base callback, so textInfoList stays null
     * and onResume tries again.
     */
    private void loadTextData() {
        Map<String,String> headers = new HashMap<>();
        String community = "hi";
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        String communityLanguage = languageService.getCommunityLanguage(mContext);
        if(!TextUtils.isEmpty(communityLanguage)){
            community = communityLanguage;
            headers.put("X-COMMUNITY",communityLanguage);
        } else {
            headers.put("X-COMMUNITY",community);
        }

        SubtitleHttpClient.loadSubtitleTexts(headers, new RetrofitCallback<List<SubtitleTextInfo>>() {
            @Override
            public void onSuccess(List<SubtitleTextInfo> textInfos) {
                // After onRelease, mListener is null and getViewHolder could not build a panel, so
                // a late response is dropped.
                if (mListener == null) {
                    return;
                }
                getViewHolder().setTextInfos(textInfos);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Holds the inflated subtitle panel and its widgets. It also keeps the text-source state,
     * operateType and inputText, which the outer class reads when a template is applied. User
     * actions reach the outer class only through ViewHolderCallback. It is static, so it holds no
     * direct reference to the tab.
     */
    public static class ViewHolder {

        /**
         * Null until one of the add, random or library buttons is used. Each button then
         * overwrites it.
         */
        public String operateType;
        /**
         * Text from the input dialog, the library dialog or pickRandomText. Later subtitles are
         * created with it.
         */
        public String inputText;
        /**
         * Assigned only by setTextInfos with a non-empty list. onResume calls loadTextData again
         * while it is still null.
         */
        public List<SubtitleTextInfo> textInfoList;
        public ArrayList<String> classNames = new ArrayList<>();
        /**
         * setTextInfos appends to both lists and never clears them. pickRandomText draws from
         * contentTexts.
         */
        public ArrayList<String> contentTexts = new ArrayList<>();

        /**
         * Reports visible templates as exposed. This happens once on the first onScrolled call,
         * once on the first non-idle state change, and on every return to the idle state.
         */
        public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            public boolean stateScrollPending = true;
            public boolean scrollPending = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppLogger.log("SuperEdit", "onScrollStateChanged");
                // Every time scrolling settles, the items then on screen are reported again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stateScrollPending = false;
                    reportVisibleExposure();
                } else if (stateScrollPending) {
                    stateScrollPending = false;
                    reportVisibleExposure();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLogger.log("SuperEdit", "onScrolled");
                // The first onScrolled call also reports. This covers the first layout pass before
                // any user scroll.
                if (scrollPending) {
                    scrollPending = false;
                    reportVisibleExposure();
                }
            }
        };

        public ViewHolderCallback callback;
        public EditorType editorType;
        public IEditorService.OpenType openType;
        public View rootView;
        public SubtitleSelectDialogFragment selectDialog;
        public RecyclerView recyclerView;
        public LinearLayout titleOperatorContainer;
        public ThumbTimeLineView thumbTimeLine;
        public TrimTimeLineView trimTimeLine;
        public RelativeLayout titleContainer;
        public TextView titleText;
        public SubtitleAdapter subtitleAdapter;
        public LinearLayout addTextButton;
        public LinearLayout randomTextButton;
        public LinearLayout libraryTextButton;
        public CustomGridLayoutManager layoutManager;

        /**
         * Views are looked up before setupTimeline and applyTemplateStyle, which use trimTimeLine
         * and titleText. The select-dialog listener can be set before recyclerView is assigned
         * because it reads the fields only when it fires.
         */
        public ViewHolder(Context context, EditorType editorType1, IEditorService.OpenType openType1, FragmentManager fm, ViewHolderCallback cb) {
            callback = cb;
            editorType = editorType1;
            openType = openType1;
            rootView = View.inflate(context, R.layout.vid_editor_subtitle_control, null);
            selectDialog = new SubtitleSelectDialogFragment();
            // A text picked from the library becomes inputText. If templates are listed and the
            // text is non-empty, the first template is applied as a default style. The operator
            // row is hidden once some text exists.
            selectDialog.setSelectDialogDismissListener(
                    new SubtitleSelectDialogFragment.DismissListener() {
                        @Override
                        public void onSubtitleSelect(String value) {
                            inputText = value;
                            if (subtitleAdapter.getTemplates() != null
                                    && subtitleAdapter.getTemplates().size() > 0 && !TextUtils.isEmpty(
                                    value)) {
                                callback.onTemplateSelected(subtitleAdapter.getTemplates().get(0));
                            }

                            if (TextUtils.isEmpty(value)) {
                                titleOperatorContainer.setVisibility(View.VISIBLE);
                            } else {
                                titleOperatorContainer.setVisibility(View.GONE);
                            }
                            recyclerView.requestFocus();
                        }
                    }
            );
            recyclerView = rootView.findViewById(R.id.rv_subtitle);
            titleOperatorContainer = rootView.findViewById(R.id.ll_title_operator_container);
            thumbTimeLine = rootView.findViewById(R.id.tlv);
            trimTimeLine = rootView.findViewById(R.id.trimtlv);
            titleContainer = rootView.findViewById(R.id.rl_title_container);
            titleText = rootView.findViewById(R.id.tv_subtitle_title);
            // The Template editor shows the text operator row and the title and hides the trim
            // timeline container. Other editors hide only the operator row.
            if (editorType == EditorType.Template) {
                titleOperatorContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rl_trim_view_container).setVisibility(View.GONE);
            } else {
                titleOperatorContainer.setVisibility(View.GONE);
            }
            subtitleAdapter = new SubtitleAdapter();
            subtitleAdapter.setListener(new SubtitleAdapter.ItemClickListener() {
                @Override
                public void onTemplateSelect(VidTemplate template) {
                    callback.onTemplateSelected(template);
                }
            });
            subtitleAdapter.setEditorType(editorType);
            addTextButton = rootView.findViewById(R.id.ll_add_text);
            // operateType is set to ADD when the button is tapped, before the user enters any
            // text. Cancel leaves that value and the old inputText in place.
            addTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operateType = OPERATE_TYPE_ADD;
                    TemplateSubtitleInputFragment textInputFragment = new TemplateSubtitleInputFragment();
                    textInputFragment.show(fm, null, new IEditorTextInputView.Listener() {
                        @Override
                        public void onDone(String content) {
                            inputText = content;
                            // The first template is applied even for empty content.
                            // onTemplateSelected's Downloaded branch then adds nothing, but a None
                            // template still starts its download.
                            if (subtitleAdapter.getTemplates() != null
                                    && subtitleAdapter.getTemplates().size() > 0) {
                                callback.onTemplateSelected(subtitleAdapter.getTemplates().get(0));
                            }
                            if (TextUtils.isEmpty(content)) {
                                titleOperatorContainer.setVisibility(View.VISIBLE);
                            } else {
                                titleOperatorContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            randomTextButton = rootView.findViewById(R.id.ll_random_text);
            // pickRandomText sets operateType to RANDOM. The first template is then applied with
            // the picked text, and the operator row is hidden because text now exists.
            randomTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputText = pickRandomText();
                    if (subtitleAdapter.getTemplates() != null && subtitleAdapter.getTemplates().size() > 0) {
                        callback.onTemplateSelected(subtitleAdapter.getTemplates().get(0));
                    }
                    titleOperatorContainer.setVisibility(View.GONE);
                }
            });
            libraryTextButton = rootView.findViewById(R.id.ll_library_text);
            libraryTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a fragment manager. The isAdded check keeps repeated taps from showing
                    // the same dialog twice.
                    if (fm != null) {
                        if (!selectDialog.isAdded()) {
                            operateType = OPERATE_TYPE_LIBRARY;
                            // textInfoList may still be null if loadTextData has not succeeded
                            // yet.
                            selectDialog.setSubtitleData(textInfoList);
                            selectDialog.show(fm,"selectDialogFragment");
                        }
                    }

                }
            });
            // Two spans with horizontal orientation give two rows that scroll sideways. Positions
            // fill each column top to bottom, so 0 and 1 form the first column.
            layoutManager = new CustomGridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(subtitleAdapter);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(new SpacesItemDecoration(recyclerView.getContext()));
            setupTimeline();
            applyTemplateStyle();
        }

        public String getInputText() {
            return inputText;
        }

        public String getOperateType() {
            return operateType;
        }

        /**
         * Also marks the random source in operateType. The Random is seeded with the current time.
         * With four loaded texts, for example, the index is 0 to 3. When nothing is loaded the
         * fixed text "hello" is returned.
         */
        public final String pickRandomText() {
            operateType = OPERATE_TYPE_RANDOM;
            int size = contentTexts.size();
            if (size > 0) {
                Random random = new Random(System.currentTimeMillis());
                int randomIndex = random.nextInt(size);
                return contentTexts.get(randomIndex);
            }
            return "hello";
        }

        public View getView() {
            return rootView;
        }

        /**
         * Maps trim-timeline events to the callback. Start handle goes to onBubbleSelected, end
         * handle to onBubbleTimeAdjusted, range drag to onBubbleRangeChanged and playhead to
         * onProgressChanged. A timeline_adjust stat is sent only when the last boolean argument of
         * the event is true.
         */
        public final void setupTimeline() {
            trimTimeLine.setListener(new TrimTimeLineView.TrimListener() {
                @Override
                public void onProgressChanged(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int time, boolean fromUser) {
                    callback.onProgressChanged(time);
                }

                @Override
                public void onTargetPressed(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target) {

                }

                @Override
                public void onEndChanged(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target,
                        int progress, boolean fromUser, boolean b) {
                    callback.onBubbleTimeAdjusted(progress);
                    if (b) {
                        StickerStatsReporter.getInstance().onSubtitleOperation("timeline_adjust", editorType,openType);
                    }

                }

                @Override
                public void onRangeChanged(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target,
                        int progress, int progress2, boolean fromUser, boolean b) {
                    callback.onBubbleRangeChanged(progress, progress2);
                    if (b) {
                        StickerStatsReporter.getInstance().onSubtitleOperation("timeline_adjust", editorType,openType);
                    }
                }

                @Override
                public void onStartChanged(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target, int progress, boolean b, boolean end) {
                    callback.onBubbleSelected(progress);
                    if (end) {
                        StickerStatsReporter.getInstance().onSubtitleOperation("timeline_adjust", editorType,openType);
                    }
                }

                @Override
                public void onTouchReleased(TrimTimeLineView trimTimeLineView, TrimTimeLineView.Target target) {

                }
            });
        }

        /**
         * A null or empty list is ignored, so a failed or empty load keeps textInfoList null.
         * Otherwise the class names are collected, and only non-empty text contents go into
         * contentTexts.
         */
        public void setTextInfos(List<SubtitleTextInfo> textInfos) {
            if (textInfos != null && textInfos.size() > 0) {
                textInfoList = textInfos;
                for (SubtitleTextInfo textInfo : textInfos) {
                    classNames.add(textInfo.getClassName());
                    if (textInfo.getTexts() != null) {
                        for (SubtitleTextInfo.TextInfo info : textInfo.getTexts()) {
                            if (!TextUtils.isEmpty(info.getContent())) {
                                contentTexts.add(info.getContent());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only the Template editor gets the white background, black title and "choose font"
         * caption. Other editors keep the layout's own styling.
         */
        public final void applyTemplateStyle() {
            if (editorType == EditorType.Template) {
                rootView.setBackgroundColor(Color.WHITE);
                titleText.setTextColor(Color.BLACK);
                titleText.setText(titleText.getContext().getResources().getString(R.string.str_choose_font));
            }
        }

        /**
         * The range ends one before the last visible position. With first 0 and last 5, for
         * example, items 0 to 4 are reported. The bounds check skips -1 and any position beyond
         * the adapter's current list.
         */
        public final void reportVisibleExposure() {
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition() - 1;
            for (int i = startPosition; i <= endPosition; i++) {
                if (i >= 0 && i < subtitleAdapter.getTemplates().size()) {
                    VidTemplate template = subtitleAdapter.getTemplates().get(i);
                    StickerStatsReporter.getInstance().onSubtitleExposure(template.getTtid(), editorType,openType);
                    callback.onSubtitleExposure(template.getTtidLong());
                }
            }
        }

        /**
         * Does nothing until the engine has a storyboard. Otherwise it loads thumbnails from 1 to
         * the total progress, sets the trim maximum to that total and moves the playhead to the
         * current progress.
         */
        public void refreshTimeline() {
            if (callback.getEngine().getStoryboard() == null) {
                return;
            }
            thumbTimeLine.setData(1, callback.getEngine().getDataApi().getPlaybackData().getTotalProgress(), callback.getEngine().getStoryboard().getDataClip());
            trimTimeLine.setMax(callback.getEngine().getDataApi().getPlaybackData().getTotalProgress());
            trimTimeLine.setProgress(callback.getEngine().getDataApi().getPlaybackData().getProgress());
        }

        public void updateTitleVisibility() {
            if (editorType == EditorType.Template) {
                titleOperatorContainer.setVisibility(View.VISIBLE);
            } else {
                titleOperatorContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Used with the blank placeholders from genTemplateData. Scrolling is turned off until
         * showTemplates turns it back on.
         */
        public void showTemplatesLocked(List<VidTemplate> list) {
            layoutManager.setScrollEnabled(false);
            subtitleAdapter.setTemplates(list);
        }

        public void setGreenParts(TrimTimeLineView.GreenPart[] greenParts) {
            trimTimeLine.setGreenParts(greenParts);
        }

        public void setPlayProgress(int progress) {
            trimTimeLine.setProgress(progress);
        }

        public void showTemplates(List<VidTemplate> list) {
            layoutManager.setScrollEnabled(true);
            subtitleAdapter.setTemplates(list);
        }

        /**
         * With a current object the timeline switches to time mode and shows its start and end.
         * Without one it shows plain progress. The grid highlights the object's template only in
         * EditOld mode; otherwise the highlight is cleared.
         */
        public void updateSelection(FakeObject cur, FakeObject pre) {
            if (cur != null) {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Time);
                trimTimeLine.setStartProgress(cur.getStartTime());
                trimTimeLine.setEndProgress(cur.getEndTime());
            } else {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Progress);
            }
            if (cur != null) {
                if (callback.getEditMode() == Mode.EditOld) {
                    subtitleAdapter.selectByTtid(cur.getTemplateId());
                } else {
                    subtitleAdapter.setSelectedTemplate(null);
                }
            } else {
                subtitleAdapter.setSelectedTemplate(null);
            }
        }

        public void setMaxProgress(int interval) {
            trimTimeLine.setMax(interval);
        }

        public void updateTemplate(VidTemplate template) {
            subtitleAdapter.notifyTemplateChanged(template);
        }

        /**
         * Scrolling is allowed only while scrollEnabled is true and the base manager itself can
         * scroll in that direction.
         */
        public class CustomGridLayoutManager extends GridLayoutManager {
            public boolean scrollEnabled;

            public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
                super(context, spanCount, orientation, reverseLayout);
                scrollEnabled = true;
            }

            public void setScrollEnabled(boolean flag) {
                scrollEnabled = flag;
            }

            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        }

        /**
         * Spacing is converted from dp to pixels once, in the constructor; the int casts truncate.
         */
        public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            public int topSpacing;
            public int bottomSpacing;
            public int sideSpacing;
            public int leftSpacing;

            public SpacesItemDecoration(Context context) {
                topSpacing = (int) DensityUtils.dpToPx(context, 17.5f);
                bottomSpacing = (int) DensityUtils.dpToPx(context, 15);
                sideSpacing = (int) DensityUtils.dpToPx(context, 5);
                leftSpacing = (int) DensityUtils.dpToPx(context, 10);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                // Even positions sit in the top row: they get the full top gap and half the bottom
                // gap. Odd positions mirror that. At density 2, for example, top is 35 and bottom
                // 30, so an even item gets top 35 and bottom 15, and an odd item gets top 15 and
                // bottom 35.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.bottom = bottomSpacing / 2;
                    outRect.top = topSpacing;
                } else {
                    outRect.bottom = topSpacing;
                    outRect.top = bottomSpacing / 2;
                }
                outRect.right = outRect.left = sideSpacing;
                // Positions 0 and 1 form the first column and get the larger left margin. Every
                // other item gets sideSpacing on both sides.
                if (parent.getChildAdapterPosition(view) == 0
                        || parent.getChildAdapterPosition(view) == 1) {
                    outRect.left = leftSpacing;
                }
            }
        }

        /**
         * Implemented only by the anonymous class in getViewHolder. It is the panel's way to reach
         * the engine, the player and the current mode.
         */
        public interface ViewHolderCallback {

            void onBubbleSelected(int index);

            IEnginePro getEngine();

            void onBubbleTimeAdjusted(int time);

            void onBubbleRangeChanged(int start, int end);

            Mode getEditMode();

            void onTemplateSelected(VidTemplate template);

            void onProgressChanged(int progress);

            void onSubtitleExposure(long ttid);
        }
    }

    /**
     * Returns six blank templates. They stand in the grid, with scrolling locked, when no real
     * template list is available.
     */
    private List<VidTemplate> genTemplateData() {
        List<VidTemplate> templateInfoList = new ArrayList<>();
        templateInfoList.add(new VidTemplate());
        templateInfoList.add(new VidTemplate());
        templateInfoList.add(new VidTemplate());
        templateInfoList.add(new VidTemplate());
        templateInfoList.add(new VidTemplate());
        templateInfoList.add(new VidTemplate());
        return templateInfoList;
    }


    @Override
    public void onGoingToDestroy() {
        // Read only by onNetSuccess, so a refresh finishing during teardown is ignored.
        isDying = true;
    }

    /**
     * Nulls mListener and mViewHolder. The async callbacks check these to detect release. Only the
     * clip and playback listeners are unregistered here; the bubble outputs and fake-layer
     * listener are detached in onPause.
     */
    @Override
    public void onRelease() {
        mContext = null;
        mListener = null;
        mViewHolder = null;
        if (iEnginePro != null) {
            iEnginePro.getClipApi().getOutput().unRegister(clipOutput);
            iEnginePro.getDataApi().getPlaybackData().getListeners().unRegister(basicDataOutput);
        }
    }

    /**
     * Requires onLoad to have run first. It clears the current bubble, registers the engine
     * listeners, puts the fake layer in subtitle mode and replays the current engine state into
     * the listeners so the panel matches it. It then shows the cached template list.
     */
    @Override
    public void onResume(EditorTabAction action) {
        if (bubbleApi == null) {
            return;
        }
        if (iEnginePro != null && iEnginePro.getBubbleApi() != null) {
            // The progress and the current pair are fed directly to the listeners here, before
            // they are registered below.
            iEnginePro.getBubbleApi().getBubbleInputApi().clear();
            basicDataOutput.onProgressChanged(iEnginePro.getDataApi().getPlaybackData().getProgress());
            bubbleSelectOutput.onPairChanged(iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent(), null);
        }
        bubbleApi.getBubbleInputApi().getOutput().register(bubbleSelectOutput);
        bubbleApi.getDataApi().getOutput().register(bubbleDataOutput);
        iEnginePro.getDataApi().getPlaybackData().getListeners().register(basicDataOutput);
        iFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.Subtitle);
        iFakeLayerApi.setListener(fakeLayerListener);
        // Replays the engine state into the now-registered listeners. The progress, the object
        // lists and the current pair all reach the panel without waiting for an engine event.
        basicDataOutput.onProgressChanged(iEnginePro.getDataApi().getPlaybackData().getProgress());
        bubbleDataOutput.onObjectListUpdated(bubbleApi.getDataApi().getFakeObjects());
        bubbleDataOutput.onObjectListLoaded(bubbleApi.getDataApi().getSelectedFakeObjects());
        bubbleSelectOutput.onPairChanged(bubbleApi.getBubbleInputApi().getCurrent(), null);
        mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);
        getViewHolder().showTemplates(mTemplateInfoList);
        mViewHolder.updateTitleVisibility();
        // Retries the text fetch if no earlier load produced a non-empty list.
        if (mViewHolder.textInfoList == null) {
            loadTextData();
        }
    }

    @Override
    public void onPause() {
        // Calls setSubtitleSelected(true, ...) on every subtitle before the listeners are
        // detached.
        LinkedList<SubtitleFObject> data = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
        for (SubtitleFObject subtitleFObject : data) {
            iEnginePro.getBubbleApi().getSubtitleStyleApi().setSubtitleSelected(true, subtitleFObject);
        }
        bubbleApi.getBubbleInputApi().getOutput().unRegister(bubbleSelectOutput);
        bubbleApi.getDataApi().getOutput().unRegister(bubbleDataOutput);
        iEnginePro.getDataApi().getPlaybackData().getListeners().unRegister(basicDataOutput);
        iFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.NULL);
        iFakeLayerApi.setListener(null);
        // Only drops the reference. A later revertTitle will not remove the subtitle created
        // before the pause.
        newSubtitleObject = null;
    }

    @Override
    public View createView(Context context, EditorType type, IEditorService.OpenType openType1, IFakeLayerApi fLayerApi, EditorNormalTabControl tabControl,
            SubtitleEditorTabListener tabListener) {
        // mListener must be set before getViewHolder is called, because building the panel reads
        // its fragment manager. openType, read by every stats call, is set here to New.
        mContext = context;
        mListener = tabListener;
        editorType = type;
        openType = IEditorService.OpenType.New;
        mTabControl = tabControl;
        iFakeLayerApi = fLayerApi;
        return getViewHolder().getView();
    }

    /**
     * Caches the player control, bubble API and engine, then creates every listener the tab uses.
     * The clip listener is registered here. The other listeners wait for onResume, which reuses
     * these objects, so onLoad must run before onResume.
     */
    @Override
    public void onLoad(IEnginePro engine) {
        playerControl = engine.getPlayerApi().getPlayerControl();
        bubbleApi = engine.getBubbleApi();
        iEnginePro = engine;
        basicDataOutput = new DataListener() {
            @Override
            public void onProgressChanged(int progress) {
                getViewHolder().setPlayProgress(progress);
                FakeObject subtitle = iEnginePro.getBubbleApi().getBubbleInputApi().getCurrent();
                if (subtitle != null && progress > subtitle.getEndTime()) {
                    iEnginePro.getBubbleApi().getBubbleInputApi().clear();
                }
            }

            @Override
            public void onCoverProgressChanged(int interval) {

            }

            @Override
            public void onTotalProgressChanged(int maxInterval) {
                // Keeps the trim timeline's maximum in step with the engine's total length.
                getViewHolder().setMaxProgress(maxInterval);
            }

            @Override
            public void onFrameSizeChanged(int type, int result) {

            }

            @Override
            public void onWindowSizeChanged(Rect playerWindow) {

            }

            // When playback becomes ready, setSubtitleSelected(true, ...) is called on every
            // subtitle.
            @Override
            public void onPlayStateChanged(boolean ready) {
                if (ready) {
                    LinkedList<SubtitleFObject> data = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
                    for (SubtitleFObject subtitleFObject : data) {
                        iEnginePro.getBubbleApi().getSubtitleStyleApi().setSubtitleSelected(true, subtitleFObject);
                    }
                }
            }
        };
        // Reacts to a change of the current bubble. When mode is Null or EditOld, a selected
        // subtitle switches mode to EditOld, is removed from the style API and the yes/no bar is
        // shown, unless a deletion is flagged. When mode is CreateNew, it only switches to EditOld
        // and nothing is removed. A null current resets mode to Null. The panel's timeline and
        // grid selection are refreshed in every case.
        bubbleSelectOutput = new FakeObjectPairListener() {
            @Override
            public void onPairChanged(FakeObject cur, FakeObject pre) {
                if (cur instanceof SubtitleFObject) {
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    if (mode == Mode.Null || mode==Mode.EditOld) {
                        mode = Mode.EditOld;
                        iEnginePro.getBubbleApi().getSubtitleStyleApi().removeSubtitle((SubtitleFObject) cur);
                        if (!isRemoveCurTitle) {
                            mTabControl.showYesNo(yesNoListener);
                        }
                    }
                    if (mode == Mode.CreateNew) {
                        mode = Mode.EditOld;
                    }
                    if (pre != null) {
                        // The previously current object is handed back to the style API through
                        // selectSubtitle when the current one changes.
                        iEnginePro.getBubbleApi().getSubtitleStyleApi().selectSubtitle((SubtitleFObject) pre);
                    }
                }
                if (cur == null) {
                    mode = Mode.Null;
                }
                getViewHolder().updateSelection(cur, pre);
            }
        };
        // Yes keeps the change. In CreateNew it just clears the current bubble; in EditOld it
        // first passes the edited subtitle to selectSubtitle. No undoes it. In CreateNew it
        // removes the new object; in EditOld it adds the subtitle back to the style API, reversing
        // the removeSubtitle done in onPairChanged. Either answer resets mode to Null.
        yesNoListener = new EditorBaseTabControl.YesNoListener() {

            @Override
            public void onClickYes() {
                StickerStatsReporter.getInstance().onSubtitleOperation("done", editorType,openType);
                FakeObject fakeObject;
                switch (mode) {
                    case CreateNew:
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                    case EditOld:
                        fakeObject = bubbleApi.getBubbleInputApi().getCurrent();
                        if (fakeObject instanceof SubtitleFObject) {
                            bubbleApi.getSubtitleStyleApi().selectSubtitle((SubtitleFObject) fakeObject);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                }
                mode = Mode.Null;
            }

            @Override
            public void onClickNo() {
                StickerStatsReporter.getInstance().onSubtitleOperation("cancel", editorType,openType);
                FakeObject fakeObject = bubbleApi.getBubbleInputApi().getCurrent();
                switch (mode) {
                    case CreateNew:
                        if (fakeObject != null) {
                            bubbleApi.getDataApi().removeFakeObject(fakeObject);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                    case EditOld:
                        if (fakeObject instanceof SubtitleFObject) {
                            bubbleApi.getSubtitleStyleApi().addSubtitle((SubtitleFObject) fakeObject);
                        }
                        bubbleApi.getBubbleInputApi().clear();
                        break;
                }
                mode = Mode.Null;
            }
        };
        // Only subtitle events matter to this tab. An add, a remove, or a change of all fields or
        // of timing rebuilds the timeline's green parts; sticker events are ignored.
        bubbleDataOutput = new BubbleDataOutput() {

            @Override
            public void onObjectListUpdated(List<FakeObject> fakeObjects) {
            }

            @Override
            public void onStickerAdded(StickerFObject stickerFObject) {

            }

            @Override
            public void onObjectListLoaded(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onStickerListLoaded(List<StickerFObject> stickerFObject) {

            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitleFObject) {
                List<SubtitleFObject> subtitles = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
                onSubtitleListLoaded(subtitles);
            }

            @Override
            public void onStickerRemoved(StickerFObject stickerFObject) {

            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitleFObject) {
                List<SubtitleFObject> subtitles = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
                onSubtitleListLoaded(subtitles);
            }

            @Override
            public void onStickerChanged(StickerFObject stickerFObject) {

            }

            @Override
            public void onSubtitleChanged(SubtitleFObject subtitleFObject, SubtitleChangedContent subtitleChangedContent) {
                // Changes other than All and Time leave the timeline as it is, because only start
                // and end times are drawn.
                if (subtitleChangedContent == SubtitleChangedContent.All
                        || subtitleChangedContent == SubtitleChangedContent.Time) {
                    List<SubtitleFObject> subtitles = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
                    onSubtitleListLoaded(subtitles);
                }
            }

            @Override
            public void onSubtitleListLoaded(List<SubtitleFObject> datas) {
                // Builds one green part per subtitle. Two subtitles at 0–2000 and 5000–7000, for
                // example, give two marked spans on the trim timeline.
                TrimTimeLineView.GreenPart[] greenParts = new TrimTimeLineView.GreenPart[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    TrimTimeLineView.GreenPart greenPart = new TrimTimeLineView.GreenPart();
                    greenPart.start = datas.get(i).getStartTime();
                    greenPart.end = datas.get(i).getEndTime();
                    greenParts[i] = greenPart;
                }
                getViewHolder().setGreenParts(greenParts);
            }
        };
        // A trim of the clip changes the total length, so the thumbnails, maximum and playhead are
        // redrawn.
        clipOutput = new TrimListener() {
            @Override
            public void onTrimChanged(int start, int end) {
                getViewHolder().refreshTimeline();
            }
        };
        // Registered once per onLoad and unregistered only in onRelease.
        iEnginePro.getClipApi().getOutput().register(clipOutput);
        // Gestures on the overlay layer are passed on as position, rotation and scale of the
        // current subtitle. A rotate_scale stat is sent only on the final step of a scale gesture.
        fakeLayerListener = new IFakeLayerApi.FakeLayerListener() {
            @Override
            public void onLayerMoved(float valueX, float valueY, boolean isLast) {
                iEnginePro.getBubbleApi().getSubtitleInputApi().setPosition(valueX, valueY);
            }

            @Override
            public void onLayerRotated(float value, boolean isLast) {
                iEnginePro.getBubbleApi().getSubtitleInputApi().setRotation(value);
            }

            @Override
            public void onLayerScaled(float scale, boolean isLast) {
                iEnginePro.getBubbleApi().getSubtitleInputApi().setScale(scale);
                if (isLast) {
                    StickerStatsReporter.getInstance().onSubtitleOperation("rotate_scale", editorType,openType);
                }
            }

            @Override
            public void onTouchMoved(float x, float y) {
                // A touch that misses the current bubble's edge area clears the selection.
                if (!iEnginePro.getBubbleApi().getBubbleInputApi().isHitEdge(x, y)) {
                    iEnginePro.getBubbleApi().getBubbleInputApi().clear();
                }
            }

            // Deletes the object from the engine data and sets isRemoveCurTitle. That flag
            // suppresses the yes/no bar and revertTitle's rebuild afterwards.
            @Override
            public void onDeselected(FakeObject fakeObject) {
                isRemoveCurTitle = true;
                iEnginePro.getBubbleApi().getDataApi().removeFakeObject(fakeObject);
                StickerStatsReporter.getInstance().onSubtitleOperation("delete", editorType,openType);
            }

            // Only subtitles react. An input dialog opens with the current text filled in. Done
            // writes the new text through the style API; both done and cancel hide the tab.
            @Override
            public void onSelected(FakeObject fakeObject) {
                if (fakeObject instanceof SubtitleFObject) {
                    StickerStatsReporter.getInstance().onSubtitleOperation("text_edit", editorType,openType);
                    final TemplateSubtitleInputFragment subtitleInputFragment = new TemplateSubtitleInputFragment();
                    subtitleInputFragment.show(mListener.getFragmentManager(), ((SubtitleFObject) fakeObject).getText(), new IEditorTextInputView.Listener() {
                        @Override
                        public void onDone(String content) {
                            if (mListener != null) {
                                mListener.hide();
                            }
                            iEnginePro.getBubbleApi().getSubtitleStyleApi().setText(content);
                        }

                        @Override
                        public void onCancel() {
                            if (mListener != null) {
                                mListener.hide();
                            }
                        }
                    });
                }
            }
        };
        // onTemplateSelected and onResume use this service. It is assigned only here, so both need
        // onLoad to have run.
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        templateService.refreshTemplateList(TemplateListType.Bubble, new TemplateRefreshListener() {
            @Override
            public void onNetFailed() {
                // If the network fails, the six locked placeholders are shown first and then
                // replaced at once by the cached list, with scrolling enabled again.
                if (mListener == null) {
                    return;
                }
                mTemplateInfoList = genTemplateData();
                getViewHolder().showTemplatesLocked(mTemplateInfoList);
                mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);
                getViewHolder().showTemplates(mTemplateInfoList);
            }

            @Override
            public void onNetSuccess(long tempTtidList) {
                // Ignores a refresh that finishes during teardown or after onRelease has cleared
                // the context.
                if (isDying || mContext == null) return;
                // A value other than -1 selects the list by that id. -1 falls back to the Bubble
                // list.
                if (tempTtidList != -1L) {
                    mTemplateInfoList = templateService.getVidTemplateList(tempTtidList);
                } else {
                    mTemplateInfoList = templateService.getVidTemplateList(TemplateListType.Bubble);
                }
                getViewHolder().showTemplates(mTemplateInfoList);
                // An empty list is replaced by the six placeholders with scrolling locked, so the
                // grid is never left blank.
                if (mTemplateInfoList.size() < 1) {
                    mTemplateInfoList = genTemplateData();
                    getViewHolder().showTemplatesLocked(mTemplateInfoList);
                }
                getViewHolder().refreshTimeline();
            }
        });

        // Draws the timeline and the current subtitles' green parts right away, using the same
        // span building as onSubtitleListLoaded.
        getViewHolder().refreshTimeline();
        LinkedList<SubtitleFObject> subtitles = iEnginePro.getBubbleApi().getSubtitleStyleApi().getSubtitles();
        TrimTimeLineView.GreenPart[] greenParts = new TrimTimeLineView.GreenPart[subtitles.size()];
        for (int i = 0; i < subtitles.size(); i++) {
            TrimTimeLineView.GreenPart greenPart = new TrimTimeLineView.GreenPart();
            greenPart.start = subtitles.get(i).getStartTime();
            greenPart.end = subtitles.get(i).getEndTime();
            greenParts[i] = greenPart;
        }
        getViewHolder().setGreenParts(greenParts);
    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void onResumeAnimEnd() {

    }

    /**
     * Acts only when no deletion is flagged and a template was used. It then builds a fresh
     * subtitle from vidTemplate with lastText, makes it current and, in the Template editor,
     * spreads it over the whole video. After that, the object from the latest addSubtitle is
     * removed from the engine if still tracked.
     */
    @Override
    public void revertTitle() {
        if (!isRemoveCurTitle && vidTemplate != null) {
            SubtitleFObject subtitleFObject = bubbleApi.getSubtitleObjectApi().getSubtitle(vidTemplate.getFilePath());
            subtitleFObject.setText(lastText);
            subtitleFObject.setOpenAnim(true);
            bubbleApi.getDataApi().addFakeObject(subtitleFObject);
            bubbleApi.getBubbleInputApi().setCurrent(subtitleFObject);
            if (editorType == EditorType.Template) {
                bubbleApi.getSubtitleInputApi().setStartTime(0);
                bubbleApi.getSubtitleInputApi().setEndTime(iEnginePro.getDataApi().getPlaybackData().getTotalProgress());
            }
            isRemoveCurTitle = false;
        }
        if (newSubtitleObject != null) {
            iEnginePro.getBubbleApi().getDataApi().removeFakeObject(newSubtitleObject);
            newSubtitleObject = null;
        }
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        // Returns false, so play-button clicks are never intercepted here.
        return false;
    }
}
