/*
 * Hosts a SurfaceView preview and drives an XYMediaPlayer over a session stream opened on the
 * current project's storyboard. The first surfaceChanged creates a "playerInit" HandlerThread and
 * starts a 100 ms poll. Once setStoryBoardReady(true) has been called, the poll posts
 * init1CreatePlayer to that thread. Later surface changes, onPlayerActiveStream and
 * forceSurfaceChange post init2CreatePlayer instead, which reopens the stream, rebinds the display
 * and resumes from the last reported position. Player events return on the main thread through
 * PlaybackHandler and pass through blockCheck, which drops progress reports while a seek is
 * pending. PlayerControl, DisplayControl and EngineWork are lazily built views over the shared
 * player field, and releasePlayer tears everything down on the worker thread once the activity
 * finishes.
 */
package com.selterel.mobile.engineapi.player;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.privatra.jallarix.common.AppPreferences;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.lorlavia.mobile.project.ProjectConfig;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.RefreshWork;
import com.selterel.mobile.engineapi.moudle.LoggingThreadPoolExecutor;
import com.selterel.mobile.engineapi.view.PlayerProgressLayout;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class EditPlayerFragment extends Fragment implements SurfaceHolder.Callback, IPlayerApi {

    /**
     * Log tag used by every AppLogger call in this class.
     */
    public final static String TAG = "EditPlayerFragment";

    /**
     * Starts from ProjectConfig.hdSupported, but onCreateView overwrites it with the "pref_encode"
     * preference.
     */
    public volatile boolean bHDSupported = ProjectConfig.hdSupported;

    /**
     * Volatile because surface callbacks write it on the main thread while init1CreatePlayer and
     * init2CreatePlayer read it on the playerInit thread.
     */
    private volatile SurfaceHolder mSurfaceHolder;
    /**
     * Rotation in degrees, reduced modulo 360 by setRotation; it feeds the display context and
     * makes getAspect swap width and height.
     */
    private int mRotate = 0;  //旋转角度
    /**
     * Null until init1CreatePlayer or createProjectStream reads the project's stream size, so
     * getAspect and isUseKeyFrameSeek need one of those to have run.
     */
    private MSize mStreamSize; //可以视为原始视频的大小
    /**
     * Created on the playerInit thread but read from main-thread callbacks and controls; it is
     * null before init1CreatePlayer and after releasePlayer, hence the null checks in most control
     * methods.
     */
    private volatile XYMediaPlayer mXYMediaPlayer = null;
    /**
     * Main-looper handler handed to the player in initPlayer so that player events arrive on the
     * UI thread.
     */
    public PlaybackHandler mPlaybackHandler = null;
    public volatile int mDecoderType;

    private ProjectManager mProjectMgr;
    /**
     * Cached copy of the storyboard used when bNeedDuplicate is set; releasePlayer calls unInit on
     * it and clears it.
     */
    private QStoryboard playStoryBoard;

    private EditPlayerViewSizeListener playerViewSizeListener;

    private EditPlayerStatusListener playerStatusListener;
    /**
     * Last progress that passed blockCheck; init2CreatePlayer seeks back to it after rebuilding
     * the stream.
     */
    private int playerStatusListenerProgress;


    /**
     * Poll that waits for storyboard readiness; it is disposed once ready, in releasePlayer and in
     * onDestroy.
     */
    private Disposable mDisposable;


    /**
     * True only between onResume and onPause; init2CreatePlayer does nothing while it is false.
     */
    private boolean isResume;


    private PlayerProgressLayout mPreviewLayout;

    /**
     * Seek-blocking state set by PlayerControl.seek and cleared by blockCheck when a callback
     * reports exactly seekBlockProgress.
     */
    private boolean blockPlayerProgress;

    private boolean willPlayAfterSeek;
    private int seekBlockProgress;
    /**
     * Built in init1CreatePlayer; until then seek requests are skipped.
     */
    private PlayerSeekTask seekThread;

    /**
     * When true, onPlayerStop seeks to 0 and plays again.
     */
    private boolean isLooping = false;
    private boolean isExporting;

    private final LinkedBlockingQueue<Runnable> runnableLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Core size 0, maximum 1 and an unbounded queue means ThreadPoolExecutor keeps at most one
     * worker, so queued tasks run one at a time in order; the worker exits as soon as the queue
     * empties because keep-alive is 0.
     */
    private final LoggingThreadPoolExecutor threadPoolExecutor = new LoggingThreadPoolExecutor(
            0,
            1,
            0L,
            TimeUnit.SECONDS,
            runnableLinkedBlockingQueue);

    /**
     * Pushes display rects to the player; it shares the single-worker executor with the seek task.
     */
    private final RefreshWork<QRect> displayRectRefreshWork = new RefreshWork<QRect>(threadPoolExecutor) {
        @Override
        public void onRefresh(QRect rect) {
            // The player may not exist yet or may already be released when a queued refresh runs.
            if (mXYMediaPlayer != null) {
                mXYMediaPlayer.setDisplayRect(rect);
            }
        }
    };

    private EngineContext mAppContext = null;
    private Mode mode;

    /**
     * Optional screen rect from setPostRect or updateDisplayRect; init1CreatePlayer and
     * init2CreatePlayer use it instead of the full preview layout size.
     */
    private QRect postRect;

    /**
     * Polled by the interval started in surfaceChanged; player creation waits until this becomes
     * true.
     */
    private volatile boolean isStoryBoardReady = false;
    /**
     * When true, getStoryboard hands out a one-time copy instead of the project's own storyboard.
     */
    private volatile boolean bNeedDuplicate = false;
    private QSessionStream sessionStream = null;
    private QDisplayContext displayContext = null;

    /**
     * Handler on the "playerInit" thread created by the first surfaceChanged; it is null before
     * that and after releasePlayer, which makes init2CreatePlayer, onPlayerActiveStream and
     * forceSurfaceChange no-ops.
     */
    private volatile Handler playerOperateHandler;

    /**
     * Example: seek(5000, true) sets the block with target 5000; a callback at 4800 returns true
     * and is dropped, while the callback at 5000 clears the block, calls play and returns false so
     * it is reported. Only an exact match ends the block.
     */
    private boolean blockCheck(int progress) {
        if (blockPlayerProgress && seekBlockProgress == progress) {
            blockPlayerProgress = false;
            //这里需要检测是否需要播放
            if (willPlayAfterSeek) {
                getPlayerControl().play();
            }
        }
        return blockPlayerProgress;
    }

    /**
     * Opens a fresh session stream only when a project and a display context exist; otherwise the
     * old stream is kept and the listener is not told.
     */
    private void createProjectStream() {
        ProjectSession projectInfo = mProjectMgr.getCurrentProject();
        if (projectInfo != null && displayContext != null) {
            // The stream size is re-read so getAspect follows the current project.
            mStreamSize = new MSize(projectInfo.projectItem.streamWidth, projectInfo.projectItem.streamHeight);
            EffectHelper.refreshStoryboard(projectInfo.storyboard);
            sessionStream = new QSessionStream();
            QSessionStreamOpenParam param = new QSessionStreamOpenParam();
            param.mDecoderUsageType = 4;
            param.mFrameSize.mWidth = 0;
            param.mFrameSize.mHeight = 0;
            // The render target matches the preview layout's size at the time of the call.
            param.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
            param.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
            param.mResampleMode = displayContext.getResampleMode();
            param.mRotation = displayContext.getRotation();
            sessionStream.open(1, getStoryboard(), param);
            if (streamRecreateListener != null) {
                streamRecreateListener.onStreamRecreated();
            }
        }
    }


    /**
     * Example: for a 1920x1080 stream the result is 1.777, or 0.5625 when isRotated90(mRotate) is
     * true; multiplying by 1f forces float division.
     */
    private float getAspect() {

        if (RangeConverter.isRotated90(mRotate)) {
            return mStreamSize.height * 1f / mStreamSize.width;
        } else {
            return mStreamSize.width * 1f / mStreamSize.height;
        }
    }


    /**
     * Resolves the storyboard for the current mode and returns null when there is no project, or
     * when SlidePrj has no slide session. With bNeedDuplicate set, a cached copy is returned
     * before the project is even looked up.
     */
    private QStoryboard getStoryboard() {
        if (playStoryBoard != null && bNeedDuplicate) {
            return playStoryBoard;
        }

        ProjectSession projectInfo = mProjectMgr.getCurrentProject();
        if (projectInfo == null) {
            return null;
        }
        QStoryboard storyboard = null;

        switch (mode) {
            case Project:
                storyboard = projectInfo.storyboard;
                break;
            case SlidePrj:
                if (projectInfo.slideShowSession == null) {
                    return null;
                }
                // In SlidePrj mode with duplication, the slide session's own duplicate becomes the
                // cache; this path runs only while the cache is still empty.
                if (bNeedDuplicate) {
                    this.playStoryBoard = projectInfo.slideShowSession.DuplicateStoryboard();
                } else {
                    return projectInfo.slideShowSession.GetStoryboard();
                }
                break;
            default:
                storyboard = projectInfo.storyboard;
        }
        if (!bNeedDuplicate) {
            return storyboard;
        } else {
            // The copy is made once, and later calls return it through the early exit at the top
            // of the method.
            if (playStoryBoard == null && storyboard != null) {
                this.playStoryBoard = new QStoryboard();
                storyboard.duplicate(playStoryBoard);
            }
            return playStoryBoard;
        }
    }


    /**
     * Runs on the playerInit thread once the storyboard is ready. For Project and SlidePrj it
     * builds the display context and stream; any other mode leaves both null before initPlayer
     * runs.
     */
    private void init1CreatePlayer() {
        long start = System.currentTimeMillis();
        mXYMediaPlayer = new XYMediaPlayer();
        // Display stays off during setup and is switched on only after initPlayer.
        mXYMediaPlayer.enableDisplay(false);
        mPlaybackHandler = new PlaybackHandler(Looper.getMainLooper(), this);
        switch (mode) {

            case Project:
            case SlidePrj:
                ProjectSession projectInfo = mProjectMgr.getCurrentProject();
                if (projectInfo != null) {
                    if (projectInfo.projectItem != null) {
                        mStreamSize = new MSize(projectInfo.projectItem.streamWidth, projectInfo.projectItem.streamHeight);
                        if (playerViewSizeListener != null) {
                            playerViewSizeListener.onStreamSizeInit(mStreamSize.width, mStreamSize.height);
                        }
                    }
                    EffectHelper.refreshStoryboard(projectInfo.storyboard);
                }
                // A new QRect is built from postRect, or the full preview area is used when no
                // post rect has been set.
                QRect rect = postRect == null ? new QRect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight()) : new QRect(postRect);
                this.displayContext = new QDisplayContext(rect, rect, 0, mRotate, 0,
                        65537, 1);

                displayContext.setSurfaceHolder(mSurfaceHolder);

                sessionStream = new QSessionStream();
                QSessionStreamOpenParam param = new QSessionStreamOpenParam();
                param.mDecoderUsageType = RangeConverter.getDecodeMode();
                param.mFrameSize.mWidth = 0;
                param.mFrameSize.mHeight = 0;
                param.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                param.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                param.mResampleMode = displayContext.getResampleMode();
                param.mRotation = displayContext.getRotation();
                // High-fps projects ask for 50 fps; otherwise the parameter default is kept.
                if (projectInfo != null && projectInfo.highFps) {
                    param.mFps = 50;
                }
                sessionStream.open(1, getStoryboard(), param);
                break;
            default:
                break;
        }
        QEngine engine = mAppContext.getEngine();
        if (mXYMediaPlayer != null) {
            // The seek task gets this player and the same single-worker executor as
            // displayRectRefreshWork.
            seekThread = new PlayerSeekTask(mXYMediaPlayer, threadPoolExecutor, false);
            mXYMediaPlayer.initPlayer(sessionStream, mPlaybackHandler, 0, engine, displayContext);
            mXYMediaPlayer.enableDisplay(true);
        }
        if (playerViewSizeListener != null) {
            playerViewSizeListener.onFirstInitSuccess();
        }
        AppLogger.log(TAG, "init1CreatePlayer: " + (System.currentTimeMillis() - start));
    }


    /**
     * Example: a 640x480 stream (307200 pixels) returns true without "pref_encode" because it
     * exceeds 480*480 = 230400, but false with it because it is below 1280*720 = 921600.
     */
    private boolean isUseKeyFrameSeek() {
        boolean encode = AppPreferences.getInstance().getBoolean("pref_encode", false);
        if (!encode && mStreamSize.width * mStreamSize.height <= 480 * 480) {
            return false;
        }
        if (encode && mStreamSize.width * mStreamSize.height <= 1280 * 720) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the stream after a surface change or reactivation; it expects init1CreatePlayer to
     * have created the player and display context.
     */
    private void init2CreatePlayer() {
        //页面不可见 不需要尝试恢复播放
        if (!isResume || isExporting || playerOperateHandler == null) {
            return;
        }
        long start = System.currentTimeMillis();
        switch (mode) {
            case Project:
            case SlidePrj:
                createProjectStream();

                break;
            default:
                break;
        }

        // The latest surface holder is bound again because the previous surface may have been
        // destroyed.
        displayContext.setSurfaceHolder(mSurfaceHolder);
        if (postRect != null) {
            displayContext.setScreenRect(postRect);
            displayContext.setClipRect(postRect);
        }
        //重建过后再次播放
        mXYMediaPlayer.deactivateStream();
        mXYMediaPlayer.setDisplayContext(displayContext);
        mXYMediaPlayer.activateStream(sessionStream, 0);
        mXYMediaPlayer.enableDisplay(true);
        mXYMediaPlayer.refreshDisplay();

        //回调当前位置 准备完毕
        new Handler(Looper.getMainLooper()).post(() -> getPlayerControl().seekTo(playerStatusListenerProgress));
        //重新播放
        playerOperateHandler.postDelayed(() -> mXYMediaPlayer.play(), 300);
        AppLogger.log(TAG, "init2CreatePlayer: " + (System.currentTimeMillis() - start));
    }


    /**
     * The subscription is disposed on the caller's thread, and the rest of the teardown is posted
     * to the worker. Tasks queued ahead of it still run, but pending delayed ones are removed.
     */
    private void releasePlayer() {
        if (playerOperateHandler == null) {
            return;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        playerOperateHandler.post(() -> {
            if (playerOperateHandler != null) {
                playerOperateHandler.removeCallbacksAndMessages(null);
            }


            if (mPlaybackHandler != null) {
                mPlaybackHandler.removeCallbacksAndMessages(null);
                mPlaybackHandler = null;
            }
            if (mXYMediaPlayer != null) {
                mXYMediaPlayer.release();
                mXYMediaPlayer = null;
            }

            // Only the duplicated copy is uninitialised here; a storyboard taken straight from the
            // project is not.
            if (null != playStoryBoard) {
                playStoryBoard.unInit();
                playStoryBoard = null;
            }

            playerStatusListener = null;
            playerViewSizeListener = null;

            // Quitting the looper ends the playerInit thread, and nulling the handler makes later
            // posts no-ops.
            if (playerOperateHandler != null) {
                playerOperateHandler.removeCallbacksAndMessages(null);
                playerOperateHandler.getLooper().quit();
                playerOperateHandler = null;
            }

        });
    }

    /**
     * Holds the fragment only weakly, so queued player messages neither keep it alive nor reach it
     * once it is collected or detached.
     */
    public static class PlaybackHandler extends Handler {
        public WeakReference<EditPlayerFragment> fragmentRef;

        public PlaybackHandler(Looper mainLooper, EditPlayerFragment editPlayerFragment) {
            super(mainLooper);
            fragmentRef = new WeakReference<>(editPlayerFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            EditPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }

            switch (msg.what) {
                // A ready player hides the black cover and enables display; its progress comes
                // from arg2, whereas the other messages use arg1.
                case XYMediaPlayer.MSG_READY: {
                    if (fragment.mXYMediaPlayer == null) {
                        break;
                    }
                    // Throws NullPointerException if the fragment has no view when the ready
                    // message arrives.
                    View fragmentView = Objects.requireNonNull(fragment.getView());
                    View blackCover = fragmentView.findViewById(R.id.black_cover);
                    if (blackCover != null) {
                        blackCover.setVisibility(View.GONE);
                    }
                    int progress = msg.arg2;
                    fragment.mXYMediaPlayer.enableDisplay(true);
                    fragment.mXYMediaPlayer.refreshDisplay();
                    fragment.onPlayerReady(progress);
                    break;
                }
                case XYMediaPlayer.MSG_STOPPED: {

                    int progress = msg.arg1;
                    fragment.onPlayerStop(progress);
                    break;
                }
                case XYMediaPlayer.MSG_PLAYING: {
                    int progress = msg.arg1;
                    fragment.onPlayerPlaying(progress);
                    break;
                }
                case XYMediaPlayer.MSG_PAUSED:{
                    int progress = msg.arg1;
                    fragment.onPlayerPause(progress);
                    break;
                }


                default:
                    break;
            }

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the player fields survive the
        // activity being recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lorlavia_tool_media_surface_fragment, null);

        // Mode is read from the arguments under the Mode class name and defaults to Project.
        if (getArguments() != null) {
            Serializable mode = getArguments().getSerializable(Mode.class.getName());
            if (mode == null) {
                this.mode = Mode.Project;
            } else {
                this.mode = (Mode) mode;
            }

        } else {
            this.mode = Mode.Project;
        }

        mPreviewLayout = view.findViewById(R.id.previewLayoutBackground);


        SurfaceView mPreviewSurfaceView = view.findViewById(R.id.previewSurfaceView);
        mPreviewSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceHolder = mPreviewSurfaceView.getHolder();
        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }
        mProjectMgr = ProjectManager.getInstance();
        // Supplies the QEngine that init1CreatePlayer passes to initPlayer.
        mAppContext = ProjectContext.getInstance().getEngine();

        bHDSupported = AppPreferences.getInstance().getBoolean("pref_encode", false);
        mDecoderType = RangeConverter.getDecodeMode();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log(TAG, "onDestroy: ");
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        AppLogger.log(TAG, "onPause: ");
        // Pauses first, then detaches the stream; isResume being false also stops any queued
        // init2CreatePlayer from rebuilding.
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
        }

        onPlayerDeactiveStream();


    }

    /**
     * Drops pending worker tasks and rebuilds after 100 ms; it does nothing before the first
     * surfaceChanged.
     */
    public void onPlayerActiveStream() {
        AppLogger.log(TAG, "init2CreatePlayer: onPlayerActiveStream ");
        if (playerOperateHandler != null) {
            playerOperateHandler.removeCallbacksAndMessages(null);
            playerOperateHandler.postDelayed(() -> init2CreatePlayer(), 100);
        }
    }

    public void onPlayerDeactiveStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.deactivateStream();
        }
    }


    @Override
    public void onResume() {
        AppLogger.log(TAG, "onResume: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
        super.onResume();
        isResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.log(TAG, "onStop: ");
        // Releases only when the activity is finishing, so stops caused by configuration changes
        // keep the retained player.
        if (getActivity() != null && getActivity().isFinishing()) {
            releasePlayer();
        }
    }

    public QStoryboard getPlayStoryBoard() {
        return playStoryBoard;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Only the holder is stored here; player work waits for surfaceChanged.
        this.mSurfaceHolder = surfaceHolder;
        AppLogger.log(TAG, "surfaceCreated: " + "；surfaceHolder=" + surfaceHolder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        AppLogger.log(TAG, "surfaceChanged: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight() + "；surfaceHolder=" + surfaceHolder);
        //未初始化 记录启动需要初始化
        if (null == playerOperateHandler) {
            HandlerThread handlerThread = new HandlerThread("playerInit");
            handlerThread.start();
            playerOperateHandler = new Handler(handlerThread.getLooper());
        }
        this.mSurfaceHolder = surfaceHolder;
        // With no player yet, creation waits for storyboard readiness; otherwise the stream is
        // rebuilt after 200 ms.
        if (mXYMediaPlayer == null) {
            //这里将SurfaceSize 传给调用者
            if (playerViewSizeListener != null) {
                playerViewSizeListener.onFrameSizeGet(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
            }
            AppLogger.log(TAG, "surfaceChanged: " + isStoryBoardReady);
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // Every 100 ms tick runs on the main thread; the first tick that sees the storyboard
            // ready stops the poll and posts init1CreatePlayer once.
            mDisposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (isStoryBoardReady) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }
                            playerOperateHandler.post(() -> init1CreatePlayer());
                        }
                    });
        } else {
            if (playerOperateHandler != null) {
                playerOperateHandler.removeCallbacksAndMessages(null);
                playerOperateHandler.postDelayed(() -> EditPlayerFragment.this.init2CreatePlayer(), 200);
            }

        }

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        AppLogger.log(TAG, "surfaceDestroyed: ");
        // Clearing pending worker tasks stops a queued init2CreatePlayer from running against the
        // surface that just went away.
        mSurfaceHolder = null;
        if (playerOperateHandler != null) {
            playerOperateHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public PlayerControl getPlayerControl() {
        // One PlayerControl instance is created lazily and reused.
        if (playerControl == null) {
            playerControl = new PlayerControl() {
                @Override
                public void seek(int targetMS, boolean isPlayAfterSeek) {
                    // Block state is set before pausing, so pause or progress callbacks at other
                    // positions are swallowed; the listener is told immediately that playback
                    // paused at the target.
                    blockPlayerProgress = true;
                    seekBlockProgress = targetMS;
                    willPlayAfterSeek = isPlayAfterSeek;
                    pause();
                    if (seekThread != null) {
                        seekThread.requestSeek(targetMS);
                    }
                    if (playerStatusListener != null) {
                        playerStatusListener.onPlayerPause(targetMS);
                    }

                }


                @Override
                public void pause() {
                    if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
                        mXYMediaPlayer.pause();
                    }
                }

                @Override
                public void setPlayRange(Range rangeInFile) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setPlayRange(rangeInFile);
                    }
                }

                @Override
                public void seekTo(int targetMS) {
                    // Never resumes playback after the seek.
                    seek(targetMS, false);
                }

                @Override
                public void setLoopRange(int start, int end) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setLoopRange(start, end);
                    }
                }

                @Override
                public Range getPlayRange() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.getPlayRange();
                    }
                    // With no player, an empty Range is returned.
                    return new Range();
                }

                @Override
                public boolean isPlaying() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.isPlaying();
                    }
                    return false;
                }


                @Override
                public int getCurrentPosition() {
                    if (null != mXYMediaPlayer) {
                        return mXYMediaPlayer.getCurrentPosition();
                    }
                    return 0;
                }

                @Override
                public void togglePlay() {

                    if (null != mXYMediaPlayer) {
                        if (mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.pause();
                        } else {
                            mXYMediaPlayer.play();
                        }
                    }
                }

                @Override
                public void play() {
                    if (mXYMediaPlayer != null && !mXYMediaPlayer.isPlaying()) {
                        mXYMediaPlayer.play();
                    }
                }
            };
        }
        return playerControl;
    }

    @Override
    public DisplayControl getDisplayControl() {
        if (displayControl == null) {
            // One DisplayControl instance is created lazily and reused; it keeps its own
            // displayRect object.
            displayControl = new DisplayControl() {

                QRect displayRect = new QRect();

                @Override
                public void setPostRect(Rect srcRect) {
                    // Only stored; it takes effect at the next init1CreatePlayer or
                    // init2CreatePlayer.
                    postRect = new QRect(
                            srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
                }

                @Override
                public void applyEffect(int index, QEffect qEffect) {
                    // Needs both the player and a storyboard to be present.
                    mXYMediaPlayer.applyClipEffect(getStoryboard().getDataClip(), index, qEffect);
                }

                @Override
                public void updateDisplayRect(Rect srcRect) {
                    // The same displayRect object is updated in place and assigned to postRect, so
                    // postRect always reflects the latest rect; it is then queued for the worker.
                    displayRect.left = srcRect.left;
                    displayRect.top = srcRect.top;
                    displayRect.right = srcRect.right;
                    displayRect.bottom = srcRect.bottom;
                    postRect = displayRect;
                    displayRectRefreshWork.submit(displayRect);
                    displayRectRefreshWork.execute();
                }

                @Override
                public void setRotation(int rotate) {

                    // Example: 450 becomes 90, while -90 stays -90 because Java's % keeps the
                    // sign.
                    mRotate = rotate % 360;
                    MSize mfixsize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                    // Fits the preview size to the stream aspect, and the new display context
                    // replaces the one init1CreatePlayer built.
                    MSize mDstSize = SizeUtils.fitSize(mfixsize, getAspect());
                    displayContext = RangeConverter.createAdjustedDisplayContext(mfixsize, mDstSize, mSurfaceHolder, mRotate);
                    mXYMediaPlayer.setDisplayContext(displayContext);
                    mXYMediaPlayer.refreshDisplay();
                }

                @Override
                public void resetRender() {
                    mXYMediaPlayer.resetRender();
                }
            };
        }
        return displayControl;
    }

    @Override
    public EngineWork getEngineWork() {
        if (engineWork == null) {
            // One EngineWork instance is created lazily and reused.
            engineWork = new EngineWork() {

                @Override
                public void refreshEngine() {
                    if (null != mXYMediaPlayer) {
                        mXYMediaPlayer.refreshDisplay();
                    }
                }

                @Override
                public boolean applyClipEffect(@NonNull QClip clip, int clipEffectId, QEffect effect) {
                    // Returns false when there is no player.
                    if (null != mXYMediaPlayer) {
                        return mXYMediaPlayer.applyClipEffect(clip,
                                clipEffectId,
                                effect);

                    }
                    return false;
                }
            };
        }
        return engineWork;
    }

    @Override
    public boolean rebuildPlayer(int activePrjIndex) {
        return false;
    }

    @Override
    public void resetPlayer() {

    }

    @Override
    public void releaseStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.releaseStream();
        }
    }


    /**
     * Called by PlaybackHandler; like the other status callbacks it records progress and notifies
     * the listener only when blockCheck lets it through.
     */
    public void onPlayerPlaying(int progress) {
        if (blockCheck(progress)) {
            return;
        }
        playerStatusListenerProgress = progress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerPlaying(progress);
        }
    }

    public void onPlayerPause(int progress) {
        if (blockCheck(progress)) {
            return;
        }
        playerStatusListenerProgress = progress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerPause(progress);
        }
    }


    public void onPlayerStop(int progress) {
        if (blockCheck(progress)) {
            return;
        }
        playerStatusListenerProgress = progress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerStop(progress);
        }
        // seek(0, true) blocks until a callback at 0 arrives, then plays, which gives the loop.
        if (isLooping) {
            getPlayerControl().seek(0, true);
        }
    }

    public void onPlayerReady(int progress) {
        if (blockCheck(progress)) {
            return;
        }
        playerStatusListenerProgress = progress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerReady(progress);
        }
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    /**
     * Read each time getStoryboard runs.
     */
    public void setbNeedDuplicate(boolean bNeedDuplicate) {
        this.bNeedDuplicate = bNeedDuplicate;
    }


    @Override
    public void setPlayerViewSizeListener(EditPlayerViewSizeListener playerViewSizeListener) {
        this.playerViewSizeListener = playerViewSizeListener;
    }

    @Override
    public MSize getStreamMSize() {
        return mStreamSize;
    }

    @Override
    @Deprecated
    public void setPlayerStatusListener(EditPlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    public void setExporting(boolean inExporting) {
        isExporting = inExporting;
    }

    public void setStoryBoardReady(boolean storyBoardReady) {
        // Lets the poll started in surfaceChanged go on to create the player.
        isStoryBoardReady = storyBoardReady;
    }

    private DisplayControl displayControl;
    private PlayerControl playerControl;
    private EngineWork engineWork;
    /**
     * Told after each stream that createProjectStream opens.
     */
    private StreamRecreateListener streamRecreateListener;

    public void removeProgressView() {
        mPreviewLayout.removeProgressView();
    }

    public void setStreamRecreateListener(StreamRecreateListener streamRecreateListener) {
        this.streamRecreateListener = streamRecreateListener;
    }

    public static interface StreamRecreateListener {
        void onStreamRecreated();
    }

    public void updateProgress(int progress) {
        mPreviewLayout.setProgress(progress);
    }

    public void setMargin(float verticalMargin, float marginBottom) {
        mPreviewLayout.setMargin(verticalMargin, marginBottom);
    }

    public void setCoverUrl(String url) {
        mPreviewLayout.setCoverUrl(url);
    }

    /**
     * Same rebuild path as a surface change with an existing player: pending worker tasks are
     * cleared and init2CreatePlayer runs after 200 ms.
     */
    public void forceSurfaceChange() {
        if (playerOperateHandler != null) {
            //重新刷起
            playerOperateHandler.removeCallbacksAndMessages(null);
            playerOperateHandler.postDelayed(() -> EditPlayerFragment.this.init2CreatePlayer(), 200);
        }
    }


}
