/*
 * Runs the camera capture screen. init reads the launch arguments from the fragment, reports the
 * shooting-entry event, initialises the camera and builds the swap, record, clip, sticker, filter,
 * music and beauty sub-presenters. Each sub-presenter gets an anonymous context whose getters read
 * this object's fields at call time. Sub-presenters therefore see the preview view only after
 * bindPreviewView, and see null again after onDestroy. bindPreviewView, onPause and onDestroy use
 * sub-presenters that exist only after init. View events arrive through PreviewListenerImpl, which
 * sends each click target to the matching sub-presenter, and its TouchListenerImpl turns gestures
 * into camera filter, zoom, exposure, focus and doodle calls.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.moblle.camera.api.CameraProImpl;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.moblle.camera.api.focus.FocusController;
import com.selterel.moblle.camera.api.sticker.StickerAPI;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.FilterPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.IRecordPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.ISubPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.PreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.RecordControl;
import com.selterel.garvotia.module.tool.camera.record2.present.StickerPresenter2;
import com.selterel.garvotia.module.tool.camera.record2.present.CameraPreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.LinkedList;
import java.util.List;

/**
 * This is the main presenter of the Camera-Capture module.
 * It controls Camera and UIs, and creates the sub-presenters.
 * This class also provide APIs for sub-presenters.
 */
public class CameraPresentImpl implements PreviewPresenter {

    public static final String TAG = "CameraPresentImpl";
    /**
     * Created when the object is constructed, so it is never null. init initialises it with the
     * activity before any sub-presenter is built.
     */
    public ICameraPro cameraPro = new CameraProImpl();
    public FragmentActivity activity;
    public CameraPreviewPresenter clipPresenter;
    public StickerPresenter2 stickerPresenter;
    public FilterPresenter filterPresenter;
    public IRecordPresenter beautyPresenter;

    public ISubPresenter swapPresenter;
    public RecordControl recordPresenter;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this presenter. It is used only for the delayed opening of the sticker panel.
     */
    public Handler handler = new Handler();

    public IMusicPresentHelper musicPresenter;

    public MusicOutParams musicParams;

    public ToolActivitiesParams activityParams;

    /**
     * Read from the arguments when present, otherwise replaced with a new MaterialInfo at the end
     * of the argument handling, so it is non-null once init returns.
     */
    public MaterialInfo materialInfo;

    /**
     * Value reported for ttidHex, hashTag and musicId when the launch arguments supply nothing for
     * them.
     */
    private final static String DEFAULT_NONE = "none";


    @Override
    public void init(Fragment fragment) {

        // Entry time. The Back handling in PreviewListenerImpl compares against it to ignore
        // presses in the first 2000 ms while the preview has not started.
        startTime = System.currentTimeMillis();
        activity = fragment.getActivity();
        Bundle bundle = fragment.getArguments();
        // When the fragment has no arguments, no parameters are read and no entry event is
        // reported. materialInfo is still defaulted below.
        if (fragment.getArguments() != null) {
            // Each Parcelable is stored under its class's fully qualified name. A missing key
            // leaves the field null.
            musicParams = fragment.getArguments().getParcelable(MusicOutParams.class.getName());
            activityParams = fragment.getArguments().getParcelable(ToolActivitiesParams.class.getName());
            materialInfo = fragment.getArguments().getParcelable(MaterialInfo.class.getName());
            String from = bundle.getString("from");
            String ttidHex = DEFAULT_NONE;
            String hashTag = DEFAULT_NONE;
            String musicId = DEFAULT_NONE;
            // Stays "unknown" unless a music file path was given and the media item's source is 1
            // or 2.
            String musicType = "unknown";
            if (activityParams != null) {
                if (!TextUtils.isEmpty(activityParams.ttidHex)) {
                    ttidHex = activityParams.ttidHex;
                }
                if (!TextUtils.isEmpty(activityParams.hashTag)) {
                    hashTag = activityParams.hashTag;
                }
            }
            // Only a non-empty music file path triggers the lookup. The returned media item
            // supplies musicId and, through its source, musicType.
            if (musicParams != null && !TextUtils.isEmpty(musicParams.mMusicFilePath)) {
                IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
                MediaItem mediaItem = musicSelectService.getMediaItemByPath(activity, musicParams.mMusicFilePath);
                musicId = mediaItem.mediaId;
                // 1: 在线音乐, 2: 用户本地音乐
                switch (mediaItem.from) {
                    case 1:
                        musicType = "online_music";
                        break;
                    case 2:
                        musicType = "user_music";
                        break;
                }
            }
            // A null or empty "from" is reported as "unknow". All other values default to "none"
            // or "unknown" as set above.
            if (!TextUtils.isEmpty(from)) {
                CameraRecordHelper.getInstance().reportShootingEnter(from, ttidHex, musicId, hashTag, musicType);
            } else {
                CameraRecordHelper.getInstance().reportShootingEnter("unknow", ttidHex, musicId, hashTag, musicType);
            }
        }

        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        // Must run before the sub-presenters are created, because CameraSwapHelperImpl registers a
        // listener on the camera's basic API in its constructor.
        cameraPro.init(activity);

        // Sub-presenters are built in this order. A getter that reads a field not yet assigned,
        // such as filterPresenter here, returns null if it is called during construction. Such
        // getters only become valid once init has finished.
        swapPresenter = new CameraSwapHelperImpl(new ISubPresenter.ISubPresenterContext() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public FilterPresenter getFilterPresenter() {
                return filterPresenter;
            }
        });

