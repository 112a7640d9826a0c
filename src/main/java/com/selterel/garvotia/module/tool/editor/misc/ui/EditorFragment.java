/*
 * Runs a video editor screen in one of two layouts, chosen from the fragment arguments: a normal
 * editor with theme, music, subtitle, sticker, trim and cover tabs, or a lyric editor whose clicks
 * and seeks go to the presenter. onCreateView parses the view type, builds the matching view
 * holder, and wires presenters and tab services to one player fragment and to the engine held by
 * the view model. It then commits the player into the preview container and starts playback after
 * a delay. A single Handler schedules the delayed play, seek and tab-restore work. onDestroy
 * clears that Handler, releases the tabs or the presenter, and logs which tools were opened
 * together with the exit result.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dynamicload.framework.util.ContextHolder;
import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.dialog.DialogController;
import com.dordeno.vivashow.editor.EditorCallback;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.wiget.EditSeekBar2;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ActionBarPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.FakeLayerPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.ActionBarPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.FakeEnginePresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.EditorTab;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.NormalTabPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelNormalEditor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jallarix.engine.clip.QEffect;
import jallarix.utils.QComUtils;

/**
 * onPause and onResume read playerFragment, so they assume onCreateView has already run for this
 * instance; every switch on viewType likewise assumes onCreateView has set it.
 */
public class EditorFragment extends Fragment {
    /**
     * Log tag shared by the fragment and both nested view holders.
     */
    private static final String TAG = "PreviewFragment";

    private LyricViewHolder lyricViewHolder;//歌词视频
    /**
     * Created anew in each onCreateView. The same instance is handed to the engine, the
     * presenters, the fake layer and the yes/no listeners, and it is committed into the
     * previewview container.
     */
    private EditPlayerFragment playerFragment;

    /**
     * Parsed once from the arguments in onCreateView; setFakeLayer, initCover and the return-view
     * switch all branch on it.
     */
    private ViewType viewType;

    /**
     * Only obtained in the Normal and NewNormal paths and stays null for Lyric, so any code
     * reached in Lyric mode must not dereference it.
     */
    private ViewModelNormalEditor mViewModelNormalEditor;

    /**
     * Created with the fragment so that onAttach can hand it the activity listener before any view
     * exists. In Lyric mode it also receives the views and owns their release.
     */
    private EditPresenter iEditPresenter = new EditPresenterImpl();
    /**
     * Null in Lyric mode; onBackClick and onDestroy use this null check to pick between the
     * normal-editor path and the presenter path.
     */
    private NormalViewHolder normalViewHolder;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Every delayed runnable in this class goes through it, so one removeCallbacksAndMessages call
     * in onDestroy cancels all of them.
     */
    private Handler mHandler = new Handler();

    /**
     * Names of the tool tabs the user opened, for example theme or trim. Being a set, repeated
     * opens are counted once, and its iteration order is not the click order.
     */
    private HashSet<String> operation = new HashSet<>();
    /**
     * Exit result logged on destroy. The back button sets it to back, and an empty value is also
     * reported as back.
     */
    private String operaResult = "";

    /**
     * Captured in onPause and consumed in onResume, so playback restarts only if it was running
     * when the fragment paused.
     */
    private boolean isResumePlaying = false;

    /**
     * commitAllowingStateLoss lets the add go through even after the host state has been saved,
     * instead of throwing. The player is added to R.id.previewview and tagged with its class name.
     */
    private void addPlayer() {
        requireFragmentManager()
                .beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();

        startPlay();
    }

    /**
     * Called when a tab opens, so a preview stops at the end instead of restarting while the user
     * edits.
     */
    private void disableLoopingPlay() {
        playerFragment.setLooping(false);
    }

    /**
     * Looping is the default state: it is set in onCreateView and again whenever tab mode ends.
     */
    private void enableLoopingPlay() {
        playerFragment.setLooping(true);
    }

