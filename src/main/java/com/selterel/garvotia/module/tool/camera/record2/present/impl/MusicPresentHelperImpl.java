/*
 * Drives the camera screen's background music. It holds the chosen track and its start/end window,
 * and rebuilds a waveform extractor and an EngineMusicPlayer each time the track changes. It
 * pushes the range, lyrics and waveform into the preview, countdown and record-control views.
 * Record-state events from the camera's RecordApi start or pause playback. One player serves three
 * modes tracked by playState: Record follows the recorded clips scaled by speed, Preview loops the
 * trim window, and AutoPause plays the last two seconds before the record time, while recordMode
 * swaps the track for a recorded video's sound and a separate stickerPlayer plays sticker audio.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.text.TextUtils;
import android.view.View;

import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.mobile.engineapi.player.EngineMusicPlayer;
import com.selterel.mobile.engineapi.tool.AudioExtractHelper;
import com.selterel.mobile.engineapi.tool.IEngineUtilPro;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.widget.lrc.LrcParser;

import java.util.LinkedList;

/**
 * 音乐部分相关逻辑处理
 */
public class MusicPresentHelperImpl implements IMusicPresentHelper {

    /**
     * Bits OR-ed into flags during one trim session; onTrimOpen resets flags to 0 and
     * onTrimConfirm turns the set bits into a report string, e.g. TRIM_FLAG|DELETE_FLAG (5) gives
     * "trim,delete".
     */
    public static final int TRIM_FLAG = 0x00000001;
    public static final int CHANGE_MUSIC_FLAG = 0x00000002;
    public static final int DELETE_FLAG = 0x00000004;

    /**
     * 录制时长的上限与下限
     */
    public int maxLength;
    /**
     * Filled in the constructor from getRecordLimit(), element 0 as minimum and element 1 as
     * maximum; maxLength caps selected windows and is the default window end, minLength is the
     * floor for the two-second auto-pause window.
     */
    public int minLength;

    /**
     * 音乐资源信息
     */
    public MediaItem musicItem;

    /**
     * 提取的音乐波形信息的帮助对象
     */
    public AudioExtractHelper audioExtractor;

    /**
     * 音乐播放对象
     */
    public EngineMusicPlayer player;

    /**
     * 宿主
     */
    public IMusicPresentHelper.IMusicPresentContext host;

    /**
     * 音乐是否被裁剪过
     */
    public boolean trimmed;

    /**
     * 点击事件的回调对象
     */
    public IMusicPresentCallback clickListener;


    /**
     * 记录下音乐裁剪区间，传递下去让预览知道
     */
    public int trimStart;
    /**
     * Set only by setPreviewRange; playPreview plays trimStart..trimEnd and onPlayerStop seeks
     * back to trimStart, so both stay 0 until a trim gesture sets them.
     */
    public int trimEnd;

    /**
     * Last value passed to setRecordTime; playAutoPausePreview derives its window from it.
     */
    public int recordTime;

    public int flags = 0x00000000;

    /**
     * Lyric file handed to LrcParser.parse when a track is applied.
     */
    public String lyricPath;

    /**
     * 状态与辅助标志位
     */
    public boolean destroyed;
    /**
     * True after setRecordVideo got an existing file: the player then plays that video's sound,
     * and a record stop no longer pauses it.
     */
    public boolean recordMode;
    /**
     * Set by setRecordVideo so the next onEffectSet callback starts playback once and then clears
     * it.
     */
    public boolean pendingRefresh;

    /**
     * Copied in setRecordVideo; applyMusic resets it to false when a real track is applied.
     */
    public boolean autoPause;

    /**
     * 音乐起始偏移量
     */
    public int startPos;
    /**
     * Selected window into the track, in the same units as musicItem.duration; endPos - startPos
     * is the length shown by progress and record controls, capped at maxLength by
     * openMusicSelector and restoreMusic.
     */
    public int endPos;

    /**
     * Audio 播放状态
     */
    public PlayState playState = PlayState.None;

