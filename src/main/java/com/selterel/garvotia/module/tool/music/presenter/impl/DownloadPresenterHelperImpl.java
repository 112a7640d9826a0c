/*
 * Downloads a network track on an IO thread through the download service, stores it as a TopMusic
 * row when it finishes, and then plays it through playWithLyric if the host's current selection is
 * still that track. playWithLyric fetches the lyric first when the track has a lyric URL and
 * records the lyric path on the stored row. It plays at once when there is no lyric URL or the
 * lyric download fails. Progress and the download outcome reach the host's music panel and the
 * event tracker only while the host's selected bean still has the same URL. A completed download
 * is saved to the database whatever the selection is. moveToLocalStorage copies a stored track and
 * its lyric from the legacy root into the music directory and rewrites the row.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicEventTracker;
import com.selterel.garvotia.module.tool.music.presenter.DownloadPresenterHelper;
import com.selterel.garvotia.module.tool.music.ui.AudioSelectListener;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.widget.lrc.LrcParser;

import org.jetbrains.annotations.NotNull;

/**
 * 文件下载助手
 */
public class DownloadPresenterHelperImpl implements DownloadPresenterHelper {
    public static final String TAG = "DownloadPresenterHelper";
    /**
     * Host that supplies the music panel, the currently selected library bean, the media
     * presenter, the play helper and the activity used for preferences; the download callbacks
     * read it again each time they fire, so they see the selection at that moment.
     */
    public MusicPlayHost view;
    /**
     * Looked up once in the constructor; when the lookup gives null, the public downloadAudio only
     * logs and starts nothing.
     */
    public final IDownloadService downloadService;