    /**
     * Runs on every onStart, after each NewNormal engine load, and after a confirmed trim. It asks
     * the engine's project API to save a cover.
     */
    private void initCover() {
        // Lyric mode has no view model, so this check also keeps the view model access below out
        // of that path.
        if (viewType == ViewType.Normal || viewType == ViewType.NewNormal) {
            // init cover
            mViewModelNormalEditor.getEngine().getProjectApi().saveCover2(new ProjectCoverApi.CoverCallback() {
                // All three callbacks are empty, so neither success nor failure of the cover save
                // changes anything on this screen.
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(QEffect qEffect) {

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }

    /**
     * The host activity must implement EditorCallback, since the cast throws ClassCastException
     * otherwise. The presenter receives the callback before onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 初始化参数
        EditorCallback callback = (EditorCallback) getActivity();
        iEditPresenter.setActivityListener(callback);
    }

    /**
     * 返回、草稿时回退
     */
    public void onBackClick() {
        // In the normal editor, handleBack may refuse to leave while a theme is still being
        // applied. Lyric mode goes straight to the presenter's exit.
        if (normalViewHolder != null) {
            normalViewHolder.handleBack();
        } else if (iEditPresenter != null) {
            iEditPresenter.exitEditor();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerfBenchmark.startBenchmark("ve_enter");//从编辑页面启动的时候就开始统计启动时间
    }

    /**
     * Uses three switches in a fixed order: build the view holder, then load the engine and add
     * the player, then return the root view. The holder must come first because bindPresenters
     * gives the engine the player and registers the player's size listener before the player
     * fragment is committed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(TAG, "=== PreviewFragment ==onCreateView ===");
        // The arguments must already be set on the fragment; the presenter reads the view type
        // from them.
        viewType = iEditPresenter.parseArguments(getArguments());
        // The cast assumes the player service returns an EditPlayerFragment; a different type
        // throws ClassCastException here.
        playerFragment = (EditPlayerFragment) new EditPlayerServiceImpl().createPlayerFragment();

        switch (viewType) {
            case Normal:
            case NewNormal:
                // ViewModelProviders.of(this) scopes the view model to this fragment, so it
                // outlives configuration changes. restoreFromBundle then fills it from the same
                // arguments.
                mViewModelNormalEditor = ViewModelProviders.of(this).get(ViewModelNormalEditor.class);
                mViewModelNormalEditor.restoreFromBundle(getArguments());
                // The constructor inflates vid_editor_main and binds all click handlers. Tabs and
                // presenters are added separately by bindPresenters.
                normalViewHolder = new NormalViewHolder(inflater, container);

                // should call this after the normalViewHolder created
                normalViewHolder.bindPresenters();

                normalViewHolder.onViewsCreated();

                // In pip mode the trim and music buttons are hidden. The storyboard blur is
                // applied only for Normal, not NewNormal.
                if (mViewModelNormalEditor.isPip()) {
                    normalViewHolder.trimTextView.setVisibility(View.GONE);
                    normalViewHolder.musicTextView.setVisibility(View.GONE);
                    if (viewType == ViewType.Normal)
                        mViewModelNormalEditor.applyStoryboardBlur();
                }
                // A normal-camera edit hides only the trim button; music stays available.
                if (mViewModelNormalEditor.isNormalCamera()) {
                    normalViewHolder.trimTextView.setVisibility(View.GONE);
                }
                enableLoopingPlay();
                break;
            case Lyric:
                // The lyric holder forwards its clicks to the listener the presenter supplies. The
                // presenter then receives this fragment, the player and the holder.
                lyricViewHolder = new LyricViewHolder(inflater, container, iEditPresenter.getLyricViewHolderListener());
                iEditPresenter.attachViews(this, playerFragment, lyricViewHolder);

                // Lyric mode commits the player directly instead of through addPlayer, so no
                // delayed play is scheduled on this path.
                requireFragmentManager()
                        .beginTransaction()
                        .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                        .commitAllowingStateLoss();
                break;
        }

        // init and add the player once the view holder is set up
        switch (viewType) {
            // For Normal, initApis runs before addPlayer, so the engine APIs exist by the time the
            // player is committed and play is posted.
            case Normal:
                mViewModelNormalEditor.initApis();
                addPlayer();
                break;
            // NewNormal loads its engine asynchronously. The observer is registered before
            // initProject so that the engine value it produces is delivered.
            case NewNormal:
                // Bound to the view lifecycle, so updates stop when the view is destroyed. Each
                // new engine value reloads every tab, commits the player, schedules play and saves
                // a cover.
                mViewModelNormalEditor.getEngineLiveData().observe(getViewLifecycleOwner(), new Observer<IEnginePro>() {
                    @Override
                    public void onChanged(@Nullable IEnginePro iEnginePro) {
                        normalViewHolder.refreshLoaded();
                        addPlayer();
                        initCover();
                    }
                });
                mViewModelNormalEditor.initProject(getArguments());
                break;
            case Lyric:

                break;
        }

        // Returns the root inflated by whichever holder was built. The final null return is
        // reached only for a view type outside the three enum values.
        switch (viewType) {
            case Normal:
            case NewNormal:
                return normalViewHolder.rootView;
            case Lyric:
                return lyricViewHolder.rootView;
        }
        return null;
    }

    private void startPlay() {
        // Play is delayed by 500 ms so the player fragment added by the commit just before it has
        // time to attach and be ready. Any pending Runnable is removed in onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerFragment.getPlayerControl().play();
            }
        }, 500);
    }

    /**
     * recordOperationResult and the Handler cleanup come after the release steps, and
     * QComUtils.resetInstanceMembers comes after every step that still reads this fragment's
     * fields.
     */
    @Override
    public void onDestroy() {
        // The normal holder owns the tab and presenter release; only the Lyric path goes through
        // iEditPresenter.onDestroy.
        if (normalViewHolder != null) {
            normalViewHolder.releaseResources();
        } else {
            iEditPresenter.onDestroy();
        }
        recordOperationResult();
        // Besides the delayed play, this also drops a pending tab restore from the player's
        // first-init callback and a pending seek posted after music selection.
        mHandler.removeCallbacksAndMessages(null);
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
    }

    /**
     * Joins the opened tool names, each followed by a comma. Opening music and then theme gives
     * music,theme, or theme,music, depending on set order, and opening nothing gives an empty
     * string. The event is sent with the result, which falls back to back when empty.
     */
    private void recordOperationResult() {
        HashMap<String, String> event = new HashMap<>();
        StringBuilder operationSb = new StringBuilder();

        Iterator<String> iterator = operation.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            operationSb.append(next).append(",");
        }

        event.put("operation", operationSb.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        event.put("result", operaResult);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Edit_Release_Page_Operate_Result_V1_0_0", event);
    }

    /**
     * Records whether the player was running so that onResume can restore the same state.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug(TAG, "[onPause] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        isResumePlaying = playerFragment.getPlayerControl().isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug(TAG, "[onResume] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        // The flag is cleared after use, so a later resume restarts playback only if it was
        // playing at the most recent pause.
        if (isResumePlaying) {
            startPlay();
            isResumePlaying = false;
        }

    }

    /**
     * Runs on every start, including a return from another activity such as the music picker, so
     * the cover is saved again each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        initCover();
    }

    /**
     * Adds an overlay view on top of the engine preview in whichever layout is active.
     * bindPresenters calls it with the fake engine layer, so viewType must already be set.
     */
    public void setFakeLayer(View view) {
        switch (viewType) {
            case Normal:
            case NewNormal:
                normalViewHolder.engineContentLayout.addView(view);
                break;
            case Lyric:
                lyricViewHolder.engineContentLayout.addView(view);
                break;
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment. It owns the views of
     * vid_editor_home_lyric, reports clicks and seek changes to LyricActionListener, and lets the
     * presenter move and size its panels through the EditorLayoutHolder methods.
     */
    public static class LyricViewHolder implements EditorLayoutHolder, View.OnClickListener {
        public View rootView;
        public ImageView backButton;
        public LinearLayout draftButton;
        public LinearLayout coverButton;
        public RelativeLayout toolBarLayout;
        public ImageView playButton;
        public ImageView fullScreenButton;
        public EditSeekBar2 seekBar;
        public RelativeLayout engineContentLayout;
        public FrameLayout toolContainer;
        public RelativeLayout actionBarLayout;
        public RelativeLayout titleLayout;
        public LinearLayout yesNoLayout;
        public ImageView yesButton;
        public ImageView noButton;
        public LyricActionListener listener;
        /**
         * Guards showYesNo and dismissYesNo, so a repeated call does not restart an animation that
         * is already running.
         */
        public boolean yesNoShowing = false;

        @Override
        public void setToolBarTranslation(int translationY) {
            // Translation moves the tool container on screen without a new layout pass; the value
            // is also logged.
            toolContainer.setTranslationY(translationY);
            AppLogger.info(TAG, "setToolBarTranslation: " + translationY);
        }

        @Override
        public void setSeekBarVisibility(int visibility) {
            seekBar.setVisibility(visibility);
        }

        @Override
        public void setYesNoTranslation(int translationY) {
            yesNoLayout.setTranslationY(translationY);
        }

        @Override
        public void setYesNoTopMargin(int topMargin) {
            // The cast requires the parent to be a RelativeLayout, so the layout params are
            // RelativeLayout.LayoutParams; reassigning the params makes the new margin take effect
            // in the next layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yesNoLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            yesNoLayout.setLayoutParams(layoutParams);
        }

        @Override
        public int getYesNoTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yesNoLayout.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void dismissYesNo() {
            // Slides the panel from its place down by one full height of itself over 300 ms. It
            // becomes GONE only when the animation ends, so it stays visible while sliding.
            if (!yesNoShowing) {
                return;
            }
            yesNoShowing = false;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(300);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    yesNoLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            translateAnimation.setAnimationListener(animationListener);
            yesNoLayout.startAnimation(translateAnimation);
        }

        @Override
        public void showYesNo() {
            if (yesNoShowing) {
                return;
            }
            yesNoShowing = true;
            // Mirrors dismissYesNo: it starts one height below its place and slides up over 300
            // ms, becoming visible as soon as the animation starts.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(300);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    yesNoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            translateAnimation.setAnimationListener(animationListener);
            yesNoLayout.startAnimation(translateAnimation);
        }

        /**
         * Lyric mode has no full-screen icon to swap, so this does nothing.
         */
        @Override
        public void onFullScreenChanged(boolean isFullScreen) {

        }

        @Override
        public int getToolContainerTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setToolContainerTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            toolContainer.setLayoutParams(layoutParams);
        }

        @Override
        public void addToolView(View view) {
            toolContainer.addView(view);
        }

        /**
         * Lyric mode saves no cover, unlike the normal holder.
         */
        @Override
        public void registerProjectCallback() {

        }

        @Override
        public void setActionBarTranslation(int translationY) {
            actionBarLayout.setTranslationY(translationY);
        }

        @Override
        public int getActionBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setActionBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            actionBarLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void hideTitle() {
            titleLayout.setVisibility(View.GONE);
        }

        @Override
        public void showTitle() {
            titleLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void setActionBarVisibility(int visibility) {
            actionBarLayout.setVisibility(visibility);
        }

        /**
         * Shows the pause icon while playing and the play icon while paused, the same drawables
         * the normal holder uses.
         */
        @Override
        public void setPlayingState(boolean playing) {
            if (playing) {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_pause_n);
            } else {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_play_n);
            }
        }

        /**
         * Progress and its maximum are pushed in by the presenter in whatever units the seek bar
         * was given by setTotalProgress.
         */
        @Override
        public void setProgress(int progress) {
            seekBar.setProgress(progress, true);
        }

        @Override
        public void setTotalProgress(int total) {
            seekBar.setMax(total);
        }

        /**
         * Must run before bindClicks, which dereferences every button found here. Each id must
         * exist in the lyric layout, or the field stays null.
         */
        public final void findViews() {
            backButton = rootView.findViewById(R.id.iv_back);
            draftButton = rootView.findViewById(R.id.ll_draft);
            coverButton = rootView.findViewById(R.id.ll_cover);
            toolBarLayout = rootView.findViewById(R.id.rl_tool_bar);
            playButton = rootView.findViewById(R.id.iv_play);
            fullScreenButton = rootView.findViewById(R.id.iv_fullscreen);
            seekBar = rootView.findViewById(R.id.esb);
            engineContentLayout = rootView.findViewById(R.id.rl_engine_content);
            toolContainer = rootView.findViewById(R.id.fl_tool);
            actionBarLayout = rootView.findViewById(R.id.rl_action_bar);
            titleLayout = rootView.findViewById(R.id.rl_title);
            yesNoLayout = rootView.findViewById(R.id.ll_yes_no);
            yesButton = rootView.findViewById(R.id.iv_yes);
            noButton = rootView.findViewById(R.id.iv_no);
        }

        public final void bindClicks() {
            backButton.setOnClickListener(this);
            coverButton.setOnClickListener(this);
            draftButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            fullScreenButton.setOnClickListener(this);
            // Only progress changes are forwarded. The fromUser flag is passed through so the
            // listener can tell a drag from a programmatic update.
            seekBar.setOnSeekBarChangeListener(new EditSeekBar2.SeekListener() {
                @Override
                public void onStartTrackingTouch(EditSeekBar2 seekBar2, EditSeekBar2.Target target, long progress) {

                }

                @Override
                public void onProgressChanged(EditSeekBar2 seekBar2, EditSeekBar2.Target target, long progress, boolean fromUser) {
                    listener.onSeekProgress(progress, fromUser);
                }

                @Override
                public void onStopTrackingTouch(EditSeekBar2 seekBar2, EditSeekBar2.Target target, long progress) {

                }
            });
        }

        /**
         * Inflates without attaching to the container, because the fragment returns rootView
         * itself. The listener is stored before bindClicks, so it is in place once any click can
         * arrive.
         */
        public LyricViewHolder(LayoutInflater inflater, ViewGroup container, LyricActionListener lyricActionListener) {
            rootView = inflater.inflate(R.layout.vid_editor_home_lyric, container, false);
            this.listener = lyricActionListener;
            findViews();
            bindClicks();
        }

        @Override
        public void onClick(View v) {
            // With no listener set, every click is ignored.
            if (listener == null) {
                return;
            }
            // Buttons are matched by reference, and each maps to exactly one ClickTarget. No data
            // is ever passed, so the second argument is always null.
            if (v == backButton) {
                listener.onClickAction(ClickTarget.Back, null);
            } else if (v == coverButton) {
                listener.onClickAction(ClickTarget.Cover, null);
            } else if (v == draftButton) {
                listener.onClickAction(ClickTarget.Draft, null);
            } else if (v == playButton) {
                listener.onClickAction(ClickTarget.Play, null);
            } else if (v == yesButton) {
                listener.onClickAction(ClickTarget.Yes, null);
            } else if (v == noButton) {
                listener.onClickAction(ClickTarget.No, null);
            } else if (v == fullScreenButton) {
                listener.onClickAction(ClickTarget.FullScreen, null);
            }
        }

        /**
         * One value per clickable button in the lyric layout.
         */
        public enum ClickTarget {
            Back,
            Draft,
            Cover,
            Yes,
            No,
            Play,
            FullScreen
        }

        /**
         * Implemented by the presenter. It receives the button clicks and seek bar changes that
         * LyricViewHolder forwards.
         */
        public interface LyricActionListener {
            /**
             * 点击事件
             *
             * @param data   数据参数
             */
            void onClickAction(ClickTarget target, @Nullable Object data);

            /**
             * 进度条的进度变化
             */
            void onSeekProgress(long progress, boolean fromUser);
        }
    }

    /**
     * Inner class, so it reads the fragment's view model, player, Handler and operation set
     * directly. It serves as the EditorPanelView for the tab presenter and as the
     * EditorProgressView for the action bar presenter.
     */
    public class NormalViewHolder implements EditorPanelView {

        // 视觉相关
        public View rootView;

        public RelativeLayout toolBarLayout;
        public ImageView backImageView;
        public ImageView playImageView;
        public ImageView fullScreenImageView;

        public RelativeLayout engineContentLayout;

        public FrameLayout toolContainer;
        public RelativeLayout actionBarLayout;
        public RelativeLayout titleLayout;

        public LinearLayout yesNoLayout;
        public ImageView yesImageView;
        public ImageView noImageView;

        public ViewGroup tabContainer;
        public ViewGroup uploadContainer;
        public ViewStub nextPopStub;
        // 文字指针
        public View themeTextView;
        public View musicTextView;
        public View subtitleTextView;
        public View stickerTextView;
        public View trimTextView;

        /**
         * Extra action for the yes and no buttons of the open tab. Each tab button sets it, and
         * subtitle sets it to null.
         */
        public EditorBaseTabControl.YesNoListener yesNoListener;
        public EditSeekBar2 seekBar;

        // 逻辑相关
        public boolean isDefaultSize = true;

        /**
         * The six tab fields below are filled by bindPresenters and stay null until it has run.
         */
        public IThemeEditorTab<IEnginePro> themeTab;
        public IMusicEditorTab<IEnginePro> musicTab;
        public IStickerEditorTab stickerTab;
        public ISubtitleControlEditorTab subtitleTab;
        public ITrimEditorTab<IEnginePro> trimTab;
        public ICoverEditorTab coverTab;
        public TabPresenter tabPresenter;
        public ActionBarPresenter actionBarPresenter;
        public FakeLayerPresenter fakeLayerPresenter;

        /**
         * The listeners below are chosen by the tab buttons and run by the yes and no buttons
         * after tabPresenter has handled the click. Subtitle clears yesNoListener, so no
         * tab-specific listener runs for it.
         */
        public final EditorBaseTabControl.YesNoListener themeYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                themeTab.onYesClicked();
            }

            @Override
            public void onClickNo() {
                themeTab.onNoClicked();
            }
        };
        /**
         * Confirm keeps the chosen music; cancel resets it.
         */
        public final EditorBaseTabControl.YesNoListener musicYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                musicTab.selectMusic();
            }

            @Override
            public void onClickNo() {
                musicTab.resetMusic();
            }
        };
        /**
         * Confirm and cancel do the same thing here: the sticker tab is paused either way.
         */
        public final EditorBaseTabControl.YesNoListener stickerYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                stickerTab.onPause();
            }

            @Override
            public void onClickNo() {
                stickerTab.onPause();
            }
        };
        /**
         * Both buttons close the tab and resume playback in the Runnable given to toTab. Only
         * confirm also saves the cover again through initCover.
         */
        public final EditorBaseTabControl.YesNoListener trimYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.Close, null, new Runnable() {
                    @Override
                    public void run() {
                        initCover();
                        playerFragment.getPlayerControl().play();
                    }
                });
            }

            @Override
            public void onClickNo() {
                tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.Close, null, new Runnable() {
                    @Override
                    public void run() {
                        playerFragment.getPlayerControl().play();
                    }
                });
            }
        };
        /**
         * Holds the six tabs in the order they were added. handleBack calls onGoingToDestroy on
         * each, and releaseResources calls onRelease on each.
         */
        public List<EditorBaseToolBar> toolBars = new LinkedList<>();

        /**
         * Only views and clicks are set up here. Presenters and tabs need the view model and the
         * player, so onCreateView binds them afterwards through bindPresenters.
         */
        public NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.vid_editor_main, container, false);
            bindViews();
        }

        public final void onViewsCreated() {

        }

        /**
         * Each tool button repeats the same steps: report the operation, switch the tab, enter tab
         * mode, clear isDefaultSize, choose the yes/no listener and add the name to the operation
         * set. Subtitle, sticker and trim also pause and rewind first.
         */
        public final void bindViews() {
            toolBarLayout = rootView.findViewById(R.id.rl_tool_bar);
            engineContentLayout = rootView.findViewById(R.id.rl_engine_content);
            toolContainer = rootView.findViewById(R.id.fl_tool);
            yesNoLayout = rootView.findViewById(R.id.ll_yes_no);
            actionBarLayout = rootView.findViewById(R.id.rl_action_bar);
            titleLayout = rootView.findViewById(R.id.rl_title);
            nextPopStub = rootView.findViewById(R.id.vs_next_pop);

            tabContainer = rootView.findViewById(R.id.layout_tab_container);
            uploadContainer = rootView.findViewById(R.id.layout_upload_container);
            backImageView = rootView.findViewById(R.id.iv_back);
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handleBack may return early while a theme is applying, yet the result is
                    // still set to back.
                    mViewModelNormalEditor.reportEditorOperation("back");
                    handleBack();
                    operaResult = "back";
                }
            });
            themeTextView = rootView.findViewById(R.id.text_theme);
            themeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.reportEditorOperation("theme");
                    tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.BarButton);
                    enterTabMode();
                    isDefaultSize = false;
                    yesNoListener = themeYesNoListener;
                    operation.add("theme");
                }
            });
            musicTextView = rootView.findViewById(R.id.text_music);
            musicTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.reportEditorOperation("music");
                    tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.Music, EditorTabAction.BarButton);
                    enterTabMode();
                    isDefaultSize = false;
                    yesNoListener = musicYesNoListener;
                    operation.add("music");
                }
            });
            subtitleTextView = rootView.findViewById(R.id.text_sub_title);
            subtitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.reportEditorOperation("subtitle");
                    // Pausing and rewinding to the first frame before the tab opens means editing
                    // starts from position 0. Theme and music leave playback running.
                    pausePlayerAndRewind();
                    tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.SubtitleControl, EditorTabAction.BarButton);
                    enterTabMode();
                    isDefaultSize = false;
                    // Subtitle has no extra yes/no action, so only the tab presenter handles its
                    // confirm and cancel.
                    yesNoListener = null;
                    operation.add("subtitle");
                }
            });
            stickerTextView = rootView.findViewById(R.id.text_sticker);
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.reportEditorOperation("sticker");
                    pausePlayerAndRewind();
                    tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.Sticker, EditorTabAction.BarButton);
                    enterTabMode();
                    isDefaultSize = false;
                    yesNoListener = stickerYesNoListener;
                    operation.add("sticker");
                }
            });
            trimTextView = rootView.findViewById(R.id.text_trim);
            trimTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.reportEditorOperation("trim");

                    pausePlayerAndRewind();
                    tabPresenter.getControl().toTab(EditorNormalTabControl.TabType.TrimCrop, EditorTabAction.BarButton);
                    enterTabMode();

                    isDefaultSize = false;

                    yesNoListener = trimYesNoListener;
                    operation.add("trim");
                }
            });
            playImageView = rootView.findViewById(R.id.iv_play);
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerFragment.getPlayerControl().togglePlay();
                }
            });
            fullScreenImageView = rootView.findViewById(R.id.iv_fullscreen);
            fullScreenImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: starting from true, a click sets Detail_Above, enters tab mode and
                    // leaves the flag false. The next click sets FullScreen, exits tab mode (which
                    // restarts play) and sets the flag back to true.
                    if (isDefaultSize) {
                        tabPresenter.getControl().setTabStyle(EditorTabStyle.Detail_Above);
                        enterTabMode();
                    } else {
                        tabPresenter.getControl().setTabStyle(EditorTabStyle.FullScreen);
                        exitTabMode();
                    }
                    isDefaultSize = !isDefaultSize;
                }
            });
            yesImageView = rootView.findViewById(R.id.iv_yes);
            yesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: the presenter handles the confirm first, then the panel returns to
                    // FullScreen, then the tab's own action runs, and exitTabMode restores the bar
                    // and resumes play. For trim, its Runnable also calls play.
                    tabPresenter.onClickYes();
                    tabPresenter.getControl().setTabStyle(EditorTabStyle.FullScreen);
                    if (yesNoListener != null) {
                        yesNoListener.onClickYes();
                    }
                    exitTabMode();
                }
            });
            noImageView = rootView.findViewById(R.id.iv_no);
            noImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as confirm, using the cancel callbacks.
                    tabPresenter.onClickNo();
                    tabPresenter.getControl().setTabStyle(EditorTabStyle.FullScreen);
                    if (yesNoListener != null) {
                        yesNoListener.onClickNo();
                    }
                    exitTabMode();
                }
            });
            seekBar = rootView.findViewById(R.id.esb);
            seekBar.setOnSeekBarChangeListener(new EditSeekBar2.SeekListener() {
                @Override
                public void onStartTrackingTouch(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }

                @Override
                public void onProgressChanged(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress, boolean fromUser) {
                    // Only changes made by the user seek the player; setProgress is called with
                    // the player's own position.
                    if (fromUser) {
                        // The long progress is narrowed to int for seekTo.
                        playerFragment.getPlayerControl().seekTo((int) progress);
                    }
                }

                @Override
                public void onStopTrackingTouch(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }
            });
        }

        /**
         * Order matters. The engine gets the player as its player API first. Both presenters are
         * created before the tabs because every tab takes tabPresenter's control. The panel is set
         * to FullScreen only after all six tabs are registered. The fake-layer callback reads
         * tabPresenter when it is called, so it sees the value assigned later in this method.
         */
        public final void bindPresenters() {
            mViewModelNormalEditor.getEngine().setPlayerApi(playerFragment);
            fakeLayerPresenter = new FakeEnginePresenterImpl(new FakeLayerPresenter.FakeLayerPresenterCallback() {
                @Override
                public TabPresenter getTabPresenter() {
                    return tabPresenter;
                }
            });

            actionBarPresenter = new ActionBarPresenterHelperImpl(new ActionBarPresenter.ActionBarPresenterCallback() {

                @Override
                public Context getActivity() {
                    return EditorFragment.this.getActivity();
                }

                @Override
                public EditorProgressView getProgressView() {
                    return NormalViewHolder.this;
                }

                @Override
                public EditPlayerFragment getPlayerFragment() {
                    return playerFragment;
                }

                @Override
                public IEnginePro getEngine() {
                    return mViewModelNormalEditor.getEngine();
                }

                @Override
                public EditorFragment getFragment() {
                    return null;
                }

            });

            // Frame size goes to the playback data. Stream size goes there as the source size and
            // also to the tab presenter. The first successful init posts restoreSelectedTab 500 ms
            // later on the shared Handler, which onDestroy clears.
            playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
                @Override
                public void onFrameSizeGet(int width, int height) {
                    mViewModelNormalEditor.getEngine().getDataApi().getPlaybackData().setFrameSize(width, height);
                }

                @Override
                public void onStreamSizeInit(int width, int height) {
                    mViewModelNormalEditor.getEngine().getDataApi().getPlaybackData().setSourceSize(width, height);
                    tabPresenter.onFrameSizeGet(width, height);
                }

                @Override
                public void onFirstInitSuccess() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreSelectedTab();
                        }
                    }, 500);
                }

            });

            // The host exposes the activity, the player, this holder as the panel, the action bar
            // control and the engine. Each getter reads the current field or engine at the moment
            // it is called.
            tabPresenter = new NormalTabPresenterHelperImpl(new TabPresenter.EditorHost() {
                @Override
                public Context getActivity() {
                    return EditorFragment.this.getActivity();
                }

                @Override
                public EditPlayerFragment getPlayerFragment() {
                    return playerFragment;
                }

                @Override
                public EditorPanelView getPanelView() {
                    return NormalViewHolder.this;
                }

                @Override
                public EditorActionBarControl getActionBar() {
                    return actionBarPresenter.getControl();
                }

                @Override
                public IEnginePro getEngine() {
                    return mViewModelNormalEditor.getEngine();
                }

                // Returns null until both the view model and its engine exist, for example before
                // a NewNormal engine has loaded.
                @Override
                public ThemeData getBasicApi() {
                    if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEngine() != null) {
                        return mViewModelNormalEditor.getEngine().getDataApi();
                    }
                    return null;
                }

            });

            // Gives the view model's presenter access to the sticker and theme tabs and the tab
            // presenter through getters, so it sees the tabs assigned later in this method. There
            // is no lyrics tab in this holder, so that getter returns null.
            mViewModelNormalEditor.getPresenter().setRequest(new ToolbarStateProvider.ToolbarStateCallback() {

                @Override
                public IStickerEditorTab getStickerTab() {
                    return stickerTab;
                }

                @Override
                public TabPresenter getPanel() {
                    return tabPresenter;
                }

                @Override
                public EditorType getEditorType() {
                    return mViewModelNormalEditor.getEditorType();
                }

                @Override
                public IThemeEditorTab getThemeTab() {
                    return themeTab;
                }

                @Override
                public ILyricsThemeEditorTab getLyricsTab() {
                    return null;
                }

            });

            // 特效层，用于添加字幕、动画等
            FakeEngineLayer fakeEngineLayer = fakeLayerPresenter.createFakeLayer(EditorFragment.this.getContext(),
                    EditorFragment.this.playerFragment.getPlayerControl(),
                    mViewModelNormalEditor.getEngine());
            // The same overlay instance is then handed to the subtitle, sticker and cover tabs, so
            // all of them draw into one layer above the preview.
            setFakeLayer(fakeEngineLayer);

            // ========
            // 滤镜和画面主题功能，对应UI上的主题按钮
            // ========
            // 画面主题
            themeTab = ModuleServiceMgr.getService(IThemeEditorTab.class);
            // Each tab service is removed from the manager right after it is fetched, and the
            // holder keeps the fetched instance in its field; the same fetch-then-remove pattern
            // repeats for every tab below.
            ModuleServiceMgr.getInstance().removeService(IThemeEditorTab.class);
            // Added to toolBars so that back handling and release reach this tab.
            toolBars.add(themeTab);
            // An EditorTab pairs a tab service with the view it created; addTab then registers the
            // pair under its TabType.
            EditorTab themeTabEditor = new EditorTab();
            themeTabEditor.tab = themeTab;
            themeTabEditor.view = themeTab.createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), tabPresenter.getControl(), new ThemeEditorTabListener() {
                @Override
                public void onThemeExposure(final long id) {
                    // Each theme and filter callback returns silently when the view model or its
                    // presenter is missing, so no statistic is sent.
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    // Exposure passes -1 as the last argument, while preview and click pass the
                    // presenter's theme activity id.
                    mViewModelNormalEditor.reportMaterialAction(id, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, -1);
                }

                @Override
                public void onThemePreview(final long id) {
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    mViewModelNormalEditor.reportMaterialDisplay(id, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getThemeActivityId());
                }

                @Override
                public void onThemClick(final long id) {
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    mViewModelNormalEditor.reportMaterialUsage(id, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getThemeActivityId());
                }

                @Override
                public void onFilterExposure(final long id) {
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    mViewModelNormalEditor.reportMaterialAction(id, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, -1);
                }

                @Override
                public void onFilterPreview(final long id) {
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    // Filter preview and click pass the presenter's filter value where the theme
                    // callbacks pass the theme activity id.
                    mViewModelNormalEditor.reportMaterialDisplay(id, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getFilter());
                }

                @Override
                public void onFilterClick(final long id) {
                    if (mViewModelNormalEditor == null || mViewModelNormalEditor.getPresenter() == null) {
                        return;
                    }
                    mViewModelNormalEditor.reportMaterialUsage(id, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getFilter());
                }

                @Override
                public FragmentManager getFragmentManager() {
                    // The tab gets the fragment manager this fragment belongs to, not a child
                    // manager.
                    return EditorFragment.this.getFragmentManager();
                }

                @Override
                public void hide() {

                }
            });
            // Loads the tab with the current engine before it is registered; refreshLoaded repeats
            // this load when a NewNormal engine arrives.
            themeTab.onLoad(mViewModelNormalEditor.getEngine());
            tabPresenter.addTab(EditorNormalTabControl.TabType.Theme, themeTabEditor);

            // ========
            // 音乐功能，对应UI上的音乐按钮
            // ========
            musicTab = ModuleServiceMgr.getService(IMusicEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(IMusicEditorTab.class);
            toolBars.add(musicTab);
            EditorTab musicTabEditor = new EditorTab();
            musicTabEditor.tab = musicTab;
            musicTabEditor.view = musicTab.createView(getContext(), new MusicFragmentListener() {

                @Override
                public void toSelectMusic() {
                    // For a normal-camera edit, the service's limits apply, with index 0 as the
                    // minimum and index 1 as the maximum. Every other type uses a fixed range of
                    // 10000 to 30000.
                    int[] recordLimitTime = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
                    int limitMax = mViewModelNormalEditor.getEditorType() == EditorType.NormalCamera ? recordLimitTime[1] : 30000;
                    int limitMin = mViewModelNormalEditor.getEditorType() == EditorType.NormalCamera ? recordLimitTime[0] : 10000;
                    IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
                    // When no music select service is registered, tapping select music does
                    // nothing.
                    if (musicSelectService != null)
                        musicSelectService.startTopMusicSelectActivity(getActivity(), true, mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getFromName(), limitMin, limitMax, new MusicSelectListener() {
                            // Only the overload carrying a range applies music. This
                            // single-argument form is ignored.
                            @Override
                            public void onSelectMusic(MediaItem item) {

                            }

                            @Override
                            public void onSelectMusic(MediaItem item, int dstStartPosition, int dstEndPosition, String lrcPath) {
                                musicTab.onSelectMusic(item, dstStartPosition, dstEndPosition);
                                // After the music is applied, the player seeks back to the start
                                // 300 ms later so the preview plays with the new track from the
                                // beginning.
                                seekPlayerToStart();
                            }
                        });
                }

            });
            musicTab.onLoad(mViewModelNormalEditor.getEngine(), mViewModelNormalEditor.getMusicBean(), null);
            tabPresenter.addTab(EditorNormalTabControl.TabType.Music, musicTabEditor);

            // ========
            // 字幕功能，对应UI上的字幕按钮
            // ========
            subtitleTab = ModuleServiceMgr.getService(ISubtitleControlEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ISubtitleControlEditorTab.class);
            toolBars.add(subtitleTab);
            EditorTab subtitleTabEditor = new EditorTab();
            subtitleTabEditor.tab = subtitleTab;
            subtitleTabEditor.view = subtitleTab.createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), fakeEngineLayer, tabPresenter.getControl(), new SubtitleEditorTabListener() {
                @Override
                public void onSubtitleExposure(final long id) {
                    mViewModelNormalEditor.reportMaterialAction(id, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, -1);
                }

                @Override
                public void onSubtitlePreview(long idLong) {
                    mViewModelNormalEditor.reportMaterialDisplay(idLong, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getSubtitle());
                }

                @Override
                public void onSubtitleClick(final long id, String subtitleName) {
                    mViewModelNormalEditor.reportMaterialUsage(id, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getSubtitle());
                }

                @Override
                public FragmentManager getFragmentManager() {
                    return EditorFragment.this.getFragmentManager();
                }

                @Override
                public void hide() {

                }
            });
            subtitleTab.onLoad(mViewModelNormalEditor.getEngine());
            tabPresenter.addTab(EditorNormalTabControl.TabType.SubtitleControl, subtitleTabEditor);

            // ========
            // 贴纸功能，对应UI上的贴纸按钮
            // ========
            stickerTab = ModuleServiceMgr.getService(IStickerEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(IStickerEditorTab.class);
            toolBars.add(stickerTab);
            EditorTab stickerTabEditor = new EditorTab();
            stickerTabEditor.tab = stickerTab;
            stickerTabEditor.view = stickerTab.createView(getContext(), getActivity(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), tabPresenter.getControl(), fakeEngineLayer, new StickerEditorTabListener() {
                @Override
                public void onStickerExposure(final long id) {
                    mViewModelNormalEditor.reportMaterialAction(id, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none, -1);
                }

                @Override
                public void onStickerPreview(final long id) {
                    // Reports the sticker id itself when it is among the presenter's sticker
                    // activity ids, else -2. With activity ids {7}, id 7 reports 7 and id 8
                    // reports -2.
                    mViewModelNormalEditor.reportMaterialDisplay(id, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getStickerActivityIds().contains(id) ? id : -2);
                }

                @Override
                public void onStickerClick(final long id, String stickerName) {
                    mViewModelNormalEditor.reportMaterialUsage(id, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getPresenter().getStickerActivityIds().contains(id) ? id : -2);
                }

            });
            stickerTab.onLoad(mViewModelNormalEditor.getEngine());
            tabPresenter.addTab(EditorNormalTabControl.TabType.Sticker, stickerTabEditor);


            trimTab = ModuleServiceMgr.getService(ITrimEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ITrimEditorTab.class);
            toolBars.add(trimTab);
            EditorTab trimTabEditor = new EditorTab();
            trimTabEditor.tab = trimTab;
            // Trim takes only the context and the tab control, with no listener, and reports no
            // statistics.
            trimTabEditor.view = trimTab.createView(getContext(), tabPresenter.getControl());
            trimTab.onLoad(mViewModelNormalEditor.getEngine());
            tabPresenter.addTab(EditorNormalTabControl.TabType.TrimCrop, trimTabEditor);

            coverTab = ModuleServiceMgr.getService(ICoverEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ICoverEditorTab.class);
            toolBars.add(coverTab);
            EditorTab coverTabEditor = new EditorTab();
            coverTabEditor.tab = coverTab;
            // The cover tab shares the fake layer and gets its fragment manager through an
            // IEditorSubtitleControlListener; its hide callback is empty.
            coverTabEditor.view = coverTab.createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), fakeEngineLayer, tabPresenter.getControl(), new IEditorSubtitleControlListener() {

                @Override
                public FragmentManager getFragmentManager() {
                    return EditorFragment.this.getFragmentManager();
                }

                @Override
                public void hide() {

                }
            });
            coverTab.onLoad(mViewModelNormalEditor.getEngine());
            tabPresenter.addTab(EditorNormalTabControl.TabType.Cover, coverTabEditor);
            // Starts with the panel collapsed, which matches isDefaultSize being true.
            tabPresenter.getControl().setTabStyle(EditorTabStyle.FullScreen);

        }

        /**
         * Called when a NewNormal engine value arrives. All six tabs reload against that engine,
         * and music also gets the view model's music bean again.
         */
        public final void refreshLoaded() {
            themeTab.onLoad(mViewModelNormalEditor.getEngine());
            subtitleTab.onLoad(mViewModelNormalEditor.getEngine());
            stickerTab.onLoad(mViewModelNormalEditor.getEngine());
            musicTab.onLoad(mViewModelNormalEditor.getEngine(), mViewModelNormalEditor.getMusicBean(), null);
            trimTab.onLoad(mViewModelNormalEditor.getEngine());
            coverTab.onLoad(mViewModelNormalEditor.getEngine());
        }

        /**
         * Reopens tabs by simulating button clicks, so each click also reports the operation,
         * records it in the operation set, and switches the tab. Later checks win: with both a
         * filter and effects, the theme tab opens and animates the filter, then the sticker tab
         * opens and stays open.
         */
        public final void restoreSelectedTab() {
            if (mViewModelNormalEditor.hasCaptureMaterial()) {
                themeTextView.performClick();
                themeTab.animSelectTheme(mViewModelNormalEditor.getPresenter().getThemeActivityId());
            }
            if (mViewModelNormalEditor.hasFilter()) {
                themeTextView.performClick();
                themeTab.animSelectFilter(mViewModelNormalEditor.getPresenter().getFilter());
            }
            if (mViewModelNormalEditor.hasEffects()) {
                stickerTextView.performClick();
                stickerTab.animSelectSticker(mViewModelNormalEditor.getPresenter().getStickerActivityIds());
            }
        }

        // 按返回键
        public final void handleBack() {
            // Every tab is notified before the theme check, so onGoingToDestroy runs even when the
            // back press is then refused.
            for (EditorBaseToolBar toolBar : toolBars) {
                toolBar.onGoingToDestroy();
            }

            // While the theme API is still running, back only shows a short toast and the editor
            // stays open.
            if (mViewModelNormalEditor.getEngine().getThemeAPI().isRunning()) {
                Toast.makeText(getContext(), "wait...", Toast.LENGTH_SHORT).show();
                return;
            }

            // 草稿和新建情况下，直接出口不同
            switch (mViewModelNormalEditor.getOpenType()) {
                // A new project pauses the engine's player and hands control to the activity
                // through onConfirm. Open types other than New and Draft do nothing.
                case New:
                    mViewModelNormalEditor.getEngine().getPlayerApi().getPlayerControl().pause();

                    EditorCallback callback = (EditorCallback) requireActivity();
                    callback.onConfirm();
                    break;
                case Draft:
                    // 从草稿进入，使用dialog
                    // cancel引擎
                    // 退出editor activity
                    showExitDialog();
                    break;
            }

        }

        // 回收资源
        public final void releaseResources() {
            // Every tab's onRelease runs first, then the view model presenter's onRelease.
            for (IBaseKeepProguardService objectToRelease : toolBars) {
                objectToRelease.onRelease();
            }
            mViewModelNormalEditor.getPresenter().onRelease();
        }

        /**
         * Hides the tab bar, upload area and back button, and shows the yes/no bar and action bar.
         * It also switches the icon to the full-screen image and turns looping off while a tab is
         * open.
         */
        public final void enterTabMode() {
            tabContainer.setVisibility(View.GONE);
            showYesNo();
            onFullScreenChanged(false);
            actionBarLayout.setVisibility(View.VISIBLE);
            uploadContainer.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
            disableLoopingPlay();
        }

        /**
         * Exact reverse of enterTabMode, then always resumes play whatever the player state was
         * before.
         */
        public final void exitTabMode() {
            tabContainer.setVisibility(View.VISIBLE);
            dismissYesNo();
            onFullScreenChanged(true);
            actionBarLayout.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.VISIBLE);
            enableLoopingPlay();
            playerFragment.getPlayerControl().play();
        }

        /**
         * Pauses through the player fragment but seeks through the engine's player API;
         * bindPresenters set that API to the same player fragment.
         */
        public final void pausePlayerAndRewind() {
            playerFragment.getPlayerControl().pause();
            mViewModelNormalEditor.getEngine().getPlayerApi().getPlayerControl().seekTo(0);
        }

        /**
         * The seek to position 0 is posted 300 ms later on the shared Handler, so onDestroy
         * cancels it if the screen closes first.
         */
        public final void seekPlayerToStart() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerFragment.getPlayerControl().seek(0, true);
                }
            }, 300);
        }

        /**
         * The dialog cannot be dismissed by tapping outside. The right button only closes it. The
         * left button unloads the current project and finishes the activity if the fragment is
         * still attached. Strings come from the application context held by ContextHolder.
         */
        public final void showExitDialog() {
            new VidAlertDialog.Builder()
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage(ContextHolder.getContext().getString(R.string.str_sure_to_quit_editing))
                    .setRightButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_cancel), new DialogController.DialogShowCallback() {
                        @Override
                        public void onDialog(DialogController vidDialogInterface) {
                            vidDialogInterface.dismiss();
                        }
                    })
                    .setHasLeftButton(true).setLeftButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_enter), new DialogController.DialogShowCallback() {
                        @Override
                        public void onDialog(DialogController vidDialogInterface) {
                            ProjectManager.getInstance().unloadProject(ProjectManager.getInstance().getCurrentProject());
                            Activity activity = getActivity();
                            // getActivity is null once the fragment has detached, in which case
                            // the project is unloaded but nothing is finished.
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    })
                    .build().show(requireFragmentManager());
        }

        /**
         * Translation shifts the action bar without a layout pass.
         */
        @Override
        public void setActionBarTranslation(int translationY) {
            actionBarLayout.setTranslationY(translationY);
        }

        /**
         * Moves the tool container on screen without a layout pass and logs the value.
         */
        @Override
        public void setToolBarTranslation(int translationY) {
            toolContainer.setTranslationY(translationY);
            AppLogger.info(TAG, "setToolBarTranslation: " + translationY);
        }

        @Override
        public void setSeekBarVisibility(int visibility) {
            seekBar.setVisibility(visibility);
        }

        /**
         * Full-screen state shows the mini icon, which offers to shrink; the other state shows the
         * full-screen icon.
         */
        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            if (isFullScreen) {
                fullScreenImageView.setImageResource(R.drawable.lorlavia_edit_mini_n);
            } else {
                fullScreenImageView.setImageResource(R.drawable.lorlavia_edit_fullscreen_n);
            }
        }

        @Override
        public void addToolView(View view) {
            toolContainer.addView(view);
        }

        /**
         * Saves a cover through the project API, like initCover, and ignores every outcome of the
         * save.
         */
        @Override
        public void registerProjectCallback() {
            mViewModelNormalEditor.getEngine().getProjectApi().saveCover2(new ProjectCoverApi.CoverCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(QEffect qEffect) {

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }

        /**
         * The cast requires the action bar's parent to be a RelativeLayout; reassigning the params
         * applies the new margin.
         */
        @Override
        public void setActionBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            actionBarLayout.setLayoutParams(layoutParams);
        }

        @Override
        public int getActionBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            return layoutParams.topMargin;
        }

        /**
         * Unlike the lyric holder, there is no showing flag here, so repeated show and dismiss
         * calls are harmless.
         */
        @Override
        public void dismissYesNo() {
            // 不需要任何动画
            yesNoLayout.setVisibility(View.GONE);
        }

        @Override
        public void showYesNo() {
            // 不需要任何动画
            yesNoLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the pause icon while playing and the play icon while paused.
         */
        @Override
        public void setPlayingState(boolean isPlaying) {
            if (isPlaying) {
                playImageView.setImageResource(R.drawable.lorlavia_lyricsvideo_video_pause_n);
            } else {
                playImageView.setImageResource(R.drawable.lorlavia_lyricsvideo_video_play_n);
            }
        }

        @Override
        public void setActionBarVisibility(int visibility) {
            actionBarLayout.setVisibility(visibility);
        }

        /**
         * Values come from the action bar presenter, which gets this holder as its progress view.
         */
        @Override
        public void setProgress(int progress) {
            seekBar.setProgress(progress, true);
        }

        @Override
        public void setTotalProgress(int total) {
            seekBar.setMax(total);
        }

        @Override
        public int getToolContainerTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            return layoutParams.topMargin;
        }

        /**
         * The cast requires a RelativeLayout parent; the params are reassigned so the new top
         * margin takes effect.
         */
        @Override
        public void setToolContainerTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            toolContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Normal and NewNormal share NormalViewHolder. Normal initializes engine APIs synchronously,
     * while NewNormal waits for the engine LiveData. Only Normal applies the storyboard blur in
     * pip mode. Lyric uses LyricViewHolder and the presenter.
     */
    public enum ViewType {
        Normal,
        Lyric,
        NewNormal
    }
}
