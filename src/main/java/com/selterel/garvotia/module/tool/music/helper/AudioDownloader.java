/*
 * Downloads one online track in two chained steps through the module download service. The audio
 * goes first into DATA_ROOT plus MUSIC_DIR. On completion a TopMusic row is built and saved, and
 * the bean gets its local item before the lyrics step starts. The lyrics step adds the lyric path
 * to the same row and item when the track has one. The listener hears onAudioDownloaded once
 * either way, and onDownloadFailed2 only when the audio itself can't be fetched.
 */
package com.selterel.garvotia.module.tool.music.helper;

import android.text.TextUtils;

import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.impl.DownloadPresenterHelperImpl;

/**
 * Downloads the audio of an online track into the music folder, saves its TopMusic row and gives
 * the bean its local media item; then downloads the track's lyrics, when it has any, and reports the
 * track downloaded (with its lyrics path, or without when the lyrics fail).
 */
public class AudioDownloader {

    public interface DownloadCallback {
        void onAudioDownloaded();

        void onLyricDownloaded();

        void onDownloadProgress(long progress);

        void onDownloadFailed2(int errorCode, String message);
    }

    public final AudioBean bean;
    /**
     * May stay null; every callback checks it first.
     */
    public DownloadCallback listener;

    public AudioDownloader(AudioBean bean) {
        this.bean = bean;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void downloadAudio() {
        final IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);
        final LyricInfoEntity.AudiolistBean netBean = bean.getNetBean();
        // No service, net bean or audio URL fails at once with code -1, and no download starts.
        if (downloadService == null || netBean == null || TextUtils.isEmpty(netBean.getAudiourl())) {
            if (listener != null) {
                listener.onDownloadFailed2(-1, "no download service or audio url");
            }
            return;
        }
        final String dir = AppConstants.DATA_ROOT + AppConstants.MUSIC_DIR;
        downloadService.downloadFile(netBean.getAudiourl(), netBean.getDownloadName(), dir, new IDownloadListener() {
            @Override
            public void onDownloadComplete(String url, String fileName, String completeFilePath, long costTime) {
                TopMusic music = DownloadPresenterHelperImpl.buildTopMusic(completeFilePath, netBean);
                // The row is saved before the lyrics are fetched, so the track is stored even when
                // the lyric download fails.
                DbManager.getThemeManager().save(music);
                bean.setTopMediaItem(AudioBean.parseTopMusic(music));
                // The lyrics go into the same folder as the audio.
                downloadLyric(downloadService, music, dir);
            }

            @Override
            public void onDownloadFailed(String url, int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onDownloadFailed2(errorCode, errorMessage);
                }
            }

            @Override
            public void onDownloadPause() {
            }

            @Override
            public void onDownloadProgress(String url, long progress) {
                if (listener != null) {
                    listener.onDownloadProgress(progress);
                }
            }
        });
    }

    private void downloadLyric(IDownloadService downloadService, final TopMusic music, String dir) {
        final LyricInfoEntity.AudiolistBean netBean = bean.getNetBean();
        // A track without a lyric URL is reported downloaded straight away, with no lyric file.
        if (TextUtils.isEmpty(netBean.getLrc())) {
            if (listener != null) {
                listener.onAudioDownloaded();
            }
            return;
        }
        downloadService.downloadFile(netBean.getLrc(), netBean.getLiyrcName(), dir, new IDownloadListener() {
            @Override
            public void onDownloadComplete(String url, String fileName, String completeFilePath, long costTime) {
                music.setLrcPath(completeFilePath);
                // The same row is saved again, now with its lyric path.
                DbManager.getThemeManager().save(music);
                if (bean.getTopMediaItem() != null) {
                    bean.getTopMediaItem().lrcPath = completeFilePath;
                }
                if (listener != null) {
                    // onLyricDownloaded always comes before onAudioDownloaded.
                    listener.onLyricDownloaded();
                    listener.onAudioDownloaded();
                }
            }

            @Override
            public void onDownloadFailed(String url, int errorCode, String errorMessage) {
                if (listener != null) {
                    // A lyric failure still reports the track downloaded, without an error; the
                    // saved row keeps no lyric path.
                    listener.onAudioDownloaded();
                }
            }

            @Override
            public void onDownloadPause() {
            }

            @Override
            public void onDownloadProgress(String url, long progress) {
            }
        });
    }
}