    public MusicPresentHelperImpl(IMusicPresentHelper.IMusicPresentContext host) {
        this.host = host;
        // The returned array must hold at least two elements, read as [min, max].
        int[] limit = ModuleServiceMgr.getService(IModuleToolsService.class)
                .getRecordLimit();
        maxLength = limit[1];
        minLength = limit[0];
        host.getCameraPro().getRecordApi().getListeners().register(new RecordApi.RecordStateListener() {
            @Override
            public void onRecordStarted() {
                // Start and resume both go through startRecordPlayback, which seeks past the
                // summed clip durations, so music continues where the recorded clips left off.
                startRecordPlayback();
            }

            @Override
            public void onRecordResumed() {
                startRecordPlayback();
            }

            @Override
            public void onRecordPaused() {

            }

            @Override
            public void onRecordStopped() {
                // In recordMode the recorded sound keeps playing after a stop; otherwise the
                // player is paused.
                if (!recordMode) {
                    stopPlayer();
                }
            }

            @Override
            public void onToggleRecord() {
                stopPlayer();
            }

            @Override
            public void onEffectSet() {
                // Deferred start requested by setRecordVideo; runs once per request.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    startRecordPlayback();
                }
            }

            @Override
            public void onRecordTimeUpdate(RecordInfo recordInfo) {

            }
        });
    }

    public EngineMusicPlayer.PlayerListener playerListener = new EngineMusicPlayer.PlayerListener() {
        @Override
        public void onPlayerReady(int id) {

        }

        @Override
        public void onPlayerPlaying(int currentTime) {
            // Record and None update neither view in the switch. The trim-start update after it
            // runs in every state, using currentTime times the record speed minus startPos, e.g.
            // 3000 at speed 1.0 with startPos 1000 gives 2000.
            switch (playState) {
                // 编辑阶段的播放进度
                case Preview:
                    host.getPreviewView().getMusicView().setPlayProgress(currentTime);
                    break;
                // 录制结束的播放进度
                case AutoPause:
                    host.getPreviewView().getCountdownView().setCountdownTick(currentTime);
                    break;
            }
            // 更新倒计时
            host.getPreviewView().getMusicView().setTrimStart((int)(currentTime *
                    host.getCameraPro().getRecordApi().getSpeed() -
                    startPos));
        }

        @Override
        public void onPlayerPause(int currentTime) {

        }

        @Override
        public void onPlayerStop(int endTime) {
            // Since && binds tighter than ||, playback restarts from trimStart at its end in
            // Preview or AutoPause, or in recordMode only when autoPause is set; other states
            // stop.
            if (playState == PlayState.Preview || playState == PlayState.AutoPause || recordMode && autoPause) {
                player.seekToTime(trimStart);
                player.play();
            }
        }
    };

    public AudioExtractHelper.AudioDataCallback audioExtractListener = new AudioExtractHelper.AudioDataCallback() {
        @Override
        public void onPcmData(int from, int to, Float[] frist) {
            // PCM chunks can arrive after onDestroy or after the views are gone; the callback then
            // detaches itself so later chunks are dropped rather than reaching the views.
            if (destroyed
                    || host == null || host.getPreviewView() == null) {
                if (audioExtractor != null) {
                    audioExtractor.setCallback(null);
                }
                return;
            }
            // The same volume data feeds both the music strip and the countdown view.
            host.getPreviewView().getMusicView().setVolumes(frist);
            host.getPreviewView().getCountdownView().setCountdownValues(frist);
        }
    };

    /**
     * 打开音乐选择对话框
     */
    public final void openMusicSelector() {
        // In recordMode the recorded sound pauses while the dialog is open and resumes in
        // onDismiss; track playback is left alone.
        if (recordMode && player != null) player.pause();
        ModuleServiceMgr.getService(IMusicSelectService2.class)
                .showMusicSelectionDialog(host.getActivity().getSupportFragmentManager(),
                        EditorType.NormalCamera,
                        "camera",
                        minLength,
                        maxLength,
                        true,
                        musicItem,
                        new MusicDialogSelectionListener() {
                            // The one-argument selection is ignored; only the overload carrying a
                            // range and lyric path applies a track.
                            @Override
                            public void onSelectMusic(MediaItem mediaItem) {
                            }

                            @Override
                            public void onDismiss() {
                                if (destroyed) {
                                    return;
                                }
                                // Re-enables the content view that the MusicIcon click disabled
                                // before opening the dialog.
                                host.getPreviewView().getContentView().setEnabled(true);
                                if (recordMode && player != null) {
                                    player.play();
                                }
                            }

                            @Override
                            public void onSelectMusic(MediaItem m, int s, int e, String p) {
                                musicItem = m;
                                endPos = e;
                                startPos = s;
                                lyricPath = p;

                                // 如果裁剪区间大于限制的长度，限制为最长长度
                                if (endPos - startPos > maxLength) {
                                    // E.g. maxLength 60000, s 10000, e 90000 gives endPos 70000.
                                    endPos = startPos + maxLength;
                                }
                                applyMusic();
                            }

                            @Override
                            public void onSelectionClear() {
                                clearMusic();
                            }
                        });
    }

    /**
     * 执行音乐裁剪结束/选择新音乐/视频录制结束播放状态更新
     */
    public final void applyMusic() {
        // 上销毁状态时不执行更新
        if (host.getPreviewView() == null || host.getCameraPro() == null ) {
            return;
        }
        // 音乐改变后，需要重新提取音乐波形
        if(audioExtractor != null){
            audioExtractor.setCallback(null);
        }
        // 截取整段的音乐波形
        audioExtractor = ModuleServiceMgr.getService(IEngineUtilPro.class).newEngineAudioExtractHelper();
        // A fresh helper per call; the old one was detached just above so its late chunks can't
        // overwrite the new waveform.
        audioExtractor.setCallback(audioExtractListener);
        // Views and the project range are updated before the null check, so with musicItem null
        // they get a null clip and the 0..maxLength window set by clearMusic.
        host.getPreviewView().getMusicView().trimClip(musicItem, startPos, endPos);
        host.getPreviewView().getCountdownView().setCountdownClip(musicItem, startPos, endPos);
        host.getPreviewView().getCountdownView().startCountdown(endPos - startPos, true, false);
        host.getPreviewView().getMusicView().setPlayProgress(0);

        // 更新工程信息
        host.getCameraPro().getMusicApi().setMediaItemRange(musicItem, startPos, endPos);
        // 重新生成音乐播放器
        if (player != null) {
            // Any existing player is released here, including one made by setRecordVideo, which is
            // why setRecordVideo builds its player only after clearMusic returns.
            player.release();
            player = null;
            playState = PlayState.None;
        }
        if (musicItem == null) {
            // No track: the full maxLength becomes the record limit, and lyrics, waveform and
            // volume control are cleared.
            host.getPreviewView().setTotalProgress(maxLength);
            host.getRecordControl().setMaxDuration(maxLength);
            host.getRecordControl().setCurrentDuration(maxLength);
            host.getPreviewView().getMusicView().showLyrics(startPos, null);
            host.getPreviewView().getMusicView().setVolumes(null);
            host.getPreviewView().getCountdownView().setCountdownValues(null);
            host.getPreviewView().getMusicView().setMusicVolume(View.GONE);
            host.getPreviewView().getBottomButtons().setMediaItem(null);
        } else {
            // Applying a track leaves recorded-video mode.
            recordMode = false;
            autoPause = false;
            host.getPreviewView().setTotalProgress(endPos - startPos);
            host.getRecordControl().setMaxDuration(endPos - startPos);
            host.getRecordControl().setCurrentDuration(endPos - startPos);
            host.getPreviewView().getMusicView().showLyrics(startPos, LrcParser.parse(lyricPath));
            host.getPreviewView().getBottomButtons().setMediaItem(musicItem);
            host.getPreviewView().getMusicView().setMusicVolume(View.VISIBLE);

            // Extraction spans the whole track from 0 to its duration, not just the selected
            // window.
            audioExtractor.extractPcm(0, (int) musicItem.duration, 40, true, musicItem.path);
            player = new EngineMusicPlayer(musicItem.path);
            // Next, trimmed is true when the window differs from the default: 0..maxLength for a
            // track longer than maxLength, else 0..duration; e.g. maxLength 60000, duration 49000
            // gives false for 0..49000 and true for 5000..49000.
            player.setListener(playerListener);
            // 完整显示的时间与当前裁剪不符，则认为音乐被裁剪过
            trimmed = musicItem.duration > maxLength ? !(startPos == 0 && endPos == maxLength) : !(startPos == 0 && endPos == musicItem.duration);
        }
    }

    /**
     * 清空音乐
     */
    public final void clearMusic() {
        // Resets to the default window so applyMusic takes its no-track branch with a length of
        // maxLength.
        musicItem = null;
        startPos = 0;
        endPos = maxLength;
        applyMusic();
    }

    /**
     * 加载固定的测试音乐
     */
    @Override
    public void loadTestMusic() {
        // Builds a fixed MediaItem by hand with hardcoded file and lyric paths and applies it with
        // the default window 0..maxLength.
        musicItem = new MediaItem();
        musicItem.artist = "Arijit Singh";
        musicItem.date = 0;
        musicItem.displayTitle = "Dil Royi Jaaye";
        musicItem.duration = 49000;
        musicItem.mediaId = "1950763166";
        musicItem.path = "/storage/emulated/0/LorlaVia/Templates/music/1950763166.mp3";
        musicItem.title = "Dil Royi Jaaye";
        endPos = maxLength;
        startPos = 0;
        lyricPath = "/storage/emulated/0/LorlaVia/Templates/music/1950763166.lrc";
        applyMusic();
    }

    @Override
    public void setRecordTime(int duration) {
        // Stored even without a track so playAutoPausePreview can use it later. With a player,
        // playback is narrowed to at most the last 2000 before duration, never starting below
        // minLength: duration 15000, minLength 3000 gives start 13000, length 2000; duration 4000
        // gives start 3000, length 1000.
        recordTime = duration;
        if (musicItem == null || player == null) {
            return;
        }
        int minRecordTime = minLength;
        int playStart = Math.max(duration - 2000, minRecordTime);
        int playDuration = duration - playStart;
        player.setRange(playStart, playDuration);

    }

    @Override
    public void restoreMusic(MusicOutParams outParams) {
        // Nothing is restored without a path or when the music service can't resolve the path to a
        // MediaItem.
        if (outParams == null || TextUtils.isEmpty(outParams.mMusicFilePath)) {
            return;
        }
        MediaItem mediaItem = ModuleServiceMgr.getService(IMusicSelectService2.class)
                .getMediaItemByPath(host.getActivity(), outParams.mMusicFilePath);
        if (mediaItem == null) {
            return;
        }
        musicItem = mediaItem;
        lyricPath = outParams.lyricPath;
        // Length is capped at maxLength and the end is derived from the saved start, e.g. start
        // 5000, length 90000, maxLength 60000 gives endPos 65000.
        int length = outParams.mMusicLength > maxLength ? maxLength : outParams.mMusicLength;
        startPos = outParams.mMusicStartPos;
        endPos = startPos + length;
        // A zero duration is replaced by the window length so extraction in applyMusic gets a
        // non-zero span.
        if (mediaItem.duration == 0) {
            mediaItem.duration = length;
        }
        applyMusic();
    }

    @Override
    public void setRecordVideo(String recordVideo, boolean autoPause) {
        this.autoPause = autoPause;
        // Only an existing file enters recordMode.
        if (!TextUtils.isEmpty(recordVideo) && FileUtils.isFileExisted(recordVideo)) {
            recordMode = true;
            pendingRefresh = true;
            // clearMusic must run before the player is created, because applyMusic releases and
            // nulls the current player.
            clearMusic();
            player = new EngineMusicPlayer(recordVideo);
            player.setListener(playerListener);
        } else {
            recordMode = false;
            // The player is only paused here, not released.
            stopPlayer();
        }
    }

    @Override
    public void startRecordPlayback() {
        // Summed clip durations give how far into the window the music should resume; only the
        // music branch uses it.
        LinkedList<RecordClip> clipFragments = host.getCameraPro().getRecordApi().getClipSet().getClips();
        float speed = host.getCameraPro().getRecordApi().getSpeed();
        int duration = 0;
        for (RecordClip fragment : clipFragments) {
            duration += fragment.getDuration();
        }
        if (recordMode) {
            // 播放录制的视频音轨
            if (player == null) {
                return;
            }
            // Recorded-video mode plays the whole file from 0 at normal speed, with -1 passed as
            // range length.
            player.setSpeed(1.0f);
            player.setRange(0, -1);
            player.seekToTime(0);
            player.play();
            playState = PlayState.Record;
        } else {
            if (player == null || musicItem == null) {
                return;
            }
            // 获取有效区域内的音乐播放状态
            // 注意变速问题
            player.setSpeed(1.0f / speed);
            player.setRange((int) (startPos/speed), (int)((endPos - startPos)/speed));
            player.seekToTime((int)((startPos + duration)/speed));
            player.play();
            playState = PlayState.Record;
        }
    }

    @Override
    public void pauseMusic() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    @Override
    public void playPreview() {
        if (musicItem == null || player == null) {
            return;
        }
        player.setSpeed(1.0f);
        // Preview uses the trim range, not startPos/endPos; the trim callbacks set both together.
        player.setRange(trimStart, trimEnd - trimStart);
        player.seekToTime(trimStart);
        player.play();
        playState = PlayState.Preview;
    }

    @Override
    public void pausePreview() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    @Override
    public void stopPlayer() {
        if (player == null) {
            return;
        }
        // Only pauses; the player stays usable for a later play.
        player.pause();
    }

    @Override
    public int[] getMusicRange() {
        // A new array each call, so callers can't change the fields through it.
        return new int[]{startPos, endPos};
    }

    @Override
    public MediaItem getMediaItem() {
        return musicItem;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public void playAutoPausePreview() {
        if (musicItem == null || player == null) {
            return;
        }

        int minRecordTime = minLength;
        // Same window rule as setRecordTime, from the stored recordTime: recordTime 10000,
        // minLength 3000 gives range 8000..10000.
        int playStart = Math.max(recordTime - 2000, minRecordTime);
        int playDuration = recordTime - playStart;


        player.setSpeed(1.0f);
        player.setRange(playStart, playDuration);
        player.seekToTime(playStart);
        player.play();
        // In this state onPlayerPlaying drives the countdown tick instead of the music progress.
        playState = PlayState.AutoPause;
    }

    @Override
    public void onDestroy() {
        // Makes a later dialog dismiss and late PCM chunks return early.
        destroyed = true;
        if (audioExtractor != null) {
            audioExtractor.setCallback(null);
        }

        if (player != null) {
            player.release();
        }
        // Sticker sound is released and nulled so its loop listener can't restart it.
        if (stickerPlayer != null) {
            stickerPlayer.release();
            stickerPlayer = null;
        }
        playState = PlayState.None;
    }

    @Override
    public void setPreviewRange(int start, int end) {
        // The trim values are stored even without a track; the live range changes only when both a
        // track and a player exist.
        trimStart = start;
        trimEnd = end;
        if (musicItem != null && player != null) {
            player.setRange(start, end - start);
        }
    }

    @Override
    public void updateMusicRange(int start, int end) {
        // No capping here; unlike applyMusic, only the project range and progress limits change,
        // and the player and waveform stay as they are.
        startPos = start;
        endPos = end;
        host.getCameraPro().getMusicApi().setMediaItemRange(musicItem, startPos, endPos);
        host.getPreviewView().setTotalProgress(endPos - startPos);
        host.getRecordControl().setMaxDuration(endPos - startPos);
    }

    /**
     * 贴纸自带的音效：单独的播放器，贴纸没有音效时停止
     */
    public EngineMusicPlayer stickerPlayer;

    @Override
    public void setAudio(String audioFile, final boolean loop) {
        // Any previous sticker sound is released first, so an empty or missing file just stops it.
        if (stickerPlayer != null) {
            stickerPlayer.release();
            stickerPlayer = null;
        }
        if (TextUtils.isEmpty(audioFile) || !FileUtils.isFileExisted(audioFile)) {
            return;
        }
        stickerPlayer = new EngineMusicPlayer(audioFile);
        stickerPlayer.setListener(new EngineMusicPlayer.PlayerListener() {
            @Override
            public void onPlayerReady(int id) {
            }

            @Override
            public void onPlayerPlaying(int currentTime) {
            }

            @Override
            public void onPlayerPause(int currentTime) {
            }

            @Override
            public void onPlayerStop(int endTime) {
                // With loop set, reaching the end restarts from 0; the null check covers a stop
                // after the field was cleared.
                if (loop && stickerPlayer != null) {
                    stickerPlayer.seekToTime(0);
                    stickerPlayer.play();
                }
            }
        });
        stickerPlayer.play();
    }

    @Override
    public boolean isRecordMode() {
        return recordMode;
    }

    @Override
    public MusicOutParams getMusicOutParams() {
        // No track gives null; otherwise start, window length and file path for a later
        // restoreMusic.
        if (musicItem == null) {
            return null;
        }
        return new MusicOutParams(startPos, endPos - startPos, musicItem.path, null);
    }

    @Override
    public IMusicPresentHelper.IMusicPresentCallback getClickListener() {
        // Built once on first request and reused afterwards.
        if (clickListener == null) {
            clickListener = new IMusicPresentHelper.IMusicPresentCallback() {
                @Override
                public void onTrimRangeChanged(int start, int end, boolean isTouchUp) {
                    // Every drag move updates the project and preview ranges; the countdown
                    // restart and the report happen only on touch-up.
                    flags |= TRIM_FLAG;
                    updateMusicRange(start, end);
                    setPreviewRange(start, end);
                    if (isTouchUp) {
                        host.getPreviewView().getCountdownView().setCountdownRange(start, end);
                        host.getPreviewView().getCountdownView().startCountdown(end - start, true, false);
                    }
                    if (isTouchUp) {
                        CameraRecordHelper.getInstance().reportTrimOperation("trim");
                    }
                }

                @Override
                public void onTrimPositionChanged(int start, int end, boolean isTouchUp) {
                    // Position drag pauses preview while moving and replays the new window on
                    // touch-up.
                    flags = flags | TRIM_FLAG;
                    updateMusicRange(start, end);
                    setPreviewRange(start, end);
                    if (isTouchUp) {
                        playPreview();
                    } else {
                        pausePreview();
                    }
                    host.getPreviewView().getMusicView().setTrimStart(start);
                    host.getPreviewView().getMusicView().setPlayProgress(start);
                    if (isTouchUp) {
                        host.getPreviewView().getCountdownView().setCountdownRange(start, end);
                        host.getPreviewView().getCountdownView().startCountdown(end - start, true, false);
                    }
                    if (isTouchUp) {
                        CameraRecordHelper.getInstance().reportTrimOperation("trim");
                    }
                }

                @Override
                public void onTrimConfirm() {
                    pausePreview();
                    // E.g. TRIM_FLAG|CHANGE_MUSIC_FLAG gives "trim,change_music," with its
                    // trailing comma; flags 0 gives "none".
                    StringBuffer buffer = new StringBuffer();
                    if ((flags & TRIM_FLAG) != 0) {
                        buffer.append("trim,");
                    }
                    if ((flags & CHANGE_MUSIC_FLAG) != 0) {
                        buffer.append("change_music,");
                    }
                    if ((flags & DELETE_FLAG) != 0) {
                        buffer.append("delete");
                    }
                    if (flags == 0) {
                        buffer.append("none");
                    }
                    CameraRecordHelper.getInstance().reportTrimResult(endPos - startPos, buffer.toString());
                }

                @Override
                public void onClick(ICameraPreviewView.ClickTarget target, Object viewData, Object event) {
                    switch (target) {
                        case MusicIcon:
                            CameraRecordHelper.getInstance().reportShootingOperation("music_library");
                            host.getPreviewView().getContentView().setEnabled(false);
                            openMusicSelector();
                            break;
                        case MusicTitle:
                            CameraRecordHelper.getInstance().reportShootingOperation("music_name");
                            // Title taps are ignored while recording and act only when no clips
                            // exist: no track opens the selector, a track opens the trim panel and
                            // reports whether it was trimmed.
                            if (host.getCameraPro().getRecordApi().getRecordState() == ICameraMgr.RecordState.Ing) {
                                return;
                            }
                            if (host.getCameraPro().getRecordApi().getClipSet().isEmpty()) {
                                CameraRecordHelper.getInstance().reportMusicNameClick(musicItem != null);
                                if(musicItem == null){
                                    openMusicSelector();
                                }else{
                                    host.getClipPresenter().openMusicPanel();
                                    CameraRecordHelper.getInstance().reportTrimEnter(musicItem.title, musicItem.mediaId, trimmed);
                                }

                            }
                            break;
                        case MusicReselect:
                            // The selector opens from the toggle callback, after the music view
                            // has been hidden.
                            flags = flags | CHANGE_MUSIC_FLAG;
                            CameraRecordHelper.getInstance().reportTrimOperation("music_library");
                            ICameraPreviewView view = host.getPreviewView();
                            view.getLayoutView().setTopVisible(true);
                            view.getLayoutView().setCountdownVisible(true);
                            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());
                            view.getLayoutView().setBeautyVisible(false);
                            view.getMusicView().toggle(false, new Runnable() {
                                @Override
                                public void run() {
                                    openMusicSelector();
                                }
                            });
                            break;
                        case MusicDelete:
                            // Delete only calls cancelRecord on the record control; the music is
                            // cleared in the MusicDeleteCheckSure case, inside the callback given
                            // to finishRecord.
                            host.getPreviewView().getRecordControl().cancelRecord();
                            break;
                        case MusicDeleteCheckSure:
                            flags = flags | DELETE_FLAG;
                            CameraRecordHelper.getInstance().reportTrimOperation("delete");
                            host.getPreviewView().getRecordControl().finishRecord(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the track first, then restores the main layout with
                                    // the music view hidden.
                                    clearMusic();
                                    ICameraPreviewView view = host.getPreviewView();
                                    view.getLayoutView().setTopVisible(true);
                                    view.getLayoutView().setCountdownVisible(true);
                                    view.getMusicView().setShown(false);
                                    view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());
                                    view.getLayoutView().setBeautyVisible(false);
                                }
                            });
                            break;
                        case MusicDeleteCheckCancel:
                            host.getPreviewView().getRecordControl().pauseRecord();
                            break;
                        case MusicTrimClose:
                            // Reuses the view variable declared in the MusicReselect case; Java
                            // keeps the name in scope but not its value, so it is assigned again
                            // here.
                            view = host.getPreviewView();
                            view.getLayoutView().setTopVisible(true);
                            view.getLayoutView().setCountdownVisible(true);
                            view.getMusicView().setShown(false);
                            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());
                            view.getLayoutView().setBeautyVisible(false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onTrimOpen() {
                    // Starts a new trim session; onTrimConfirm reports only the flags set after
                    // this.
                    flags = 0;
                }
            };
        }
        return clickListener;
    }
}
