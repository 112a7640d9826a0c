/*
 * Backs the trim screen for one network track: it previews the track through a player, shows its
 * waveform and downloads it when needed. A track counts as downloaded once its AudioBean carries a
 * TopMediaItem. The constructor looks that item up in the database first, so a file that was
 * fetched earlier gets its waveform at once. Otherwise prepare downloads the file and extracts the
 * wave afterwards. The start and end fields hold the trim window and are pushed to the player on
 * setTrimRange and play.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.selterel.mobile.engineapi.tool.AudioExtractHelper;
import com.selterel.mobile.engineapi.tool.IEngineUtilPro;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.helper.AudioDownloader;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.presenter.TrimPresenter;
import com.selterel.garvotia.module.tool.music.ui.TrimView;

public class MusicRecommendTrimPresenter implements TrimPresenter {

    public TrimView view;
    public AudioBean audioBean;
    public int start, end;
    public MusicPlayHelper player;
    public AudioExtractHelper extractHelper;

    public MusicRecommendTrimPresenter(TrimView view, @NonNull AudioBean audioBean) {
        this.view = view;
        this.audioBean = audioBean;
        player = new MusicPlayHelper();
        // The player listener is only attached if init succeeds. Playback calls on player still go
        // ahead regardless.
        if (player.init()) {
            player.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onStopAndBack() {
                    MusicRecommendTrimPresenter.this.view.onMusicStopped();
                }

                @Override
                public void onStopAndBackAndStart() {

                }

                @Override
                public void onProgressChanged(long l, int i) {
                    MusicRecommendTrimPresenter.this.view.updatePlayingProgress(l);
                }
            });
        }
        // This must run before extractWave, because extraction is skipped unless a TopMediaItem is
        // attached.
        loadTopMusic();
        extractHelper = ModuleServiceMgr.getService(IEngineUtilPro.class).newEngineAudioExtractHelper();
        extractHelper.setCallback(((i, actualDurationMs, data) -> {
            // The view receives the extracted samples and the duration the extractor reports.
            view.setAudioWave(data, actualDurationMs);
        }));
        extractWave();
    }

    @Override
    public AudioBean getAudioBean() {
        return audioBean;
    }

    @Override
    public void prepare() {
        // If the track is already downloaded there is nothing to fetch, and the constructor has
        // already asked for its waveform.
        if (isDownloaded()) {
            return;
        }
        AudioDownloader audioDownloader = new AudioDownloader(audioBean);
        audioDownloader.setListener(new AudioDownloader.DownloadCallback() {
            @Override
            public void onLyricDownloaded() {
            }

            @Override
            public void onAudioDownloaded() {
                view.resetDownloadingViewState(audioBean);
                // extractWave again does nothing unless the bean has a TopMediaItem by this point.
                extractWave();
            }

            @Override
            public void onDownloadFailed2(int audioDownloadFailed, String videoDownloadFailed) {
                view.resetDownloadingViewState(audioBean);
            }

            @Override
            public void onDownloadProgress(long downloadedSize) {
                view.updateDownloadProgress(downloadedSize);
            }


        });
        audioDownloader.downloadAudio();
    }

    @Override
    public void pause() {
        player.stop();
    }

    @Override
    public void setTrimRange(int start, int end) {
        this.start = start;
        this.end = end;
        // The player receives the end before the start.
        player.setEnd(this.end);
        player.setStart(this.start);
    }

    @Override
    public void play() {
        player.startTopMusic(audioBean);
        // A start of 0 is applied, but an end of 0 (the default) is not, so an unset end leaves
        // the player's own end unchanged.
        if (start >= 0) {
            player.setStart(start);
        }
        if (end > 0) {
            player.setEnd(end);
        }
    }

    /**
     * Returns the trim end. getStartMs below returns the trim start.
     */
    @Override
    public int getEndMs() {
        return end;
    }

    @Override
    public boolean isDownloaded() {
        return audioBean.getTopMediaItem() != null;
    }

    @Override
    public int getStartMs() {
        return start;
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayState() == IMusicPlayerService.PlayState.PLAY;
    }

    public final void extractWave() {
        if (!isDownloaded()) {
            return;
        }
        if (audioBean.getTopMediaItem() != null) {
            MediaItem mediaItem = audioBean.getTopMediaItem();
            // The whole file is covered, from 0 to its duration.
            extractHelper.extractPcm(0, (int) mediaItem.duration, 40, true, mediaItem.path);
        }
    }

    public final void loadTopMusic() {
        // Long.parseLong throws NumberFormatException if the audio id is not a decimal number. If
        // no row is found, the bean is left unchanged.
        TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(Long.parseLong(audioBean.getNetBean().getAudioid()));
        if (topMusic != null) {
            audioBean.setTopMediaItem(AudioBean.parseTopMusic(topMusic));
        }
    }
}