        // Its clip-presenter and music-presenter getters return fields that are assigned later in
        // this method. Its activity getter reads the activity stored at the start of init.
        recordPresenter = new RecordPresenter(new RecordControl.RecordPageHost() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public MaterialInfo getMaterial() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewPresenter getClipPresenter() {
                return clipPresenter;
            }

            @Override
            public ToolActivitiesParams getToolActivitiesParams() {
                return getActivityParams(CameraPresentImpl.this);
            }

            @Override
            public IMusicPresentHelper getMusicPresenter() {
                return musicPresenter;
            }

            @Override
            public Activity getActivity() {
                return getActivity3(CameraPresentImpl.this);
            }
        });


        // The beauty and music presenters this context returns are created further down, so they
        // are null until init completes.
        clipPresenter = new CameraPreviewPresenterImpl(new CameraPreviewPresenter.CameraPreviewContext() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public IRecordPresenter getBeautyPresenter() {
                return beautyPresenter;
            }

            @Override
            public IMusicPresentHelper getMusicPresenter() {
                return musicPresenter;
            }
        });



        // Sticker presenter context. Material and params come from the static accessors, so later
        // reassignments of those fields are visible to it.
        stickerPresenter = new StickerPresentHelperImpl(new StickerPresenter2.PresentRequest() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewPresenter getCameraPreviewPresenter() {
                return clipPresenter;
            }

            @Override
            public ToolActivitiesParams getParams() {
                return getActivityParams(CameraPresentImpl.this);
            }

            @Override
            public IMusicPresentHelper getMusicHelper() {
                return musicPresenter;
            }

            @Override
            public FragmentActivity getActivity() {
                return getActivity3(CameraPresentImpl.this);
            }
        });

        // swapPresenter calls getFilterPresenter() on this presenter's context when a camera swap
        // succeeds.
        filterPresenter = new FilterPresentHelperImpl(new FilterPresenter.FilterHost() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewPresenter getCameraPreviewPresenter() {
                return clipPresenter;
            }

            @Override
            public ToolActivitiesParams getParams() {
                return getActivityParams(CameraPresentImpl.this);
            }

            @Override
            public FragmentActivity getActivity() {
                return getActivity3(CameraPresentImpl.this);
            }
        });

        // The only context that exposes recordPresenter.
        musicPresenter = new MusicPresentHelperImpl(new IMusicPresentHelper.IMusicPresentContext() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return cameraPro;
            }

            @Override
            public RecordControl getRecordControl() {
                return recordPresenter;
            }

            @Override
            public CameraPreviewPresenter getClipPresenter() {
                return clipPresenter;
            }

            @Override
            public FragmentActivity getActivity() {
                return getActivity3(CameraPresentImpl.this);
            }
        });

        // Beauty presenter, reached from the clip presenter's context and from the beauty click
        // targets and sliders.
        beautyPresenter = new CameraBeautyPresenter(new IRecordPresenter.IRecordPresenterContext() {
            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraApi() {
                return cameraPro;
            }

            @Override
            public MaterialInfo getMaterial() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewPresenter getClipPresenter() {
                return clipPresenter;
            }

            @Override
            public ToolActivitiesParams getToolActivitiesParams() {
                return getActivityParams(CameraPresentImpl.this);
            }

            @Override
            public FragmentActivity getActivity() {
                return getActivity3(CameraPresentImpl.this);
            }
        });

    }

    /**
     * Empty: activity results are not forwarded to any sub-presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public ICameraPreviewView.PreviewListener previewListener;

    /**
     * Lazily creates one PreviewListenerImpl and returns the same instance on every later call.
     * This keeps the camera-swap throttle timestamp it holds shared across all callers.
     */
    @Override
    public ICameraPreviewView.PreviewListener getPreviewListener() {
        if (previewListener == null) {
            previewListener = new PreviewListenerImpl(this);
        }
        return previewListener;
    }

    public long startTime;


    /**
     * 绑定预览View
     * <p>
     * 同时加载Filter,Music等信息
     */
    @Override
    public void bindPreviewView(ICameraPreviewView cameraView) {
        // Assigned first because the sub-presenter calls below reach the view through their
        // contexts' getPreviewView().
        previewView = cameraView;
        cameraPro.getBasicApi().bindPreview(previewView.getRootLayout());
        swapPresenter.onViewBound();
        filterPresenter.init();

        // On a successful focus the view shows focus at the reported point. Both onFailed and
        // onSuccess reset the view, and onFinish does nothing.
        cameraPro.getFocusApi().setFocusCallback(new FocusController.FocusCallback() {
            @Override
            public void onFocusSuccess(float x, float y ) {
                previewView.onTouchFocus(x, y );
            }

            @Override
            public void onFailed(String error) {
                previewView.resetView();
            }

            @Override
            public void onSuccess(Object result) {
                previewView.resetView();
            }

            @Override
            public void onFinish() {
            }
        });

        stickerPresenter.start();

        // Restores the music chosen at launch. musicParams is null when the arguments lacked it.
        musicPresenter.restoreMusic(musicParams);

        // With a non-empty ttidHex, the sticker panel is opened 1000 ms later through
        // delayedRunnable. onDestroy removes the pending post.
        if (activityParams != null && !TextUtils.isEmpty(activityParams.ttidHex)) {
            handler.postDelayed(delayedRunnable, 1000L);
        }

    }

    @Override
    public StickerPresenter2.PresentRequest getRequest() {
        // Returns the sticker presenter's own request object.
        return stickerPresenter.getRequest();
    }

    /**
     * Checks clipPresenter for null before opening the sticker panel.
     */
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            if (clipPresenter != null) {
                clipPresenter.openStickerPanel();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Tears down the sub-presenters and releases the camera's basic API.
        swapPresenter.onDestroy();
        stickerPresenter.onDestroy();
        beautyPresenter.onDestroy();
        // Cancels a pending sticker-panel opening so it cannot run after teardown.
        handler.removeCallbacks(delayedRunnable);
        // From here every context's getPreviewView() returns null, including during the music and
        // clip presenter teardown below.
        previewView = null;
        musicPresenter.onDestroy();
        // Reports a "back" operation on every destroy, whatever caused it.
        CameraRecordHelper.getInstance().reportShootingOperation("back");
        cameraPro.getBasicApi().onDestroy();
        clipPresenter.onDestroy();
    }

    @Override
    public void onPause() {

        // If a recording is in progress when the screen pauses, the record control is marked
        // pressed and the recorded-clip buttons are shown.
        ICameraMgr.RecordState recordState = cameraPro.getRecordApi().getRecordState();
        if (recordState == ICameraMgr.RecordState.Ing) {
            recordPresenter.setPressed(true);
            clipPresenter.showRecordedButtons();
        }

        // Stops the player first, then acts on the play state. Preview leads to pausePreview,
        // AutoPause leads to pauseMusic, and any other state gets nothing further. The camera's
        // basic API is paused last.
        musicPresenter.stopPlayer();
        IMusicPresentHelper.PlayState playState = musicPresenter.getPlayState();
        if (playState == IMusicPresentHelper.PlayState.Preview) {
            musicPresenter.pausePreview();
        } else if (playState == IMusicPresentHelper.PlayState.AutoPause) {
            musicPresenter.pauseMusic();
        }
        cameraPro.getBasicApi().onPause();

    }

    @Override
    public void onResume() {
        // Only the camera is resumed; music playback is not restarted here.
        cameraPro.getBasicApi().onResume();
    }

    @Override
    public void release() {
        // recordPresenter is null before init, so calling release earlier does nothing.
        if (recordPresenter != null) {
            recordPresenter.uploadMaterialStats();
        }
    }

    /**
     * Routes preview-view events. It keeps an explicit presenter reference and also reads outer
     * fields directly, for example in the Test case and in getActivity3 calls.
     */
    public class PreviewListenerImpl implements ICameraPreviewView.PreviewListener {

        private final CameraPresentImpl presenter;

        public PreviewListenerImpl(CameraPresentImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onTargetClick(ICameraPreviewView.ClickTarget target, Object o, Object o1) {
            // Targets not listed here fall to default and are ignored.
            switch (target) {
                case Test:
                    musicPresenter.loadTestMusic();
                    break;
                case Back:
                    // Example: preview state None and Back pressed 1500 ms after init, so the
                    // press is ignored. At 2500 ms the normal handling below runs.
                    if (presenter.cameraPro.getPreviewApi().getPreviewState() == ICameraMgr.PreviewState.None) {
                        // 预览未启动且刚进入页面2秒内，忽略返回
                        if (System.currentTimeMillis() - startTime < 2000) {
                            return;
                        }
                    }
                    // The clip presenter gets the press first, and a true result ends handling.
                    // Otherwise recording resumes when clips exist, or the activity finishes when
                    // none do.
                    if (presenter.clipPresenter.onBackPressed()) {
                        break;
                    }
                    if (presenter.cameraPro.getRecordApi().getClipSet().getClips().size() > 0) {
                        presenter.previewView.getRecordControl().resumeRecord();
                    } else {
                        getActivity3(presenter).finish();
                    }
                    break;
                case BackCheckSure:
                    // BackCheckSure hands startRecord a FinishRunnable that finishes the activity.
                    // BackCheckCancel passes null instead.
                    presenter.previewView.getRecordControl().startRecord(new FinishRunnable(this));
                    break;

                case BackIcon:
                    // BackIcon skips both the startup guard and the clip presenter's back
                    // handling.
                    if (presenter.cameraPro.getRecordApi().getClipSet().getClips().size() > 0) {
                        presenter.previewView.getRecordControl().resumeRecord();
                    } else {
                        getActivity3(presenter).finish();
                    }
                    break;
                case BackCheckCancel:
                    presenter.previewView.getRecordControl().startRecord(null);
                    break;

                case Complete:
                    // Reports "next", stops recording, then stops the music player.
                    CameraRecordHelper.getInstance().reportShootingOperation("next");
                    presenter.recordPresenter.stop();
                    presenter.musicPresenter.stopPlayer();
                    break;
                case SpeedIcon:
                    CameraRecordHelper.getInstance().reportShootingOperation("speed");
                    // Sets delete-enabled to the opposite of the current delete mode.
                    presenter.previewView.getBottomButtons().setDeleteEnabled(!presenter.previewView.getBottomButtons().isDeleteMode());
                    break;
                case SpeedFast:
                case SpeedNormal:
                case SpeedSlow:
                case CountDownOff:
                case CountDown3:
                case CountDown5:
                    // Speed and countdown choices are forwarded to the record presenter with their
                    // payloads.
                    presenter.recordPresenter.onCameraClick(target, o, o1);
                    break;


                case CountDownIcon:
                    presenter.clipPresenter.openDurationPanel();
                    // Reports whether a music item is currently selected when the duration panel
                    // opens.
                    CameraRecordHelper.getInstance().reportTimeEnter(presenter.musicPresenter.getMediaItem() != null);
                    break;
                case CountDownClose:
                    presenter.clipPresenter.onBackPressed();
                    break;
                case BeautyIcon:
                case BeautyLevel:
                case BeautyCustom:
                case BeautyCustomBack:
                case BeautyClose:
                    presenter.beautyPresenter.onClick(target, o, o1);
                    break;
                case StickerClose:
                case StickerIcon:
                case StickerClear:
                case StickerTemplate:
                    presenter.stickerPresenter.onTargetClick(target, o, o1);
                    break;
                case MusicIcon:
                case MusicTitle:
                    // Every music target is forwarded unchanged to the music presenter's click
                    // listener.
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;
                case MusicDelete:
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;
                case MusicDeleteCheckSure:
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;

                case MusicDeleteCheckCancel:
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;

                case MusicTrimClose:
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;
                case MusicReselect:
                    presenter.musicPresenter.getClickListener().onClick(target, o, o1);
                    break;

                case SwapCamera:
                    // lastSwapTime starts at 0, so the first swap always passes, and afterwards at
                    // most one swap runs per 2000 ms. onQuickClick shares this timestamp. Example:
                    // a swap at time t, a press at t+1500 is ignored, a press at t+2100 swaps.
                    if (System.currentTimeMillis() - lastSwapTime > 2000) {
                        CameraRecordHelper.getInstance().reportShootingOperation("lens_switch");
                        presenter.swapPresenter.swapCamera();
                        lastSwapTime = System.currentTimeMillis();
                    }
                    break;
                case Filter:
                case FilterTemplate:
                case FilterClose:
                    presenter.filterPresenter.onTargetClicked(target, o, o1);
                    break;
                case DeleteClip:
                    // Toggles the record presenter's delete mode.
                    presenter.recordPresenter.toggleDeleteMode();
                    break;
                default:
                    break;
            }
        }

        public long lastSwapTime;

        @Override
        public void onTargetSelected(ICameraPreviewView.ClickTarget clickTarget) {
            // A selection is handled as a click with null payloads.
            onTargetClick(clickTarget, null, null);
        }

        @Override
        public IMusicPresentHelper.IMusicPresentCallback getMusicCallback() {
            // Hands the view the music presenter's click listener as its callback.
            return presenter.musicPresenter.getClickListener();
        }

        @Override
        public void onWhiteningChanged(int progress, boolean fromUser) {
            // Each beauty slider change goes to the beauty presenter together with the fromUser
            // flag.
            presenter.beautyPresenter.setWhite(progress, fromUser);
        }

        @Override
        public void onSmoothChanged(int progress, boolean fromUser) {
            presenter.beautyPresenter.setSmooth(progress, fromUser);
        }

        @Override
        public void onSlimChanged(int progress, boolean fromUser) {
            presenter.beautyPresenter.setSlim(progress, fromUser);
        }

        @Override
        public void onSwapCamera() {
            // Pauses music, sets the countdown remaining to the total recorded duration, and
            // reports the countdown setting with the current duration. A current duration equal to
            // the maximum is reported as -1. Example: max 15000 and current 15000 report -1, while
            // current 9000 reports 9000.
            presenter.musicPresenter.pauseMusic();
            int currentProgress = presenter.cameraPro.getRecordApi().getClipSet().getTotalDuration();
            presenter.previewView.getCountdownView().setCountdownRemaining(currentProgress);
            long currentDuration = presenter.recordPresenter.getCurrentDuration();
            if (currentDuration == presenter.recordPresenter.getMaxDuration()) {
                currentDuration = -1;
            }
            CameraRecordHelper.getInstance().reportTimeOperationResult(presenter.recordPresenter.getCountdownMillis(), currentDuration);
        }

        @Override
        public void onComplete() {
            // Example: max 60000 and total 59975, which is at least 59970, so recording stops
            // instead of starting another clip.
            if (presenter.cameraPro.getRecordApi().getClipSet().getTotalDuration() >= presenter.recordPresenter.getMaxDuration() - 30) {
                //录制已满时直接结束
                presenter.recordPresenter.stop();
                return;
            }
            // Trim and time reports are sent only for panels that are visible. All panels are then
            // closed before recording starts.
            CameraRecordHelper.getInstance().reportShootingOperation("shoot");
            if (presenter.previewView.getMusicView().isShow()) {
                CameraRecordHelper.getInstance().reportTrimOperation("record");
            }
            if (presenter.previewView.getCountdownView().isShow()) {
                CameraRecordHelper.getInstance().reportTimeOperation("record");
            }
            presenter.clipPresenter.closeAllPanels();
            presenter.recordPresenter.startRecording();
        }

        @Override
        public void onBackPressed() {
            // Delegates to the record presenter's onCountdownFinished.
            presenter.recordPresenter.onCountdownFinished();
        }

        @Override
        public void onStickerToggle(boolean isPress) {
            // During a countdown a toggle only cancels it. Otherwise the pressed state is updated,
            // and a toast appears when the total is below the first record limit. Example: limit
            // 3000 and total 2000 show the toast. The recorded buttons are shown in both branches.
            if (presenter.recordPresenter.isCountingDown()) {
                presenter.recordPresenter.cancelCountdown();
            } else {
                presenter.recordPresenter.setPressed(isPress);
                int currentProgress = presenter.cameraPro.getRecordApi().getClipSet().getTotalDuration();
                if (currentProgress < ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]) {
                    ToastUtils.showToastWithDuration(getActivity3(presenter), getActivity3(presenter).getResources().getString(R.string.str_tools_record_too_short),
                            Toast.LENGTH_SHORT);
                }
            }
            presenter.clipPresenter.showRecordedButtons();
        }

        @Override
        public void onZoomChanged(int progress, boolean causedByTouch) {
            // Example: music range start 5000 and progress 3000 give a record time of 8000.
            // Without touch, music pauses and the play progress becomes total recorded duration
            // plus progress. With touch, the auto-pause preview plays and "paused" is reported.
            presenter.recordPresenter.setCurrentDuration(progress);
            presenter.musicPresenter.setRecordTime(presenter.musicPresenter.getMusicRange()[0] + progress);
            if (!causedByTouch) {
                presenter.musicPresenter.pauseMusic();
                int start = presenter.cameraPro.getRecordApi().getClipSet().getTotalDuration();
                presenter.previewView.getMusicView().setPlayProgress(start + progress);
            } else {
                presenter.musicPresenter.playAutoPausePreview();
            }
            if (causedByTouch) {
                CameraRecordHelper.getInstance().reportTimeOperation("paused");
            }
        }

        @Override
        public CameraTouchView.TouchListener getTouchListener() {
            // Returns a new TouchListenerImpl on each call. All of them share this listener's swap
            // timestamp.
            return new TouchListenerImpl(this);
        }

        @Override
        public MaterialInfo getMaterial() {
            return getMaterialInfo(presenter);
        }

        @Override
        public String getMusicName() {
            // Returns the launch hashTag, or null when there were no activity params.
            if (getActivityParams(presenter) != null) {
                return getActivityParams(presenter).hashTag;
            }
            return null;
        }

        /**
         * Passed to startRecord on BackCheckSure; running it finishes the presenter's activity.
         */
        public class FinishRunnable implements Runnable {
            private final PreviewListenerImpl listener;

            public FinishRunnable(PreviewListenerImpl listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                getActivity3(listener.presenter).finish();
            }
        }

        public class TouchListenerImpl implements CameraTouchView.TouchListener {

            private final PreviewListenerImpl listener;

            public TouchListenerImpl(PreviewListenerImpl listener) {
                this.listener = listener;
            }

            @Override
            public void onIndexChanged(int index) {
                // An index outside the shown templates, including any index when the list is
                // empty, is ignored without a report.
                List<VidTemplate> templates = listener.presenter.filterPresenter.getShownTemplates();
                if (index < 0 || index >= templates.size()) {
                    return;
                }
                CameraRecordHelper.getInstance().reportShootingOperation("filter_select");
                VidTemplate template = templates.get(index);
                listener.presenter.cameraPro.getFilterApi().setTemplate(template);
                // The camera filter is set even when no view is bound. The view's filter tool is
                // updated only while previewView is non-null.
                if (listener.presenter.previewView != null) {
                    listener.presenter.previewView.getFilterTool().applyFilter(template);
                }
            }

            @Override
            public boolean canFreeze() {
                // Freezing is allowed only while the active sticker type is FreezeFrame.
                return listener.presenter.cameraPro.getStickerApi().getStickerType() == StickerAPI.StickerType.FreezeFrame;
            }

            @Override
            public void onZoomChanged(int progress, boolean fromUser) {
                listener.presenter.cameraPro.getFocusApi().setZoom(progress);
            }

            @Override
            public void onExposureChanged(float progress, boolean fromUser) {
                // The float cast truncates toward zero: 2.7 becomes 2 and -1.5 becomes -1. Only
                // changes from the user are reported.
                listener.presenter.cameraPro.getFocusApi().setExposureLevel((int) progress);
                if (fromUser) {
                    CameraRecordHelper.getInstance().reportShootingOperation("exposure");
                }
            }

            @Override
            public void onSlideProgress(float slidProgress, int clipIndex, int count) {
                // Passes the slide progress and clip index/count straight to the view's filter
                // tool.
                listener.presenter.previewView.getFilterTool().applyFilterAt(slidProgress, clipIndex, count);


                StringBuilder builder = new StringBuilder();
                builder.append("test:")
                        .append(slidProgress)
                        .append(" /start:").append(clipIndex).append(" /end:").append(count);

            }

            @Override
            public void onQuickClick(float x, float y) {
                // Shares the 2000 ms throttle with the SwapCamera target but sends no report.
                if (System.currentTimeMillis() - listener.getLastSwapTime() > 2000) {
                    listener.presenter.swapPresenter.swapCamera();
                    listener.setLastSwapTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onLongClick(float x, float y) {
                // If the clip presenter consumes the long press as a back action, no focus is
                // applied.
                if (listener.presenter.clipPresenter.onBackPressed()) {
                    return;
                }
                // Sets flash mode 50, centres exposure, then focuses at the touch point.
                listener.presenter.previewView.setFlashMode(50);
                CameraRecordHelper.getInstance().reportShootingOperation("focus");
                listener.presenter.cameraPro.getFocusApi().centerExposure();
                listener.presenter.cameraPro.getFocusApi().focusAt(x, y);
            }

            @Override
            public void onDoodleStart(LinkedList<Point> points) {
                // Start, move and end replace the doodle points, whereas onFreezeMove appends them
                // and onFreezeEnd resets the touch state.
                listener.presenter.cameraPro.getStickerApi().setDoodlePoints(points);
            }

            @Override
            public void onDoodleMove(LinkedList<Point> points) {
                listener.presenter.cameraPro.getStickerApi().setDoodlePoints(points);
            }

            @Override
            public void onDoodleEnd(LinkedList<Point> points) {
                listener.presenter.cameraPro.getStickerApi().setDoodlePoints(points);
            }

            @Override
            public void onFreezeMove(LinkedList<Point> points) {
                listener.presenter.cameraPro.getStickerApi().addDoodlePoints(points);
            }

            @Override
            public void onFreezeEnd() {
                listener.presenter.cameraPro.getStickerApi().resetTouch();
            }


        }

        public long getLastSwapTime() {
            return lastSwapTime;
        }

        public void setLastSwapTime(long lastSwapTime) {
            this.lastSwapTime = lastSwapTime;
        }
    }


    /**
     * The static accessors return the current field values at each call, which is how the
     * anonymous contexts see later updates.
     */
    public static FragmentActivity getActivity3(CameraPresentImpl presenter) {
        return presenter.activity;
    }

    public static ToolActivitiesParams getActivityParams(CameraPresentImpl presenter) {
        return presenter.activityParams;
    }

    public static MaterialInfo getMaterialInfo(CameraPresentImpl presenter) {
        return presenter.materialInfo;
    }

    /**
     * Null before bindPreviewView and after onDestroy.
     */
    public ICameraPreviewView previewView;

    public static long getStartTime(CameraPresentImpl presenter) {
        return presenter.startTime;
    }
}
