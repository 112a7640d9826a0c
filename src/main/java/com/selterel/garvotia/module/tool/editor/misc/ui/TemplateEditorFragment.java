/*
 * Drives the template editing screen: an embedded player previews the engine project, while photo
 * and music panels, a watermark control and an export button sit beneath it. onCreateView wires
 * the view model to a new engine and the fragment arguments, builds NormalViewHolder, sizes and
 * attaches the player, saves the cover and applies the lyric theme. It then observes export state
 * and progress LiveData to swap between the edit controls and an exporting view. The shared set
 * operation gathers the names of edit actions, which are sent to the view model on back or export
 * and logged as analytics in onDestroy. Flags such as isResumePlaying, needCheckAd and
 * needGotoSharePage carry intent across pause and resume, so onResume can restart playback, hide a
 * removed watermark or open a share page that an interstitial ad held back.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.dynamicload.framework.util.ContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.vivashow.ad.AdHelperFactory;
import com.dordeno.vivashow.ad.InterstitialAdHelper;
import com.dordeno.vivashow.ad.WatermarkHelper;
import com.dordeno.vivashow.config.CopyHashtagConfig;
import com.dordeno.vivashow.config.ExportErrorConfig;
import com.dordeno.vivashow.config.SubscriptionConfig;
import com.dordeno.vivashow.dialog.BaseRewardDialogFragment;
import com.dordeno.vivashow.dialog.RewardDialogFragment;
import com.dordeno.vivashow.editor.EditorCallback;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.SuggestLoadEvent;
import com.dordeno.vivashow.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.vivashow.lib.ad.AdImpressionData;
import com.dordeno.vivashow.lib.ad.AdItem;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdStateListener;
import com.dordeno.vivashow.manager.LoadingManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;
import com.selterel.mobile.engineapi.api.EngineProImpl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.ICropModuleService;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.adapter.TemplatePreviewAdapter;
import com.selterel.garvotia.module.tool.editor.misc.dialog.ConfirmDialogListener;
import com.selterel.garvotia.module.tool.editor.misc.manager.ExportingBannerAdHelper;
import com.selterel.garvotia.module.tool.editor.misc.manager.PhotoOptionHelper;
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportStatus;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelTemplateEditor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import jallarix.engine.clip.QEffect;
import jallarix.utils.QComUtils;

/**
 * 预览编辑页面
 */

public class TemplateEditorFragment extends Fragment {

    private static final String TAG = "TemplateEditorFragment";

    /**
     * View model that owns the engine, the template, music and gallery parameters, and export
     * LiveData; it is obtained in onCreateView, and most helpers below dereference it, so none of
     * them may run before that.
     */
    private ViewModelTemplateEditor mViewModelMast;

    //Engine
    private EditPlayerFragment playerFragment;

    /**
     * Holder for every view and panel on this screen; it is created in onCreateView after the view
     * model has restored its arguments, because its constructor already reads the template for the
     * watermark setup.
     */
    private NormalViewHolder normalViewHolder;
    /**
     * Shared watermark helper instance; the template id is set on it in setupWatermark, and its
     * removal state is read again in onResume.
     */
    private WatermarkHelper watermarkHelper = WatermarkHelper.Companion.getInstance();
    /**
     * One dialog instance is reused for every export failure and for the reselect or quit choices
     * that its listener handles.
     */
    private CloudExportStateDialogFragment exportStateDialogFragment = new CloudExportStateDialogFragment();

    /**
     * Bound to the looper of the thread that constructs the fragment; every delayed play, pause
     * and seek goes through it, so onDestroy can drop them all with one call.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Replaced in onCreateView by the set passed in the arguments, so actions recorded on an
     * earlier visit carry over; it is also handed to the gallery and crop screens.
     */
    private HashSet<String> operation = new HashSet<>();  //编辑操作记录
    /**
     * Result label for the analytics event sent in onDestroy; an empty value is reported as
     * "back".
     */
    private String operaResult = "";

    private boolean isResumePlaying = false; //判断页面回来是否需要播放

    /**
     * Cleared once the gallery is opened from the photo panel; onCloseEditorPage reads it.
     */
    private boolean isFirstOpen = true;
    /**
     * Set when a watermark removal was started (subscription or reward ad), so the next onResume
     * checks whether the helper now reports it removed and hides the watermark views.
     */
    private boolean needCheckAd = false;
    /**
     * True from export Start until Complete or Fail; while set, back shows the exporting exit
     * dialog, and the music reset, music picking, gallery opening and watermark removal paths
     * refuse to act.
     */
    private boolean isExportingVideo = false;
    /**
     * Set once the user chooses to watch the reward ad, so dismissing the reward dialog does not
     * restart playback on its own.
     */
    private boolean isWatchAd = false;

    /**
     * Remote config read once in onCreate; its copy value feeds the clipboard button and its
     * export copy value the hint shown during export.
     */
    private CopyHashtagConfig copyHashtagConfig;
    /**
     * Ensures the edit page enter event is tracked only on the first onResume.
     */
    private boolean isNeedEnterPage = true;