    @Override
    public void downloadAudio(final AudioBean audioBean, final boolean userInteraction) {
        // Both the bean and the service must be present; otherwise nothing is scheduled.
        if (audioBean != null && downloadService != null) {
            final LyricInfoEntity.AudiolistBean bean = audioBean.getNetBean();
            final String audiourl  = bean.getAudiourl();
            final String downloadName = bean.getDownloadName();
            AppLogger.debug(TAG, "url:" + audiourl  + "/ file:" + downloadName);
            // The same directory is used for audio files, lyric files and the files copied by
            // moveToLocalStorage.
            final String tempDir = AppConstants.DATA_ROOT + AppConstants.MUSIC_DIR;
            // Subscribing a completed Completable on Schedulers.io() runs the lambda on an IO
            // worker, so downloadFile is called off the caller's thread. There is no error
            // consumer, so an exception thrown by the private downloadAudio goes to RxJava's
            // global error handler.
            io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> DownloadPresenterHelperImpl.this.downloadAudio(audiourl , downloadName, tempDir, bean, userInteraction));
        } else {
            AppLogger.info("MusicDownload", "no download target or tool");
        }
    }

    /**
     * 下载音频文件，完成后存入数据库
     */
    private void downloadAudio(String audiourl , String downloadName, String tempDir,
                               final LyricInfoEntity.AudiolistBean netBean, final boolean userInteraction) throws Exception {
        // Each callback checks the host's current selection against the callback URL, so events
        // for a track the user has left update no UI.
        downloadService.downloadFile(audiourl , downloadName, tempDir, new IDownloadListener() {
            @Override
            public void onDownloadPause() {
            }

            @Override
            public void onDownloadProgress(String url, long progress) {
                // Progress is cast from long to int before it reaches the panel, and it is
                // forwarded only when a panel exists and the selected AudioBean has this audio
                // URL.
                AudioSelectListener listener =  DownloadPresenterHelperImpl.this.view.getMusicPanel();
                IMusicLibraryBean iMusicLibraryBean = DownloadPresenterHelperImpl.this.view.getMusicLibraryBean();
                if (iMusicLibraryBean instanceof AudioBean) {
                    AudioBean bean = (AudioBean)iMusicLibraryBean;
                    if (bean.getNetBean().getAudiourl().equals(url) && listener != null) {
                        listener.onPositionChanged((int)progress);
                    }
                }
            }

            @Override
            public void onDownloadFailed(String url, int errorCode, String errorInfo) {
                IMusicLibraryBean iMusicLibraryBean = DownloadPresenterHelperImpl.this.view.getMusicLibraryBean();
                if (iMusicLibraryBean instanceof AudioBean) {
                    AudioBean bean = (AudioBean) iMusicLibraryBean;
                    if (bean.getNetBean().getAudiourl().equals(url)) {
                        // The tracker receives "fail" as both the result and the detail; errorCode
                        // and errorInfo are not passed on.
                        MusicEventTracker.getInstance().trackDownloadResult(bean.getNetBean().getAudioid(), bean.getNetBean().getName(), "fail", "fail");
                    }
                }
            }

            @Override
            public void onDownloadComplete(String url, String fileName, String completeFilePath, long costTime) {
                IMusicLibraryBean iMusicLibraryBean = DownloadPresenterHelperImpl.this.view.getMusicLibraryBean();
                // The row is built and saved before the selection check, so a finished download is
                // stored even after the user has picked another track.
                TopMusic music = buildTopMusic(completeFilePath, netBean);
                DbManager.getThemeManager().save(music);
                if (iMusicLibraryBean instanceof AudioBean) {
                    AudioBean bean = (AudioBean) iMusicLibraryBean;
                    if (bean.getNetBean().getAudiourl().equals(url)) {
                        // Playback begins only in the callback that runs after the media presenter
                        // reloads its local music, which happens after the row above has been
                        // saved.
                        DownloadPresenterHelperImpl.this.view.getMediaPresenter().loadTopMusic(new LocalMusicDataHelper.TopMusicCallback() {
                            @Override
                            public void onComplete() {
                                DownloadPresenterHelperImpl.this.playWithLyric(bean, userInteraction);
                            }
                        });

                        // Cost time is reported in whole units of a thousand by integer division;
                        // a costTime of 2500 is sent as "2".
                        MusicEventTracker.getInstance().trackDownloadResult(bean.getNetBean().getAudioid(), bean.getNetBean().getName(), "success", String.valueOf(costTime / 1000));
                    }
                }
            }
        });

        // Runs right after downloadFile is issued and resets the panel position to 0. The audio
        // URL is not checked here, only that the selection is an AudioBean and a panel exists.
        AudioSelectListener listener =  DownloadPresenterHelperImpl. this.view.getMusicPanel();
        IMusicLibraryBean iMusicLibraryBean = DownloadPresenterHelperImpl.this.view.getMusicLibraryBean();
        if (iMusicLibraryBean instanceof AudioBean && listener != null) {
            listener.onPositionChanged(0);
        }
    }

    /**
     * 构建DB数据
     */
    @NotNull
    public static TopMusic buildTopMusic(String path, LyricInfoEntity.AudiolistBean netBean) {
        // Long.parseLong throws NumberFormatException when the audio id or the duration is null or
        // not numeric, so both must be decimal strings. For example, "12345" becomes id 12345.
        TopMusic music = new TopMusic();
        music.setId(Long.parseLong(netBean.getAudioid()));
        music.setPath(path);
        music.setTitle(netBean.getName());
        music.setDuration(Long.parseLong(netBean.getDuration()));
        music.setArtist(netBean.getAuther());
        music.setCoverUrl(netBean.getCoverurl());
        return music;
    }

    /**
     * 本地音乐更名存储
     */
    public static boolean moveToLocalStorage(TopMusic music) {
        // Returns false without touching anything when LEGACY_ROOT is empty.
        final String tempDir = AppConstants.DATA_ROOT + AppConstants.MUSIC_DIR;
        boolean update = false;
        if (TextUtils.isEmpty(AppConstants.LEGACY_ROOT)) {
            return update;
        }

        String path = music.getPath();
        // Only paths under the legacy root that are not under the current root are moved. For
        // example, with LEGACY_ROOT "/old/" and a path "/old/a.mp3", the file is copied to tempDir
        // + "a.mp3".
        if (!path.startsWith(AppConstants.CURRENT_ROOT)
                && path.startsWith(AppConstants.LEGACY_ROOT)) {
            // The file is copied, and this method deletes nothing. The row changes only when the
            // audio copy succeeds.
            if (FileUtils.copyFile(path, tempDir + FileUtils.getFileName(path))) {
                path = tempDir + FileUtils.getFileName(path);
                music.setPath(path);
                update = true;

                // 歌词更新
                String lyric = music.getLrcPath();
                // The lyric moves only if it exists and its copy succeeds; otherwise lrcPath keeps
                // its legacy value while the audio path is already updated.
                if (FileUtils.isFileExisted(lyric) && FileUtils.copyFile(lyric, tempDir + FileUtils.getFileName(lyric))) {
                    lyric = tempDir + FileUtils.getFileName(lyric);
                    music.setLrcPath(lyric);
                }

                if (update) {
                    DbManager.getThemeManager().save(music);
                }
            }
        }
        // True only when the audio file was copied and the row was saved again.
        return update;
    }

    public DownloadPresenterHelperImpl(MusicPlayHost view) {
        this.view = view;
        // The service may be null, and downloadAudio checks for that.
        this.downloadService  = ModuleServiceMgr.getService(IDownloadService.class);
    }

    /**
     * 有歌词时先下载歌词再播放，否则直接播放
     */
    public final void playWithLyric(final AudioBean audioBean, final boolean userInteraction) {
        // The AudioBean's net bean is read without a check, so it must be set.
        if (audioBean == null) return;
        final MusicPanel musicPanel = view.getMusicPanel();
        // A non-empty lyric URL means the lyric is downloaded first and playback waits for its
        // callbacks; an empty one goes straight to playback in the else branch.
        if (!TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
            AppLogger.info("Music","下歌词：" + audioBean.getNetBean().getAudioid());
            final String lyricFile = audioBean.getNetBean().getLiyrcName();
            final String tempDir = AppConstants.DATA_ROOT + AppConstants.MUSIC_DIR;
            downloadService.downloadFile(audioBean.getNetBean().getLrc(), lyricFile, tempDir, new IDownloadListener() {
                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadProgress(String url, long progress) {

                }

                @Override
                public void onDownloadFailed(String url, int errorCode, String errorInfoMsg) {
                    // On failure the track is played without a lyric. The stored list index
                    // defaults to -2 when the preference is absent and is passed unchanged to
                    // onItemClick.
                    int currentIndexInList = PrefUtils.getInt(DownloadPresenterHelperImpl.this.view.getActivity(), "APP_MUSIC_LIST_INDEX", -2);
                    DownloadPresenterHelperImpl.this.view.getMediaPresenter().refresh();
                    DownloadPresenterHelperImpl.this.view.getMediaPresenter().onItemClick(currentIndexInList, audioBean);
                    DownloadPresenterHelperImpl.this.view.getMusicPlayHelper().startTopMusic(audioBean);
                    if (musicPanel != null) {
                        musicPanel.onAudioPlayed(audioBean, userInteraction);
                    }
                }

                @Override
                public void onDownloadComplete(String url, String fileName, String completeFilePath, long costTime) {
                    final MusicPanel listener =  DownloadPresenterHelperImpl.this.view.getMusicPanel();
                    IMusicLibraryBean iMusicLibraryBean =  DownloadPresenterHelperImpl.this.view.getMusicLibraryBean();
                    // The lyric path is saved only on the row found through this bean's
                    // TopMediaItem mediaId. With no item or no row, the method returns and nothing
                    // is played from this callback.
                    if (audioBean.getTopMediaItem() == null) {
                        return;
                    }
                    TopMusic realMusic = DbManager.getThemeManager().queryTopMusic(Long.parseLong(audioBean.getTopMediaItem().mediaId));
                    if (realMusic == null) {
                        return;
                    } else {
                        realMusic.setLrcPath(completeFilePath);
                        DbManager.getThemeManager().save(realMusic);
                    }
                    if (iMusicLibraryBean instanceof AudioBean) {
                        final AudioBean currentBean = (AudioBean) iMusicLibraryBean;
                        // The selection is matched on its lyric URL, not its audio URL. If the
                        // user has switched tracks, the lyric path is still saved but nothing
                        // plays.
                        if (TextUtils.equals(currentBean.getNetBean().getLrc(), url) && listener != null) {
                             // The lyric lines are parsed from currentBean's lrcPath inside the
                             // reload callback. A parse failure is only logged, and the play
                             // sequence below still runs.
                             DownloadPresenterHelperImpl.this.view.getMediaPresenter().loadTopMusic(new LocalMusicDataHelper.TopMusicCallback() {
                                @Override
                                public void onComplete() {
                                    if (listener != null) {
                                        try {
                                            listener.setLrcLines(LrcParser.parse(currentBean.getTopMediaItem().lrcPath));
                                        } catch (Exception e) {
                                            AppLogger.error("歌词设置失败");
                                        }
                                    }
                                    // Playback runs in the same order on every path: read the
                                    // stored index, refresh the presenter, select the item, start
                                    // the track, then notify the panel.
                                    int currentIndexInList =  PrefUtils.getInt(DownloadPresenterHelperImpl.this.view.getActivity(), "APP_MUSIC_LIST_INDEX", -2);
                                    DownloadPresenterHelperImpl.this.view.getMediaPresenter().refresh();
                                    DownloadPresenterHelperImpl.this.view.getMediaPresenter().onItemClick(currentIndexInList, audioBean);
                                    DownloadPresenterHelperImpl.this.view.getMusicPlayHelper().startTopMusic(audioBean);
                                    if (listener != null) {
                                        listener.onAudioPlayed(audioBean, userInteraction);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            int currentIndexInList = PrefUtils.getInt(DownloadPresenterHelperImpl.this.view.getActivity(), "APP_MUSIC_LIST_INDEX", -2);
            DownloadPresenterHelperImpl.this.view.getMediaPresenter().refresh();
            DownloadPresenterHelperImpl.this.view.getMediaPresenter().onItemClick(currentIndexInList, audioBean);
            DownloadPresenterHelperImpl.this.view.getMusicPlayHelper().startTopMusic(audioBean);
            if (musicPanel != null) {
                musicPanel.onAudioPlayed(audioBean, userInteraction);
            }
        }
    }
}