    /**
     * Holds the music reset subscription; onDestroy disposes it and sets it to null.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Registration on the global bus here is matched by the unregister in onDestroy; between them
     * SuggestLoadEvent reaches onCloseEditorPage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getGlobalBus().register(this);
        PerfBenchmark.startBenchmark("ve_enter");
        // Read before onCreateView so the export hint and copy button always have a config object
        // to use.
        copyHashtagConfig = CopyHashtagConfig.getRemoteValue();
    }

    /**
     * Builds the screen in a fixed order: player fragment, failure dialog listener, view model and
     * engine, view holder, player sizing and attachment, cover, theme, preview data, then the
     * LiveData observers. Requires non-null arguments, since both the operation set and the view
     * model state come from them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(TAG, "=== PreviewFragment ==onCreateView ===");

        //1. Player
        playerFragment = (EditPlayerFragment) new EditPlayerServiceImpl().createPlayerFragment();

        //2. exportTips
        exportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.OnCloudOperatorListener() {
            // Reselect reopens the template gallery with the current music, default images and the
            // template's image count, and passes the operation set so the record continues; the
            // editor activity then finishes.
            @Override
            public void onReselect() {
                //Change template.
                ModuleServiceMgr.getService(IGalleryService.class).openGalleryForTemplate(getActivity(),
                        mViewModelMast.getMusicOutParams(),
                        null,
                        new MaterialInfo(),
                        null,
                        mViewModelMast.getDefaultImageList(),
                        mViewModelMast.getTemplate().getTemplateImgLength(),
                        IGalleryService.TemplateType.Lyric,
                        mViewModelMast.getTemplate(),
                        1,
                        mViewModelMast.getCategoryId(),
                        mViewModelMast.getCategoryName(),
                        "edit_page",
                        mViewModelMast.getFromPos(),
                        operation,
                        mViewModelMast.getFrom(),
                        false);
                getActivity().finish();
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onStillMake() {

            }

            // Quit from the failure dialog closes the whole activity rather than only dismissing
            // the dialog.
            @Override
            public void onQuit() {
                getActivity().finish();
            }
        });

        //3. MVVM
        mViewModelMast = ViewModelProviders.of(this).get(ViewModelTemplateEditor.class);
        // A missing "edit_opration" entry yields null, which the next check replaces with an empty
        // set.
        operation = (HashSet<String>) getArguments().getSerializable("edit_opration");
        if (operation == null) {
            operation = new HashSet<>();
        }

        // The engine must be set on the view model before restoreFromBundle and before the holder
        // is built, since the theme, cover and watermark code all reach it through the view model.
        IEnginePro engine = createEngine();
        mViewModelMast.setEngine(engine);
        mViewModelMast.restoreFromBundle(getArguments());

        //4. Panel init
        normalViewHolder = new NormalViewHolder(inflater, container);
        // Hooks the player into the engine as its player API and listens for frame and stream
        // sizes; this precedes addPlayer so that the first size callbacks are not missed.
        normalViewHolder.setupPlayerViewListener();
        // Sizes the engine container before the root view is returned, so the first layout already
        // uses the computed width and height.
        reCalculatePreviewRegion();
        addPlayer();
        initCover();
        applyTheme();

        // The files picked in the gallery fill the photo panel's preview list.
        GalleryOutParams params = mViewModelMast.getGalleryOutParams();
        normalViewHolder.setPreviewData(params.files);
        enableLoopingPlay();


        // Start hides the edit controls and pauses the player; Complete opens the share page, or
        // defers it while an interstitial is showing; Fail restores the controls and shows the
        // failure dialog with the error code.
        mViewModelMast.getExportStateLiveData().observe(getViewLifecycleOwner(), new Observer<ExportStatus>() {
            @Override
            public void onChanged(ExportStatus exportState) {
                if (exportState.getState() == ExportState.Start) {
                    //Handle UI changes
                    playerFragment.onPause();

                    // The exporting flag on the player is cleared again on both Complete and Fail,
                    // guarded by a null check there.
                    playerFragment.setExporting(true);

                    isExportingVideo = true;
                    normalViewHolder.showExportingState();
                } else if (exportState.getState() == ExportState.Complete) {
                    // Marks playback to restart on the next onResume, which follows a return from
                    // the share page.
                    isResumePlaying = true;
                    isExportingVideo = false;

                    if (playerFragment != null) {
                        playerFragment.setExporting(false);
                    }
                    // An interstitial shown at export time would cover the share page, so
                    // needGotoSharePage makes onResume open it after the ad closes.
                    if (!getInterstitialAdHelper().isAdShowing()) {
                        gotoNextSharePage();
                    } else {
                        needGotoSharePage = true;
                    }

                    //关闭导出动画
                    normalViewHolder.btnExport.setEnabled(true);
                    normalViewHolder.restoreEditControls();
                } else if (exportState.getState() == ExportState.Fail) {
                    // Failure re-enables the export button that onExportClick disabled, so the
                    // user can try again.
                    isExportingVideo = false;
                    normalViewHolder.btnExport.setEnabled(true);
                    normalViewHolder.restoreEditControls();
                    if (playerFragment != null) {
                        playerFragment.setExporting(false);
                    }
                    showExpFailTip(exportState.getErrorCode());
                }
            }
        });

        // Each progress value goes to the holder, which updates the percentage and the hint text.
        mViewModelMast.getProgressLiveData().observe(getViewLifecycleOwner(), progress -> {
            normalViewHolder.updateExportProgress(progress);
        });


        return normalViewHolder.rootView;
    }

    private void enableLoopingPlay() {
        playerFragment.setLooping(true);
    }

    /**
     * Each fragment gets its own engine instance, which the view model keeps.
     */
    private IEnginePro createEngine() {
        return new EngineProImpl().newInstance();
    }

    /**
     * Applies the template's lyric theme only when the template has a file path; once the theme
     * succeeds, the music from the incoming music parameters is applied as a range from its start
     * position to start plus length, e.g. start 5000 and length 15000 give 5000 to 20000.
     */
    private void applyTheme() {
        String filePath = mViewModelMast.getTemplate().getFilePath();
        long ttidLong = mViewModelMast.getTemplate().getTtidLong();
        if (!TextUtils.isEmpty(filePath)) {
            ThemeInfo info = mViewModelMast.getEngine().getThemeLyricApi().createThemeObject(filePath, ttidLong
                    , mViewModelMast.getTemplate().getTitle());

            mViewModelMast.getEngine().getThemeLyricApi().applyThemeObject(info, new ThemeEditApi.ThemeEditListener() {
                // The theme's reload with the music reports to this listener again: the music is applied once.
                private boolean musicApplied;

                @Override
                public void onFailed(String errorReason) {
                    AppLogger.info(TAG, "apply theme fail" + errorReason);
                }

                @Override
                public void onStart() {

                }
                @Override
                public void onSuccess(Object result) {
                    AppLogger.info(TAG, "apply theme success");
                    // Without music parameters the theme keeps whatever audio it carries.
                    if (mViewModelMast.getMusicOutParams() != null && !musicApplied) {
                        musicApplied = true;
                        mViewModelMast.applyThemeLyric(mViewModelMast.getMusicOutParams().mMusicFilePath, mViewModelMast.getMusicOutParams().mMusicStartPos,
                                mViewModelMast.getMusicOutParams().mMusicStartPos + mViewModelMast.getMusicOutParams().mMusicLength, mViewModelMast.getMusicOutParams().lyricPath);
                    }
                }
            });
        }
    }

    /**
     * Saves the cover at the view model's cover frame; on success the player shows the current
     * project item's cover path, while failure leaves the player without a cover.
     */
    private void initCover() {
        mViewModelMast.getEngine().getProjectApi().saveCoverAt(new ProjectCoverApi.CoverCallback() {
            @Override
            public void onSuccess(QEffect qEffect) {
                playerFragment.setCoverUrl(ProjectManager.getInstance().getCurrentProjectItem().coverPath);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String errorReason) {

            }
        }, mViewModelMast.getCoverFrame());
    }

    /**
     * Adds the player into the previewview container through the fragment's own manager;
     * commitAllowingStateLoss lets the transaction proceed even after state has been saved, then
     * playback is scheduled.
     */
    private void addPlayer() {
        requireFragmentManager()
                .beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();
        startPlay();
    }

    /**
     * Playback starts 500 ms later rather than at once, giving the player fragment time to attach;
     * every resume path reuses this delay, and onDestroy cancels a pending call.
     */
    private void startPlay() {
        mHandler.postDelayed(() -> {
                    playerFragment.getPlayerControl().play();
                },
                500L);
    }

    /**
     * The error code is turned into a string to look up a remote error config; with a match the
     * dialog takes the configured content, otherwise it shows the generic local export error with
     * an empty message.
     */
    private void showExpFailTip(long err) {
        ExportErrorConfig.ConfigBean errorConfig = ExportErrorConfig.getRemoteValue().handleErrorConfig(err + "");
        if (errorConfig != null) {
            exportStateDialogFragment.setDialogWithConfig(errorConfig);
        } else {
            exportStateDialogFragment.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_LOCAL_EXPORT_ERROR, "");
        }
        exportStateDialogFragment.show(getFragmentManager(), "localExportFailTip");
    }

    /**
     * Set when export completes while an interstitial is still showing; onResume consumes it and
     * opens the share page.
     */
    public boolean needGotoSharePage= false;


    private InterstitialAdHelper interstitialAdHelper;

    //==== Method ========
    private InterstitialAdHelper getInterstitialAdHelper() {
        // Created lazily on first use, so onDestroy releases it only if some path actually created
        // it.
        if (interstitialAdHelper == null) {
            interstitialAdHelper = AdHelperFactory.createInterstitialAdHelper();

        }
        return interstitialAdHelper;
    }

    /**
     * In debug or test builds a positive mock error code diverts a finished export to the failure
     * dialog instead of the preview page.
     */
    private void gotoNextSharePage() {
        if (AppBuildFlags.DEBUG || AppBuildFlags.TEST_MODE) {
            if (ExportErrorConfig.mockErrCode > 0L) {
                showExpFailTip(ExportErrorConfig.mockErrCode);
                return ;
            }
        }
        mViewModelMast.openPreviewPage(getActivity());
    }

    /**
     * Any pause marks playback to restart on the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        isResumePlaying = true;
        AppLogger.debug(TAG, "[onPause] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
    }

    /**
     * Entry point for the host's back key; it does nothing before the view holder exists.
     */
    public void onBackClick() {
        if (normalViewHolder != null) {
            normalViewHolder.handleBackPress();
        }
    }

    /**
     * Called once the user confirms leaving: "back" joins the set and the set is sent comma-joined
     * with a trailing comma, e.g. {"picture","back"} gives "picture,back," in HashSet iteration
     * order.
     */
    public void onBackConfirm() {
        //用户点击了返回按钮
        operation.add("back");

        StringBuilder builder = new StringBuilder();
        for (String operationName : operation
        ) {
            builder.append(operationName);
            builder.append(",");
        }
        mViewModelMast.recordOperation(builder.toString());
    }

    /**
     * Back paused the player before showing the exit dialog, so cancelling restarts playback.
     */
    public void onBackCancel() {
        startPlay();
    }

    /**
     * Fits a 9:16 box into the screen width and the screen height minus 286 dp left for the
     * controls, and writes the fitted width and height into the engine container's layout params.
     */
    private void reCalculatePreviewRegion() {
        //Calculate player frame size
        Context context = getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context) - DensityUtils.dpToPx(context, 286.0F);
        MSize screenSize = new MSize(screenWidth, screenHeight);
        MSize resize = SizeUtils.fitSize(new MSize(9, 16), screenSize);
        // The layout params are changed in place; this runs before the view is laid out, so no
        // further layout request follows.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) normalViewHolder.engineContainer.getLayoutParams();
        lp.width = resize.width;
        lp.height = resize.height;
    }

    /**
     * Fits the source stream into the player frame minus a bottom margin, stores the result as the
     * playback window, and passes the region to the display control, either as a post rect or as
     * an updated display rect. Depends on the frame and source sizes that the size listener stored
     * first.
     */
    private void setPlayerBottomMargin(int bottomMarginInScreen, boolean updateDisplayRegion) {
        int frameW = mViewModelMast.getEngine().getDataApi().getPlaybackData().getFrameWidth();
        int frameH = mViewModelMast.getEngine().getDataApi().getPlaybackData().getFrameHeight();
        AppLogger.debug(TAG, "[setPlayerBottomMargin] frameWidth: " + frameW + " frameHeight: " + frameH);

        int controlW = mViewModelMast.getEngine().getDataApi().getPlaybackData().getFrameWidth();
        int controlH = mViewModelMast.getEngine().getDataApi().getPlaybackData().getFrameHeight() - bottomMarginInScreen;
        AppLogger.debug(TAG, "[setPlayerBottomMargin] limitWidth: " + controlW + " limitHeight: " + controlH);

        int sW = mViewModelMast.getEngine().getDataApi().getPlaybackData().getSrcWidth();
        int sH = mViewModelMast.getEngine().getDataApi().getPlaybackData().getSrcHeight();
        AppLogger.debug(TAG, "[setPlayerBottomMargin] streamWidth: " + sW + " streamHeight: " + sH);

        Rect displayRegion = new Rect();
        // Wider source than control: the full width is used and the height is letterboxed.
        // Example: control 1080x1920 and source 1920x1080 give height 607, top 656, bottom 1263; a
        // taller source instead gets full height and centred width.
        if ((sW * 1.0f / sH) > (1.0f * controlW / controlH)) {
            displayRegion.left = 0;
            displayRegion.right = controlW;
            int height = (int) (controlW * 1.0f * sH / sW);
            displayRegion.top = (controlH - height) / 2;
            displayRegion.bottom = (controlH + height) / 2;
        } else {
            displayRegion.top = 0;
            displayRegion.bottom = controlH;
            int width = (int) (sW * 1.0f * controlH / sH);
            displayRegion.left = (controlW - width) / 2;
            displayRegion.right = (controlW + width) / 2;
        }
        mViewModelMast.getEngine().getDataApi().getPlaybackData().setWindow(displayRegion);
        AppLogger.debug(TAG, "[setPlayerBottomMargin] result: " + displayRegion);

        // Shifts the region vertically by frameH minus top minus bottom; with the example above,
        // 1920 - 656 - 1263 = 1, so top 657 and bottom 1264, while left and right are kept.
        Rect displayRegionEngine = new Rect();
        displayRegionEngine.top = displayRegion.top + (frameH - displayRegion.top - displayRegion.bottom);
        displayRegionEngine.bottom = displayRegion.bottom + (frameH - displayRegion.top - displayRegion.bottom);
        displayRegionEngine.left = displayRegion.left;
        displayRegionEngine.right = displayRegion.right;
        AppLogger.debug(TAG, "[setPlayerBottomMargin] resultEngine: " + displayRegionEngine);
        // The player gets the horizontal offsets as margins; with a full-width fit these are 0 and
        // the control width.
        playerFragment.setMargin(Math.abs(displayRegion.left), Math.abs(displayRegion.right));

        // setupPlayerViewListener passes true, so the first stream size sets the post rect.
        if (updateDisplayRegion) {
            mViewModelMast.getEngine().getPlayerApi().getDisplayControl().setPostRect(displayRegionEngine);
        } else {
            mViewModelMast.getEngine().getPlayerApi().getDisplayControl().updateDisplayRect(displayRegionEngine);
        }
    }

    /**
     * Sends the comma-joined operation set and the result label as one key-value analytics event,
     * run from onDestroy.
     */
    private void recordOperationResult() {
        HashMap<String, String> paramMap = new HashMap<>();
        StringBuilder operations = new StringBuilder();
        for (String operation : operation) {
            operations.append(operation);
            operations.append(",");
        }
        paramMap.put("operation", operations.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        paramMap.put("result", operaResult);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Edit_Release_Page_Operate_Result_V1_0_0", paramMap);
    }

    /**
     * A SuggestLoadEvent from the global bus finishes the host activity; isFirstOpen, cleared when
     * the gallery was opened from here, decides whether finish is called a second time.
     */
    @Subscribe
    public void onCloseEditorPage(SuggestLoadEvent event) {
        getActivity().finish();
        if (!isFirstOpen) {
            getActivity().finish();
        }
    }

    /**
     * Each start posts an event asking the gallery main screen to close, since the editor is now
     * in front.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBusHelper.getGlobalBus().post(CloseGalleryMainEvent.newInstance());
    }

    /**
     * On resume: preloads the interstitial if needed, opens a deferred share page and stops there,
     * otherwise restarts playback, hides a removed watermark and tracks the first page enter.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getInterstitialAdHelper().shouldPreload()) {
            getInterstitialAdHelper().preload(getActivity(), null);
        }

        // The early return skips the playback restart while leaving for the share page.
        if (needGotoSharePage) {
            needGotoSharePage = false;
            gotoNextSharePage();
            return ;
        }

        AppLogger.debug(TAG, "[onResume] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        // The flag is cleared after scheduling, so one pause yields one delayed play.
        if (isResumePlaying) {
            startPlay();
            isResumePlaying = false;
        }

        // Only a removal started from this screen triggers the check, and the views hide only when
        // the helper confirms removal.
        if (needCheckAd && watermarkHelper.isWatermarkRemoved() && normalViewHolder != null) {
            needCheckAd = false;
            normalViewHolder.watermarkView.setVisibility(View.GONE);
            normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
        }

        // Tracked once per fragment instance, not on every resume.
        if (isNeedEnterPage) {
            mViewModelMast.trackEditPageEnter();
            isNeedEnterPage = false;
        }
    }


    /**
     * Teardown runs before super.onDestroy: bus unregister, pending handler work, engine
     * presenter, interstitial helper, music reset subscription, then the analytics event.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.getGlobalBus().unregister(this);
        // Passing null removes every pending callback and message, including delayed play, pause
        // and seek runnables.
        mHandler.removeCallbacksAndMessages(null);

        if (normalViewHolder != null) {
            normalViewHolder.releaseResources();
        }
        if (interstitialAdHelper != null) {
            interstitialAdHelper.release();
        }

        // Disposing cancels a music reset still in its 200 ms delay, so its callback never runs
        // after teardown.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;

        }

        // Recorded here so the event also covers exits that never went through onBackConfirm.
        recordOperationResult();
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
    }


    //View
    public class NormalViewHolder implements EditorPanelView {

        /**
         * The holder inflates the editor layout, finds its views, creates panels on demand by tab
         * index (0 photo, 1 music) and implements EditorPanelView; it reads and writes the
         * fragment's fields directly.
         */
        public View rootView;
        public ImageView ivBack;

        //engine
        public ConstraintLayout backContainer;
        /**
         * Tap target that resumes playback, sized by reCalculatePreviewRegion.
         */
        public RelativeLayout engineContainer;

        //Operations
        public HashMap<Integer, EditPanel> panels = new HashMap<>();
        //tab
        public TabLayout menuTabLayout;
        /**
         * Parent that holds whichever panel switchPanel shows; it must be assigned before the
         * first panel is switched in.
         */
        public FrameLayout panelContainer;

        //watermark
        public View watermarkView;
        public View closeWatermarkIcon;
        /**
         * Disabled on export click and re-enabled by the Complete and Fail branches of the export
         * observer.
         */
        public Button btnExport;

        //Export Loading
        public ConstraintLayout exportLoadingView;
        public TextView exportProgressText;

        //copy hashtag
        public TextView exportHintText;
        public TextView copyHashtagView;
        public FrameLayout loadingViewContainer;
        public LottieAnimationView loadingAnimView;
        /**
         * Created once by getCloseWatermarkListener and shared by the close icon and the watermark
         * view.
         */
        public View.OnClickListener closeWatermarkListener;
        /**
         * Shows a banner ad during export and hides it when the edit controls come back.
         */
        public final ExportingBannerAdHelper exportingBannerAdHelper = new ExportingBannerAdHelper();

        /**
         * Views are found and wired right after inflation, so every field is set once the
         * constructor returns.
         */
        public NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.module_tool_editor_fragment_editor, container, false);
            initViews();
        }

        /**
         * Fills panel 0 when it exists, capping the selection at 5 to match the limit used when
         * reopening the gallery; a filled slot opens the photo options, an empty slot goes
         * straight to the gallery.
         */
        public void setPreviewData(List<String> list) {
            if (panels.get(0) != null) {
                final PhotoPanel panel = (PhotoPanel) panels.get(0);
                panel.setMaxSelect(5);
                panel.setPreviewClickListener(new TemplatePreviewAdapter.PreviewClickListener() {
                    @Override
                    public void onPreviewClick(GalleryOutParams galleryOutParams, String file, View itemView, int index) {
                        showPhotoOptions(file, itemView, index, panel);
                    }

                    @Override
                    public void onEmptyPreviewClick(GalleryOutParams galleryOutParams) {
                        operation.add("picture");
                        openGalleryFromPanel(panel);
                        mViewModelMast.trackAlbumPageEnter();
                    }

                });
                panel.setPreviewList(list);
            }
        }


        /**
         * A tap only starts paused playback and never pauses.
         */
        private void onEngineContentClick(View v) {
            if (playerFragment.getPlayerControl().isPlaying() == false) {
                playerFragment.getPlayerControl().play();
            }
        }

        /**
         * Tracks the click, then runs the same back logic as the host's back key.
         */
        private void onBackIconClick(View v) {
            mViewModelMast.trackEditOperation("back");
            handleBackPress();
            operaResult = "back";
        }

        /**
         * A second tap within 1000 ms is ignored. Otherwise the interstitial is shown if allowed,
         * export starts, "export" is recorded and the whole set is sent, and an ad trigger event
         * is logged.
         */
        private void onExportClick(View v) {
            if (!ClickUtils.isFastClick(1000)) {
                if (getInterstitialAdHelper().canShow(0)) {
                    getInterstitialAdHelper().show(getActivity(), null);
                }
                mViewModelMast.startExport();
                operation.add("export");
                // Stops repeated exports until the state observer re-enables the button.
                btnExport.setEnabled(false);
                StringBuilder builder = new StringBuilder();
                for (String operationName : operation) {
                    builder.append(operationName);
                    builder.append(",");
                }
                mViewModelMast.recordOperation(builder.toString());

                HashMap<String, String> paramWatch = new HashMap<>();
                paramWatch.put("ad_format", "Interstitial");
                paramWatch.put("from", "video_make");
                AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Ad_Trigger_V122", paramWatch);
            }
        }

        /**
         * Removing the watermark: refused with a toast during export; for a pro user it is removed
         * at once and returns; otherwise a subscription config opens the pay screen and any other
         * setting shows the reward dialog. Every branch except pro ends with the close click
         * event.
         */
        private void onRemoveWatermarkClick(View v) {
            HashMap<String, String> paramWatch;
            paramWatch = new HashMap<>();
            paramWatch.put("ttid", mViewModelMast.getTemplate().getTtid());
            paramWatch.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");

            if (isExportingVideo) {
                ToastUtils.showToast(ContextHolder.getContext(), "Loading now, cannot remove Watermark");
            } else {
                // 判断是否订阅appbuy
                IModulePayService modulePayService = ModuleServiceMgr.getService(IModulePayService.class);
                // 如果是订阅则直接去除水印
                if (modulePayService != null && modulePayService.isPro()) {
                    // needCheckAd lets onResume hide the views again if the helper still reports
                    // removal.
                    needCheckAd = true;
                    watermarkHelper.removeWatermark();
                    normalViewHolder.watermarkView.setVisibility(View.GONE);
                    normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
                    return;
                } else {
                    // 如果是去除水印配置走appbuy，则直接拉起payActivity
                    if (modulePayService != null && "subs".equalsIgnoreCase(SubscriptionConfig.getRemoteValue().getWaterMarkAction())) {
                        modulePayService.startPayActivity(getActivity(), "remove_logo");
                    } else {
                        // 如果是去除水印配置走ads，则弹充激励视频广告弹窗
                        showWatermarkRewardDialog();
                        // 充激励弹窗出现上报
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Logo_Popup_Show_V1_1_4", paramWatch);
                    }
                }
            }

            // 关闭去除水印按钮点击上报
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Logo_Close_Click_V1_1_4", paramWatch);
        }


        /**
         * Copies the remote hashtag value; a toast confirms the copy.
         */
        private void onCopyClick(View v) {
            copyToClipboard(copyHashtagConfig.getCopyValue());
        }

        /**
         * Closing the exporting view uses the back logic, which shows the exporting exit dialog
         * while isExportingVideo is set.
         */
        private void onExportingCloseClick(View v) {
            handleBackPress();
        }

        //----------- Method ----------------
        private void seekToStart() {
            // Seeks the player to position 0; scheduleSeekReset posts this so it runs after music
            // changes.
            playerFragment.getPlayerControl().seek(0, true);
        }

        /**
         * The user chose to watch the reward ad: playback pauses after 10 ms and is marked to
         * restart on resume, and needCheckAd makes onResume hide the watermark once removal is
         * confirmed.
         */
        private void onRewardWatchClick(View v) {
            isWatchAd = true;
            // 拉取广告视频
            isResumePlaying = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerFragment.getPlayerControl().pause();
                }
            }, 10L);

            needCheckAd = true;
            watermarkHelper.showRewardAd(getActivity(), new AdLoadedListener() {
                @Override
                public void onAdRequested() {
                }

                @Override
                public void onAdLoaded(AdItem adItem) {
                    // Without preloading the close icon appears only once the ad has loaded, and
                    // the watermark itself becomes clickable.
                    if (!watermarkHelper.getConfig().getPreLoadOpen()) {
                        // 未开启预加载才显示右上角关闭icon
                        closeWatermarkIcon.setVisibility(View.VISIBLE);
                        watermarkView.setOnClickListener(getCloseWatermarkListener());
                    }
                }

                @Override
                public void onAdImpression(AdImpressionData adImpressionData) {

                }

                @Override
                public void onAdShowFailed(String errorMsg) {
                    // UI is touched only while the fragment is attached to a live activity, since
                    // the ad reports asynchronously.
                    if (isDetached() == false && (getActivity() != null) && !getActivity().isFinishing()) {
                        if (!watermarkHelper.getConfig().getPreLoadOpen()) {
                            closeWatermarkIcon.setVisibility(View.GONE);
                        }
                        ToastUtils.showToast(getContext(), ContextHolder.getContext().getString(R.string.str_watermark_remove_failed));
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }, new AdLifecycleCallback() {
                // Closing the ad hides the watermark views directly and logs a success result.
                @Override
                public void onAdClosed() {
                    watermarkView.setVisibility(View.GONE);
                    closeWatermarkIcon.setVisibility(View.GONE);
                    HashMap<String, String> paramWatch = new HashMap<>();
                    paramWatch.put("ttid", mViewModelMast.getTemplate().getTtid());
                    paramWatch.put("result", "success");
                    AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Logo_Popup_Result_V1_1_4", paramWatch);
                }
            });
        }

        /**
         * The reward dialog closed: playback restarts unless the user chose to watch the ad;
         * watchType 1 is logged as "watch", 2 as "subscribe" and any other value as "close".
         */
        private void onRewardDismiss(int watchType) {
            if (!isWatchAd) {
                startPlay();
            }

            HashMap<String, String> paramWatch1 = new HashMap<>();
            paramWatch1.put("ttid", mViewModelMast.getTemplate().getTtid());
            paramWatch1.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");
            String button = "close";
            if (watchType == 1) {
                button = "watch";
            } else if (watchType == 2) {
                button = "subscribe";
            }
            paramWatch1.put("button", button);
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Remove_Logo_Popup_Click_V1_1_4", paramWatch1);
        }

        /**
         * Puts the value on the clipboard as plain text and shows a success toast.
         */
        public final void copyToClipboard(String value) {
            ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData copyToClipboard = ClipData.newPlainText("#VmAstapp", value);
            manager.setPrimaryClip(copyToClipboard);
            ToastUtils.showToastWithTypeAndDuration(getActivity(), "VmAstapp: hashtag copied to clipboard.", 0, ToastUtils.ToastType.SUCCESS);
        }

        /**
         * Back is blocked with a toast while the theme API is running; otherwise the host, which
         * must implement EditorCallback or the cast fails, shows the exporting exit dialog or,
         * after pausing playback, the normal exit dialog.
         */
        public final void handleBackPress() {
            if (mViewModelMast.getEngine().getThemeAPI().isRunning()) {
                Toast.makeText(getContext(), "wait...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isExportingVideo) {
                ((EditorCallback) requireActivity()).showExportingExitDialog();
            } else {
                mViewModelMast.getEngine().getPlayerApi().getPlayerControl().pause();
                ((EditorCallback) requireActivity()).showExitDialog();
            }
        }

        /**
         * Releases the view model's presenter; called from onDestroy.
         */
        public final void releaseResources() {
            mViewModelMast.getPresenter().onRelease();
        }

        /**
         * Inverse of showExportingState: hides the loading view and banner ad and shows the panels
         * and tabs.
         */
        public final void restoreEditControls() {
            exportLoadingView.setVisibility(View.GONE);
            panelContainer.setVisibility(View.VISIBLE);
            menuTabLayout.setVisibility(View.VISIBLE);
            exportingBannerAdHelper.hide();
        }

        /**
         * Replaces the panels and tabs with the loading view and shows a banner ad in its
         * container, tied to the fragment lifecycle.
         */
        public final void showExportingState() {
            exportLoadingView.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            menuTabLayout.setVisibility(View.GONE);
            ViewGroup llAdContainer = rootView.findViewById(R.id.ll_exporting_banner_ad);
            ImageView ivDefaultAd = rootView.findViewById(R.id.iv_ad_default);
            exportingBannerAdHelper.show(getActivity(), llAdContainer, ivDefaultAd, getLifecycle());
        }

        /**
         * Showing a panel that is already visible is a no-op; otherwise all visible panels are
         * dismissed first, so at most one panel sits in the container.
         */
        public final void switchPanel(EditPanel panel) {
            if (panel.isShowing()) {
                return;
            }
            dismissAllPanels();
            panel.show(panelContainer);
        }

        /**
         * Only panels already created and cached can be dismissed.
         */
        public final void dismissAllPanels() {
            for (EditPanel value : panels.values()) {
                if (value.isShowing()) {
                    value.dismiss();
                }
            }
        }

        //----------------------------Multi Panel --------------------------

        public final void initViews() {
            // Order matters: the panel container must exist before the photo panel is switched in,
            // and the watermark views before setupWatermark runs.
            engineContainer = rootView.findViewById(R.id.rl_engine_content);
            engineContainer.setOnClickListener(this::onEngineContentClick);

            backContainer = rootView.findViewById(R.id.fl_back_container);
            ivBack = rootView.findViewById(R.id.iv_back);
            ivBack.setOnClickListener(this::onBackIconClick);

            // The photo panel is created and shown at once, so tab 0's content is visible before
            // any tab event.
            panelContainer = rootView.findViewById(R.id.fl_panel_container);
            PhotoPanel photoPanel = getOrCreatePanel(0, PhotoPanel.class);
            if (photoPanel != null) {
                switchPanel(photoPanel);
            }
            menuTabLayout = rootView.findViewById(R.id.ll_menu_container);
            // Tab 0 shows the photo panel and tab 1 the music panel, each created on first
            // selection; other positions do nothing.
            menuTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();

                    if (position == 0) {
                        PhotoPanel photoPanel1 = getOrCreatePanel(0, PhotoPanel.class);
                        if (photoPanel1 != null) {
                            switchPanel(photoPanel1);
                        }
                    } else if (position == 1) {
                        MusicPanel musicPanel = getOrCreatePanel(1, MusicPanel.class);
                        if (musicPanel != null) {
                            switchPanel(musicPanel);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            btnExport = rootView.findViewById(R.id.btn_export);
            btnExport.setOnClickListener(this::onExportClick);

            watermarkView = rootView.findViewById(R.id.viewWatermark);
            closeWatermarkIcon = rootView.findViewById(R.id.iconCloseWatermark);
            // Reads the template id from the view model, so the view model must already hold
            // restored arguments.
            setupWatermark();

            //Export loading view.
            exportLoadingView = rootView.findViewById(R.id.cl_export_loading_view);
            exportProgressText = rootView.findViewById(R.id.tv_export_progress);
            exportHintText = rootView.findViewById(R.id.tv_export_hint);
            copyHashtagView = rootView.findViewById(R.id.tv_copy);
            copyHashtagView.setOnClickListener(this::onCopyClick);
            rootView.findViewById(R.id.iv_exporting_close).setOnClickListener(this::onExportingCloseClick);

            loadingViewContainer = rootView.findViewById(R.id.fl_loading_view_container);
            loadingAnimView = rootView.findViewById(R.id.loading_view);
            // A repeat count of -1 makes the loading animation loop until stopped.
            loadingAnimView.setRepeatCount(-1);
        }


        //绑定Panel下面的Item点击事件
        public final void bindPanelCallbacks(EditPanel panel) {
            // Only the music panel gets callbacks: reset to default music, open the music library,
            // or close; other panel types pass through unchanged.
            if (panel instanceof MusicPanel) {
                final MusicPanel musicPanel = (MusicPanel) panel;
                // A new music panel starts with its first item selected.
                musicPanel.setSelectedPosition(0);
                musicPanel.setCallback(new MusicPanel.Callback() {
                    @Override
                    public void onReset() {
                        // Resetting music during export is ignored so the exported audio stays
                        // fixed.
                        if (isExportingVideo) {
                            return;
                        }
                        //恢复至默认音乐,推荐音乐
                        String defaultMusicPath = mViewModelMast.getMusicOutParams() == null ? "" : mViewModelMast.getMusicOutParams().mMusicFilePath;

                        // A non-cancelable loading dialog covers the reset until the main-thread
                        // callback dismisses it.
                        LoadingManager.showDialog(getContext(), "", false);
                        // The default music is applied on an IO thread, then after a 200 ms delay
                        // the result is handled on the main thread; applyMusic records the
                        // operation as "reset".
                        Disposable disposable = Observable.create(emitter -> {
                                    applyMusic(defaultMusicPath, "reset", "1", "default", 0, "");
                                    emitter.onNext(Boolean.TRUE);
                                })
                                .subscribeOn(Schedulers.io())
                                .delay(200L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(isSuccess -> {
                                    LoadingManager.dismiss();
                                    musicPanel.setSelectedMusicId(-1L);
                                    // Clearing the container disposes the finished reset, so the
                                    // set does not grow with each reset.
                                    compositeDisposable.clear();
                                });

                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onMore() {
                        pickMusic(musicPanel);
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
        }


        /**
         * Panels are cached by index; on a miss one is created by reflection, which needs a public
         * no-argument constructor, gets its callbacks bound and is stored.
         */
        public final <T> T getOrCreatePanel(int index, Class<T> panelClass) {
            if (panels.containsKey(index)) {
                return (T) panels.get(index);
            }

            try {
                T panel = panelClass.newInstance();
                bindPanelCallbacks((EditPanel) panel);

                panels.put(index, (EditPanel) panel);
                return panel;
            } catch (java.lang.InstantiationException e) {
                AppLogger.error(TAG, "[getPanel] unable to init panel", e);
            } catch (IllegalAccessException e) {
                AppLogger.error(TAG, "[getPanel] class is inaccessible", e);
            }
            // A failed creation is logged, cached nowhere and returned as null, so callers skip it
            // and a later call retries.
            return null;
        }

        /**
         * Configures the watermark for the template: pro users lose it at once; when the helper is
         * not open the watermark shows with no close icon; otherwise the watermark shows, the
         * close icon opens the removal flow, and with preloading on a reward ad is fetched ahead
         * of time.
         */
        public final void setupWatermark() {
            watermarkHelper.setTtid(mViewModelMast.getTemplate().getTtid());
            watermarkHelper.init();
            IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
            if (service != null && service.isPro()) {
                // 订阅用户直接去除水印
                WatermarkHelper.Companion.getInstance().removeWatermark();
                watermarkView.setVisibility(View.GONE);
                closeWatermarkIcon.setVisibility(View.GONE);
            } else {
                // A closed helper offers no way to remove the watermark from this screen.
                if (!watermarkHelper.isOpen()) {
                    watermarkView.setVisibility(View.VISIBLE);
                    closeWatermarkIcon.setVisibility(View.GONE);

                } else {
                    if (watermarkHelper.getConfig().getPreLoadOpen()) {
                        watermarkHelper.preloadRewardAd(requireActivity(), new AdLoadedListener() {
                            @Override
                            public void onAdRequested() {

                            }

                            @Override
                            public void onAdLoaded(AdItem adItem) {
                                // The preloaded ad arrives asynchronously, so views change only
                                // while the activity is alive; loading also makes the watermark
                                // itself clickable.
                                if (isDetached() == false && (getActivity() != null) && !getActivity().isFinishing()) {
                                    closeWatermarkIcon.setVisibility(View.VISIBLE);
                                    watermarkView.setOnClickListener(getCloseWatermarkListener());
                                }
                            }

                            @Override
                            public void onAdImpression(AdImpressionData adImpressionData) {

                            }

                            @Override
                            public void onAdShowFailed(@Nullable String errorMsg) {

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                if (isDetached() == false && (getActivity() != null) && !getActivity().isFinishing()) {
                                    closeWatermarkIcon.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    // The icon's listener is set here even before an ad loads;
                    // onRemoveWatermarkClick decides what a click does.
                    watermarkView.setVisibility(View.VISIBLE);
                    closeWatermarkIcon.setOnClickListener(getCloseWatermarkListener());
                }
            }
        }

        @NonNull
        public final View.OnClickListener getCloseWatermarkListener() {
            // Lazily created so both views share one listener instance.
            if (closeWatermarkListener == null) {
                closeWatermarkListener = this::onRemoveWatermarkClick;
            }
            return closeWatermarkListener;
        }

        /**
         * Shows the percentage, and above 20 swaps the plain hint for the hashtag hint once, while
         * the copy button is still hidden; at 20 or below it resets the gray text and hides the
         * button.
         */
        public final void updateExportProgress(int progress) {
            exportProgressText.setText(progress + "%");
            if (progress > 20) {
                if (copyHashtagView.getVisibility() != View.VISIBLE) {
                    String content;
                    if (!copyHashtagConfig.getExportCopyValue().isEmpty()) {
                        content = copyHashtagConfig.getExportCopyValue();
                    } else {
                        content = "Paste #mAst to get more likes";
                    }
                    // With the default text "Paste #mAst to get more likes" the tag starts at 6,
                    // so 0-6 is gray, 6-11 yellow and 11 to the end gray; 5 is the tag's length.
                    // When the tag is absent no colors are set.
                    int indexStart = content.indexOf("#mAst");

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    if (indexStart >= 0) {
                        ForegroundColorSpan foregroundColorSpanGray = new ForegroundColorSpan(getResources().getColor(R.color.color_9497A1));
                        ForegroundColorSpan foregroundColorSpanYellow = new ForegroundColorSpan(getResources().getColor(R.color.color_FFAB59));
                        ForegroundColorSpan foregroundColorSpanGray1 = new ForegroundColorSpan(getResources().getColor(R.color.color_9497A1));
                        spannableStringBuilder.setSpan(foregroundColorSpanGray, 0, indexStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(foregroundColorSpanYellow, indexStart, indexStart + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(foregroundColorSpanGray1, indexStart + 5, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    exportHintText.setText(spannableStringBuilder);
                    copyHashtagView.setVisibility(View.VISIBLE);
                }
            } else {
                // Also restores the single gray color after a hint with spans was shown.
                exportHintText.setTextColor(getResources().getColor(R.color.color_9497A1));
                exportHintText.setText("Your video is being exported");
                copyHashtagView.setVisibility(View.GONE);
            }
        }


        /**
         * Reopens the template gallery with the photos now in the panel, capped at 5, and passes
         * the operation set; nothing happens during export.
         */
        public final void openGalleryFromPanel(PhotoPanel panel) {
            if (isExportingVideo) {
                return;
            }
            // Returning from the gallery restarts playback through onResume.
            isResumePlaying = true;
            isFirstOpen = false;
            // Empty entries in the preview list are empty slots and are left out, e.g.
            // ["a.jpg","","b.jpg"] becomes ["a.jpg","b.jpg"].
            List<String> filePathList = new ArrayList<>();
            for (String path : panel.getPreviewUrlList()) {
                if (!TextUtils.isEmpty(path)) {
                    filePathList.add(path);
                }
            }

            ModuleServiceMgr.getService(IGalleryService.class)
                    .openGalleryForTemplate(getActivity(),
                            mViewModelMast.getMusicOutParams(),
                            null,
                            new MaterialInfo(),
                            new GalleryOutParams(filePathList,true,false),
                            mViewModelMast.getDefaultImageList(),
                            5,
                            IGalleryService.TemplateType.Lyric,
                            mViewModelMast.getTemplate(),
                            1,
                            mViewModelMast.getCategoryId(),
                            mViewModelMast.getCategoryName(),
                            "edit_page",
                            mViewModelMast.getFromPos(),
                            operation,
                            mViewModelMast.getFrom(),
                            false);

        }

        /**
         * Reports the edit event, then offers gallery or crop for the tapped photo; gallery
         * records "picture" and reopens the picker, crop starts the crop module with the photo,
         * its index and editor arguments.
         */
        public final void showPhotoOptions(final String file, View itemView, final int index, final PhotoPanel panel) {
            PhotoOptionHelper.INSTANCE.reportTemplateEditEvent(requireContext(),
                    mViewModelMast.getTemplate(),
                    mViewModelMast.getCategoryId(),
                    mViewModelMast.getCategoryName());

            PhotoOptionHelper.INSTANCE.showOptionDlg(requireActivity().getSupportFragmentManager(), panel, index, new ConfirmDialogListener() {
                @Override
                public void onGalleryClick() {
                    operation.add("picture");
                    openGalleryFromPanel(panel);
                    mViewModelMast.trackAlbumPageEnter();
                }

                @Override
                public void onCropClick() {
                    ICropModuleService cropModuleService = ModuleServiceMgr.getService(ICropModuleService.class);
                    Bundle bundle = PhotoOptionHelper.INSTANCE.buildEditorArguments(panel,
                            5,
                            0,
                            mViewModelMast.getMusicOutParams(),
                            mViewModelMast.getDefaultImageList(),
                            IGalleryService.TemplateType.Lyric,
                            mViewModelMast.getTemplate(),
                            mViewModelMast.getCategoryId(),
                            mViewModelMast.getCategoryName(),
                            mViewModelMast.getFromPos(),
                            operation,
                            mViewModelMast.getFrom());

                    // The arguments are built first; without a crop service the click simply does
                    // nothing.
                    if (cropModuleService == null) {
                        return;
                    }
                    cropModuleService.actionStartCropAfterGoGallery(requireActivity(), file, index, bundle);
                }
            });
        }

        /**
         * Null checks let this run while the player is not ready.
         */
        public final void pausePlayer() {
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().pause();
            }
        }

        /**
         * A seek to the start 300 ms later, giving the engine time to take the new music before
         * playback is repositioned.
         */
        public final void scheduleSeekReset() {
            mHandler.postDelayed(() -> seekToStart(),
                    300L);
        }

        /**
         * Opens the top music picker unless export runs or the last tap was under 1000 ms ago;
         * "more" is recorded and playback restarts on return.
         */
        public final void pickMusic(MusicPanel musicPanel) {
            if (isExportingVideo) {
                return;
            }
            if (ClickUtils.isFastClick(1000)) {
                return;
            }
            operation.add("more");
            isResumePlaying = true;
            IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
            if (musicSelectService != null) {
                musicSelectService.startTopMusicSelectActivity(getActivity(), true,
                        mViewModelMast.getEditorType(), mViewModelMast.getMusicPath(),
                        10000, mViewModelMast.getVideoDuration(), new MusicSelectListener() {
                            @Override
                            public void onSelectMusic(MediaItem mediaItem, int startPos, int endPos, String lrcPath) {
                                // The chosen clip range is applied as both the music and the theme
                                // lyric, then playback returns to the start.
                                mViewModelMast.applyMusic(mediaItem.path, startPos, endPos, lrcPath, -1L);
                                mViewModelMast.applyThemeLyric(mediaItem.path, startPos, endPos, lrcPath);
                                scheduleSeekReset();
                                mViewModelMast.setMusicId2(mediaItem.mediaId);
                                mViewModelMast.setMusicName2(mediaItem.title);
                                operation.add("music");
                                mViewModelMast.trackMusicLibraryResult();
                                // The media id is parsed as a long to find the local row; without
                                // a row the panel shows no selection (-1).
                                TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(Long.parseLong(mediaItem.mediaId));
                                musicPanel.setSelectedMusicId(topMusic != null ? topMusic.getId() : -1L);
                            }

                            @Override
                            public void onSelectMusic(MediaItem mediaItem) {
                            }
                        });
            }
        }

        /**
         * Builds the reward dialog with the helper's formatted title and the subscription flag,
         * routing watch clicks and dismissal back into this holder.
         */
        public final void showWatermarkRewardDialog() {
            String title = watermarkHelper.formatDialogTitle(ContextHolder.getContext().getString(R.string.str_watermark_reward_dialog_title));
            BaseRewardDialogFragment rewardDialog = RewardDialogFragment.newInstance(title,
                    "logo",
                    SubscriptionConfig.getRemoteValue().isWatermarkOpen());
            rewardDialog.setRewardClickListener(this::onRewardWatchClick);
            rewardDialog.setRewardDismissListener(this::onRewardDismiss);
            rewardDialog.show(requireFragmentManager(), "rewardWatermark");
        }

        /**
         * Applies a track from startTimeMs to the full video duration, e.g. 0 to the duration when
         * called from the reset; the stream is deactivated around the change and reactivated
         * afterwards, then the seek reset and tracking follow.
         */
        public final void applyMusic(String filePath, String opName, String musicId, String musicTitle, int startTimeMs, String lyricPath) {
            pausePlayer();
            if (playerFragment != null) {
                // The player stream is taken down before the engine changes the audio and brought
                // back after.
                playerFragment.onPlayerDeactiveStream();
            }

            mViewModelMast.applyMusic(filePath, startTimeMs, mViewModelMast.getVideoDuration(), lyricPath, -1L);
            mViewModelMast.applyThemeLyric(filePath, startTimeMs, mViewModelMast.getVideoDuration(), lyricPath);
            mViewModelMast.setMusicId2(musicId);
            mViewModelMast.setMusicName2(musicTitle);
            mViewModelMast.setMusicPath(filePath);
            operation.add(opName);

            if (playerFragment != null) {
                playerFragment.onPlayerActiveStream();
            }
            scheduleSeekReset();
            mViewModelMast.trackMusicLibraryResult();
        }

        /**
         * Makes the player the engine's player API and stores the frame and source sizes it
         * reports; each callback returns early while the view model, engine, data API or playback
         * data is null.
         */
        public final void setupPlayerViewListener() {
            mViewModelMast.getEngine().setPlayerApi(playerFragment);
            playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
                @Override
                public void onFirstInitSuccess() {
                }

                @Override
                public void onFrameSizeGet(int videoFrameWidth, int videoFrameHeight) {
                    if (mViewModelMast == null || mViewModelMast.getEngine() == null || mViewModelMast.getEngine().getDataApi() == null || mViewModelMast.getEngine().getDataApi().getPlaybackData() == null)
                        return;
                    mViewModelMast.getEngine().getDataApi().getPlaybackData().setFrameSize(videoFrameWidth, videoFrameHeight);
                }

                @Override
                public void onStreamSizeInit(int width, int height) {
                    if (mViewModelMast == null || mViewModelMast.getEngine() == null || mViewModelMast.getEngine().getDataApi() == null || mViewModelMast.getEngine().getDataApi().getPlaybackData() == null)
                        return;
                    mViewModelMast.getEngine().getDataApi().getPlaybackData().setSourceSize(width, height);

                    // Once the source size is known the display region is computed with no bottom
                    // margin and applied as the post rect.
                    setPlayerBottomMargin(0, true);
                }
            });
        }

        /**
         * The EditorPanelView methods from here down have empty bodies, and the two height getters
         * return 0.
         */
        @Override
        public void setFullScreen(boolean isFull) {

        }

        @Override
        public void setPlaying(boolean isPlaying) {

        }

        @Override
        public void bindView(View view) {

        }

        @Override
        public void onPanelHide() {

        }

        @Override
        public void onPanelShow() {

        }

        @Override
        public void setTotalProgress(int progress) {

        }

        @Override
        public void setProgress(int progress) {

        }

        @Override
        public void setTopTranslation(int translation) {

        }

        @Override
        public void setBottomTranslation(int translation) {

        }

        @Override
        public int getTopHeight() {
            return 0;
        }

        @Override
        public void setBottomBarVisibility(int visibility) {

        }

        @Override
        public void dismissYesNo() {

        }

        @Override
        public void setTopBarVisibility(int visibility) {

        }

        @Override
        public int getBottomHeight() {
            return 0;
        }

        @Override
        public void setTopMargin(int topMargin) {

        }

        @Override
        public void setContentTopMargin(int topMargin) {

        }

    }



}
