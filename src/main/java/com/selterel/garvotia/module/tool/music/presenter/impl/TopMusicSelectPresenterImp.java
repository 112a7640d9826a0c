/*
 * Runs a music picker screen: it ties a list panel, a playlist, a search-result list, a player
 * panel and an options dialog to a media helper that loads and selects tracks, a download helper
 * and a player helper. Views report user actions through listener objects that their getters
 * create on first use, and those callbacks funnel into shared steps such as playAudio,
 * selectTopMusic, hidePanel and resetPlayerState, which keep panel visibility, list selection and
 * playback in step. The edit-mode and pending-selection flags are shared state that change how a
 * selection is marked and what back does. Committing a track through the NEXT mode hands it, with
 * the trim range, to the fragment listener. onDestroy marks the presenter destroyed and drops view
 * references, after which resetPlayerState does nothing.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.MusicDownloadHelper;
import com.selterel.garvotia.module.tool.music.module.MusicEventTracker;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.presenter.DownloadPresenterHelper;
import com.selterel.garvotia.module.tool.music.presenter.MediaPresenterHelper;
import com.selterel.garvotia.module.tool.music.presenter.MusicSelectPresenter;
import com.selterel.garvotia.module.tool.music.ui.AudioListView;
import com.selterel.garvotia.module.tool.music.ui.AudioSelectListener;
import com.selterel.garvotia.module.tool.music.ui.MusicDialogController;
import com.selterel.garvotia.module.tool.music.ui.MusicHeaderView;
import com.selterel.garvotia.module.tool.music.ui.MusicListPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicOptionsDialog;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPlaylistView;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicSkipDialog;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectFragment;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.widget.lrc.LrcParser;

/**
 * Each listener getter stores its instance in one of the fields below, so repeated calls return
 * the same object and the views share one set of callbacks.
 */
public class TopMusicSelectPresenterImp implements MusicSelectPresenter {
    public TopMusicSelectFragment fragment;
    public MusicListPanel listView;
    public MusicPlaylistView playlistView;
    public MusicOptionsDialog optionsDialog;
    public AudioListView audioListView;
    public MusicPanel musicPanel;
    public DownloadPresenterHelper downloadHelper;
    public MediaPresenterHelper mediaHelper;
    public MusicPlayHelper playHelper;
    public MusicHeaderView.MusicBrowseListener panelCallback;
    public MusicDialogController.MusicPanelListener dialogCallback;

    /**
     * These cache the lazily built listeners. libraryListener is also read by other callbacks to
     * commit a track through NEXT, so it stays null, and those commits are skipped, until
     * getPanelListener has been called.
     */
    public AudioSelectListener lyricsListener;
    public MusicPanel.MusicPlayerListener libraryListener;
    public MusicPlaylistView.Listener downloadListener;
    public MusicSkipDialog.OnSkipListener skipListener;
    public AudioListView.Listener audioListListener;
    public MusicListPanel.Listener backCallback;

    public MusicSelectFragmentListener fragmentListener;
    public EditorType editorType;

    /**
     * True between onEnterEdit and the list listener's onReset; while set, selections are marked
     * in the search-result list and the keyboard is hidden.
     */
    public boolean isInEditMode;
    /**
     * Set when edit mode starts or the search field gains focus; cleared when a track is played or
     * selected in edit mode, on reset and on back. While set, onRefresh hides the keyboard.
     */
    public boolean hasPendingSelection;
    /**
     * Written only by playAudio outside edit mode; stays -1 until then and becomes -2 when
     * playback came through playAudioFromList.
     */
    public int pendingPosition = -1;
    public int selectedIndex = 0;
    /**
     * Mirrors the stored lyrics-only preference; onToggleLyricsOnly updates both together.
     */
    public boolean isLyricsOnly = false;

    public String sourceKey;

    /**
     * Set by onDestroy before view references are cleared, so resetPlayerState returns early
     * instead of touching them.
     */
    public boolean isDestroyed;

    /**
     * Guards runAfterPanelHidden so that at most one delayed action is waiting at a time.
     */
    public boolean isActionScheduled;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * presenter must be created on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();

    public TopMusicSelectPresenterImp(TopMusicSelectFragment fragment, MusicListPanel listView, MusicPlaylistView playlistView,
                                      AudioListView audioListView, MusicPanel musicPanel,
                                      MusicOptionsDialog optionsDialog,
                                      MusicSelectFragmentListener fragmentListener,
                                      EditorType editorType, String sourceKey,
                                      int start, int end) {
        this.fragment = fragment;
        this.listView = listView;
        this.playlistView = playlistView;
        this.optionsDialog = optionsDialog;
        this.audioListView = audioListView;
        this.musicPanel = musicPanel;
        this.fragmentListener = fragmentListener;
        this.editorType = editorType;
        this.sourceKey = sourceKey;

        // Reads the preference with a false default; onDestroy removes the key, so a later
        // presenter starts with false unless the user toggles it again.
        isLyricsOnly = PrefUtils.getBoolean(fragment.getActivity(), "only_lyrics_songs", false);


        playHelper = new MusicPlayHelper();
        // The player listener is attached only if init succeeds. Panel state 1 means stopped or
        // paused and 2 means playing, matching onPlayerReady.
        if (playHelper.init()) {
            playHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onProgressChanged(long t, int currentPosition) {
                    TopMusicSelectPresenterImp.this.musicPanel.seekTo(t);
                }

                @Override
                public void onStopAndBack() {
                    TopMusicSelectPresenterImp.this.musicPanel.setVolume(1);
                }

                @Override
                public void onStopAndBackAndStart() {
                    TopMusicSelectPresenterImp.this.musicPanel.setVolume(2);
                }
            });
        }

        // The host reads the mediaHelper field at call time, so its getters return null if invoked
        // before the media helper is created below.
        downloadHelper = new DownloadPresenterHelperImpl(new DownloadPresenterHelper.MusicPlayHost() {
            @Override
            public MediaPresenterHelper getMediaPresenter() {
                return mediaHelper;
            }

            @Override
            public IMusicLibraryBean getMusicLibraryBean() {
                return mediaHelper.getMusicLibraryBean();
            }

            @Override
            public MusicPanel getMusicPanel() {
                return TopMusicSelectPresenterImp.this.musicPanel;
            }

            @Override
            public MusicPlayHelper getMusicPlayHelper() {
                return playHelper;
            }

            @Override
            public FragmentActivity getActivity() {
                return null;
            }
        });

        mediaHelper = new MediaPresenterHelperImpl(new MediaPresenterHelper.ViewProvider() {
            @Override
            public Fragment getFragment() {
                // Here fragment resolves to the constructor parameter, which shadows the field, so
                // this keeps returning the original fragment even after onDestroy clears the
                // field; editorType works the same way, while the view getters read the outer
                // fields at call time.
                return fragment;
            }

            @Override
            public MusicListPanel getMusicListPanel() {
                return TopMusicSelectPresenterImp.this.listView;
            }

            @Override
            public MusicPanel getMusicPanel() {
                return TopMusicSelectPresenterImp.this.musicPanel;
            }

            @Override
            public EditorType getEditorType() {
                return editorType;
            }

            @Override
            public MusicPlaylistView getMusicPlaylistView() {
                return TopMusicSelectPresenterImp.this.playlistView;
            }

            @Override
            public AudioListView getAudioListView() {
                return TopMusicSelectPresenterImp.this.audioListView;
            }
        });
        // Seeds the initial trim range; later range and seek changes update both this helper and
        // the player helper.
        mediaHelper.setRange(start, end);
    }


    @Override
    public void onPause() {
        // resetPlayerState already stops playback, but it is skipped after destroy; the panel is
        // then set to state 1, the stopped or paused display.
        resetPlayerState();
        playHelper.stop();
        musicPanel.setVolume(1);
    }

    @Override
    public void onResume() {

    }

    /**
     * Stops playback, reloads the local music through the media helper and clears the selection in
     * the playlist and the search-result list, leaving no track marked.
     */
    public final void resetPlayerState() {
        if (isDestroyed) {
            return;
        }
        playHelper.stop();
        mediaHelper.loadLocalMusic();
        playlistView.setSelectedItem(null);
        playlistView.setSelectedItem(null);
        audioListView.setSelectedAudio(null);
        audioListView.setSelectedItem(null);
    }

    /**
     * Does nothing unless the panel is showing; otherwise it passes the animation flag to the
     * panel, brings the list back and clears selections and playback much like resetPlayerState.
     * User closes pass true, edit-mode transitions pass false.
     */
    public final void hidePanel(boolean hasAnimation) {
        MusicPanel panel = musicPanel;
        if (panel != null && panel.isShowing()) {
            musicPanel.setPlayable(hasAnimation);
            listView.show();
            mediaHelper.loadLocalMusic();
            playlistView.setSelectedItem(null);
            playlistView.setSelectedItem(null);
            audioListView.setSelectedAudio(null);
            audioListView.setSelectedItem(null);
            playHelper.stop();
        }
    }

    /**
     * Shows the bean in the player panel in place of the list. In edit mode it also hides the
     * keyboard and clears the pending selection; otherwise it records the list position.
     */
    public final void playAudio(int position, AudioBean audioBean) {
        if (isInEditMode) {
            musicPanel.setAudio(audioBean);
            listView.hide();
            listView.hideKeyboard();
            hasPendingSelection = false;
        } else {
            musicPanel.setAudio(audioBean);
            listView.hide();
            pendingPosition = position;
        }

        // Starting only when not already in PLAY keeps a track that is playing from being
        // restarted.
        if (playHelper.getPlayState() != IMusicPlayerService.PlayState.PLAY) {
            playHelper.start();
        }


        // Show the lyrics when the track comes with an lrc file
        if (audioBean.getTopMediaItem() != null) {
            if (!TextUtils.isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                musicPanel.setLrcLines(LrcParser.parse(audioBean.getTopMediaItem().lrcPath));
            }
        }
    }

    /**
     * Only shows the item in the panel and hides the list; no playback is started here.
     */
    public final void previewMediaItem(MediaItem item) {
        musicPanel.setMediaItem(item);
        listView.hide();
    }

    public final void playAudioFromList(AudioBean audioBean) {
        // Position -2 marks a play that came from the list callbacks rather than a known row.
        playAudio(-2, audioBean);
    }

    /**
     * When the panel is showing, it is hidden with animation and the action runs 400 ms later,
     * giving the animation time to finish; otherwise the action runs at once. Calls made while one
     * is waiting are dropped, not queued, so two taps within 400 ms run the action once.
     */
    public final void runAfterPanelHidden(final Runnable action) {
        if (isActionScheduled) {
            return;
        }

        if (musicPanel.isShowing()) {
            isActionScheduled = true;
            hidePanel(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.run();
                    isActionScheduled = false;
                }
            }, 400);
        } else {
            action.run();
        }
    }

    public final void selectLocalItem(MediaItem item) {
        // hidePanel runs first, so any earlier selection and playback are cleared before the media
        // helper decides on this item.
        hidePanel(true);
        // When the media helper reports the item as not selected, playback is stopped and nothing
        // is marked.
        if (!mediaHelper.isSelected(item)) {
            playHelper.stop();
            return;
        }
        if (isInEditMode) {
            audioListView.setSelectedItem(item);
            listView.hideKeyboard();
            hasPendingSelection = false;
        } else {
            playlistView.setSelectedItem(item);
        }
        // Plays the file at the item's path and then records the click with the helper's current
        // category.
        playHelper.startLocalMusic(item.path);
        MusicEventTracker.getInstance().trackClick(item.mediaId,
                item.title,
                mediaHelper.getCategoryId(),
                mediaHelper.getCategoryName());
    }

    /**
     * Same flow as selectLocalItem for a catalogue track: the media helper's answer decides
     * whether playback starts, and the row is marked only in edit mode.
     */
    public final void selectTopMusic(int position, AudioBean topMusic) {
        hidePanel(true);
        if (!mediaHelper.onItemLongClick(position, topMusic)) {
            playHelper.stop();
            return;
        }

        // Store the cover url of the net bean when the saved track has no cover
        if (topMusic.getTopMediaItem() != null && TextUtils.isEmpty(topMusic.getTopMediaItem().coverPath)) {
            // Looks up the stored row by the local file path and saves the catalogue cover url on
            // it; no row means nothing is written.
            TopMusic topMusicDb = DbManager.getThemeManager().getTopMusicByPath(topMusic.getTopMediaItem().path);
            if (null != topMusicDb) {
                topMusicDb.setCoverUrl(topMusic.getNetBean().getCoverurl());
                DbManager.getThemeManager().update(topMusicDb);
            }
        }
        if (isInEditMode) {
            audioListView.setSelectedAudio(topMusic);
            listView.hideKeyboard();
            hasPendingSelection = false;
        }
        playHelper.startTopMusic(topMusic);


        // Show the lyrics when the track comes with an lrc file
        if (topMusic.getTopMediaItem() != null) {
            if (!TextUtils.isEmpty(topMusic.getTopMediaItem().lrcPath)) {
                musicPanel.setLrcLines(LrcParser.parse(topMusic.getTopMediaItem().lrcPath));
            }
        }
    }

    public final void selectAudio(AudioBean audioBean) {
        // Position -2 again marks a selection that came from list callbacks.
        selectTopMusic(-2, audioBean);
    }


    /**
     * Returns early when the media helper reports local music or its local list is null or empty;
     * only otherwise does it refresh.
     */
    public final void playNextIfAvailable() {
        if (mediaHelper.hasLocalMusic() || mediaHelper.getLocalMusicList() == null || mediaHelper.getLocalMusicList().size() == 0) {
            return;
        }
        mediaHelper.refresh();
    }

    @Override
    public AudioListView.Listener getAudioListListener() {
        if (audioListListener == null) {
            // Built once and then reused; each callback forwards to the presenter's shared steps.
            audioListListener = new AudioListView.Listener() {
                @Override
                public void onLoadMore() {
                    mediaHelper.release();
                }

                @Override
                public void onItemClick(AudioBean song, int position) {
                    mediaHelper.onItemClick(position, song);
                }

                @Override
                public void onPreview(MediaItem item) {
                    previewMediaItem(item);
                }

                @Override
                public void onSelect(AudioBean song) {
                    selectAudio(song);
                }

                @Override
                public void onPlay(AudioBean song) {
                    // When no track is current yet, selectTopMusic runs first; since it begins
                    // with hidePanel, running it before playAudioFromList keeps it from clearing
                    // what that call sets up.
                    if (mediaHelper.getMusicLibraryBean() == null) {
                        selectAudio(song);
                    }
                    playAudioFromList(song);
                }

                @Override
                public void onSelectLocal(MediaItem item) {
                    selectLocalItem(item);
                }

                @Override
                public void onDismiss() {
                    hidePanel(true);
                }

                @Override
                public void onRefresh() {
                    if (hasPendingSelection) {
                        listView.hideKeyboard();
                    }
                }

                @Override
                public void onReset() {
                    resetPlayerState();
                }

                @Override
                public void onClickNext() {
                    // Commits the current track through the panel listener's NEXT branch when that
                    // listener exists, then closes the panel and resets selection and playback.
                    if (libraryListener != null) {
                        libraryListener.onModeChanged(DownloadTextView.Mode.NEXT, true);
                    }
                    hidePanel(true);
                    resetPlayerState();
                }
            };
        }

        return audioListListener;
    }

    @Override
    public MusicSkipDialog.OnSkipListener getSkipListener() {
        if (skipListener == null) {
            // Built once; both buttons dismiss the options dialog.
            skipListener = new MusicSkipDialog.OnSkipListener() {
                @Override
                public void onCancel() {
                    optionsDialog.dismiss();
                }

                @Override
                public void onClickNext() {
                    if (optionsDialog.isActive()) {
                        // The skip-ignore flag is stored through the application context only when
                        // the dialog reports itself active.
                        MusicDownloadHelper.setIgnoreSkip(ContextHolder.getContext(), true);
                    }
                    optionsDialog.dismiss();
                    if (fragmentListener != null) {
                        fragmentListener.onSkip();
                    }
                }
            };
        }

        return skipListener;
    }

    @Override
    public boolean onBackPressed() {
        // Any pending selection is dropped whatever the outcome. Returns true when back was
        // consumed: first by closing the panel, then by leaving edit mode.
        hasPendingSelection = false;
        if (musicPanel.isShowing()) {
            hidePanel(true);
            return true;
        } else if (isInEditMode) {
            // backCallback is set here because edit mode can only be entered through its own
            // onEnterEdit.
            backCallback.onReset();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public MusicPlaylistView.Listener getPlaylistListener() {
        if (downloadListener == null) {
            // Built once; preview, play-next, close, local selection and commit map onto the
            // shared steps.
            downloadListener = new MusicPlaylistView.Listener() {
                @Override
                public void onPreview(MediaItem item) {
                    previewMediaItem(item);
                }

                @Override
                public void onPlayNext() {
                    playNextIfAvailable();
                }

                @Override
                public void onClose() {
                    // Animation flag true, the same value the other user-driven closes use.
                    stopPlaybackAndHide(true);
                }

                @Override
                public void onSelectLocal(MediaItem item) {
                    selectLocalItem(item);
                }

                @Override
                public void onClickNext() {
                    if (libraryListener != null) {
                        libraryListener.onModeChanged(DownloadTextView.Mode.NEXT, true);
                    }
                    hidePanel(true);
                    resetPlayerState();
                }
            };
        }

        return downloadListener;
    }

    @Override
    public AudioSelectListener getLyricsListener() {
        if (lyricsListener == null) {
            // Built once. A selection starts a download; a play updates the media helper and, for
            // user actions, commits the track.
            lyricsListener = new AudioSelectListener() {
                @Override
                public void onAudioSelected(AudioBean item, boolean userInteraction) {
                    if (downloadHelper != null) {
                        downloadHelper.downloadAudio(item, userInteraction);
                    }
                }

                @Override
                public void onAudioPlayed(AudioBean item, boolean userInteraction) {
                    if (mediaHelper != null) {
                        mediaHelper.selectAudio(item);
                    }
                    // The commit runs only for user interaction and only after getPanelListener
                    // has created the panel listener.
                    if (libraryListener != null && userInteraction) {
                        libraryListener.onModeChanged(DownloadTextView.Mode.NEXT, true);
                        hidePanel(true);
                        resetPlayerState();
                    }
                }

                @Override
                public void onPositionChanged(int position) {
                }
            };
        }
        return lyricsListener;
    }

    @Override
    public MusicPanel.MusicPlayerListener getPanelListener() {
        if (libraryListener == null) {
            // Built once. Range and seek changes keep both helpers on the same start and end so
            // loading and playback use the same bounds.
            libraryListener = new MusicPanel.MusicPlayerListener() {
                @Override
                public void onRangeChanged(int start, int end, boolean userInteraction) {
                    mediaHelper.setStart(start);
                    mediaHelper.setEnd(end);
                    playHelper.setStart(start);
                    playHelper.setEnd(end);
                    IMusicLibraryBean bean = mediaHelper.getMusicLibraryBean();
                    if (bean != null && bean instanceof AudioBean) {
                        // When the panel is not playing and the current track has lyrics, the
                        // panel's player is paused.
                        if (!musicPanel.isPlaying()) {
                            if (((AudioBean) bean).getTopMediaItem() != null && !TextUtils.isEmpty(((AudioBean) bean).getTopMediaItem().lrcPath)) {
                                musicPanel.pausePlayer();
                            }
                        }

                    }
                }

                @Override
                public void onSeekChanged(int start, int end, boolean userInteraction) {
                    mediaHelper.setStart(start);
                    mediaHelper.setEnd(end);
                    playHelper.setStart(start);
                    playHelper.setEnd(end);
                    // Only user seeks restart playback from the new start; the player callback for
                    // that restart sets the panel to state 2.
                    if (userInteraction) {
                        playHelper.stopAndBackAndStart();
                    }
                    IMusicLibraryBean bean = mediaHelper.getMusicLibraryBean();
                    if (bean != null && bean instanceof AudioBean) {
                        if (!musicPanel.isPlaying()) {
                            if (((AudioBean) bean).getTopMediaItem() != null && !TextUtils.isEmpty(((AudioBean) bean).getTopMediaItem().lrcPath)) {
                                musicPanel.pausePlayer();
                            }
                        }

                    }

                }

                @Override
                public void onPlayerReady() {
                    // Acts as a play or pause toggle: PLAY pauses and shows state 1; STOP or PAUSE
                    // starts, shows state 2 and turns off looping. Other states are left as they
                    // are.
                    IMusicPlayerService.PlayState playState = playHelper.getPlayState();
                    mediaHelper.getMusicLibraryBean();
                    switch (playState) {
                        case PLAY: {
                            playHelper.pasue();
                            musicPanel.setVolume(1);

                        }
                        break;
                        case STOP:
                        case PAUSE: {
                            playHelper.start();
                            musicPanel.setVolume(2);
                            musicPanel.setLooping(false);

                        }
                        break;
                        default:
                            break;
                    }
                }

                @Override
                public void onModeChanged(DownloadTextView.Mode actionMode, boolean lyricsShown) {
                    switch (actionMode) {
                        case DOWNLOAD:
                            // DOWNLOAD applies only when the current bean is an AudioBean; the
                            // lyricsShown flag goes to the download helper as its interaction
                            // flag.
                            IMusicLibraryBean bean = mediaHelper.getMusicLibraryBean();
                            if (bean instanceof AudioBean) {
                                downloadHelper.downloadAudio((AudioBean) bean, lyricsShown);
                                MusicEventTracker.getInstance().trackDownloadOperation(((AudioBean) bean).getNetBean().getAudioid(),
                                        ((AudioBean) bean).getNetBean().getName());
                            }
                            break;
                        case NEXT:
                            // NEXT needs both a fragment listener and a current track; without
                            // either it returns before anything is committed or reset.
                            if (fragmentListener == null) {
                                return;
                            }
                            bean = mediaHelper.getMusicLibraryBean();
                            if (bean == null) {
                                return;
                            }
                            if (bean.isNetBean() && ((AudioBean) bean).getNetBean() != null) {
                                LyricInfoEntity.AudiolistBean audioBean = ((AudioBean) bean).getNetBean();
                                // The catalogue id is read as a number and matched to a stored
                                // row, so only a track saved locally is committed, with the row's
                                // file and lyric paths. Long.parseLong throws
                                // NumberFormatException for a non-numeric id.
                                TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(Long.parseLong(audioBean.getAudioid()));
                                if (null == topMusic) {
                                    return;
                                }
                                TopMediaItem topMediaItem = AudioBean.parseTopMusic(topMusic);
                                fragmentListener.onSelectMusic(topMediaItem, mediaHelper.getStart(), mediaHelper.getEnd(), topMediaItem.lrcPath);
                            } else {
                                // Local items go through as they are, with no lyric path.
                                fragmentListener.onSelectMusic(bean.getMediaItem(), mediaHelper.getStart(), mediaHelper.getEnd(), null);
                            }

                            if (bean instanceof AudioBean) {
                                MusicEventTracker.getInstance().trackUse(((AudioBean) bean).getNetBean().getAudioid(),
                                        ((AudioBean) bean).getNetBean().getName(),
                                        mediaHelper.getCategoryId(),
                                        mediaHelper.getCategoryName());
                            } else if (bean instanceof ExtMediaItem) {
                                // Local items are tracked with empty category id and name.
                                MusicEventTracker.getInstance().trackUse(bean.getMediaItem().mediaId,
                                        bean.getMediaItem().title,
                                        "",
                                        "");
                            }

                            // Closing the panel and resetting after a commit leaves the list with
                            // no track marked or playing.
                            hidePanel(true);
                            resetPlayerState();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onClickClose() {
                    hidePanel(true);
                }

                @Override
                public void onRangeReset() {
                }

                @Override
                public void onPlayStop() {
                }

                @Override
                public void onVolumeChanged(int progress) {
                }

                @Override
                public void onPlayResume() {
                    // Resuming playback brings the panel back into view.
                    musicPanel.showPanel();
                }

                @Override
                public void onPlayStart() {
                    IMusicLibraryBean bean = mediaHelper.getMusicLibraryBean();
                    if (bean != null && bean instanceof AudioBean) {
                        // Tracks that come with an lrc file get the panel's player paused as
                        // playback starts.
                        if (((AudioBean) bean).getTopMediaItem() != null && !TextUtils.isEmpty(((AudioBean) bean).getTopMediaItem().lrcPath)) {
                            musicPanel.pausePlayer();
                        }
                    }
                }
            };
        }
        return libraryListener;
    }

    @Override
    public MusicListPanel.Listener getListListener() {
        if (backCallback == null) {
            // Built once. Handles search focus, entering and leaving edit mode, category choice,
            // the lyrics filter and search queries.
            backCallback = new MusicListPanel.Listener() {
                @Override
                public void onSearchFocused() {
                    // Only in edit mode: marks a pending selection, closes the panel without
                    // animation, clears the search-result selection and stops playback.
                    if (isInEditMode) {
                        hasPendingSelection = true;
                        hidePanel(false);
                        audioListView.setSelectedAudio(null);
                        audioListView.setSelectedItem(null);
                        playHelper.stop();
                    }
                }

                @Override
                public void onReset() {
                    // Leaves edit mode: reloads local music, closes the search bar, hides the
                    // search-result list and stops playback.
                    isInEditMode = false;
                    mediaHelper.loadLocalMusic();
                    playlistView.setSelectedItem(null);
                    listView.closeSearch();
                    audioListView.hide();
                    hasPendingSelection = false;
                    hidePanel(false);
                    playHelper.stop();
                }

                @Override
                public void onEnterEdit() {
                    // Does nothing when already editing or when the media helper reports local
                    // music; otherwise it opens search, shows the result list and records the
                    // visit.
                    if (isInEditMode || mediaHelper.hasLocalMusic()) {
                        return;
                    }

                    isInEditMode = true;
                    mediaHelper.loadLocalMusic();
                    playlistView.setSelectedItem(null);
                    listView.openSearch();
                    audioListView.show();
                    hasPendingSelection = true;
                    hidePanel(false);
                    playHelper.stop();
                    MusicEventTracker.getInstance().trackSearchPageEnter();
                }

                @Override
                public void onClickClose() {
                    if (fragmentListener != null) {
                        fragmentListener.onClickClose();
                    }
                }

                @Override
                public void onDisable() {
                    audioListView.setSearchResultShown(false);
                }

                @Override
                public void onSelectCategory(String categoryId) {
                    // Reloads local music, then passes the category id to the result list as its
                    // keyword.
                    mediaHelper.loadLocalMusic();
                    audioListView.setKeyword(categoryId);
                }

                @Override
                public void onToggleLyricsOnly(Context context, View view) {
                    // Flips the stored preference and keeps isLyricsOnly in step, so the icon
                    // chosen from it matches the new state.
                    isLyricsOnly = !PrefUtils.getBoolean(context, "only_lyrics_songs", false);
                    PrefUtils.putBoolean(context, "only_lyrics_songs", isLyricsOnly);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(isLyricsOnly ? R.drawable.mast_music_lyric_on : R.drawable.mast_music_lyric);
                    }

                    // A running or paused track is stopped once the filter flips.
                    if (playHelper.getPlayState() != IMusicPlayerService.PlayState.STOP) {
                        playHelper.stop();
                    }
                }

                @Override
                public void onSearch(String query) {
                    // TextUtils.isEmpty treats null as empty, so null and "" queries are both
                    // ignored.
                    if (!TextUtils.isEmpty(query)) {
                        mediaHelper.search(query);
                    }
                }
            };
        }

        return backCallback;
    }

    @Override
    public void onDestroy() {
        // Removing the key makes the next presenter read the lyrics-only default of false.
        PrefUtils.remove(fragment.getActivity(), "only_lyrics_songs");
        // Set before teardown so later resetPlayerState calls return at once; the player is
        // destroyed and its listener detached so progress callbacks no longer reach the panel.
        isDestroyed = true;
        playHelper.destroy();
        playHelper.setListener(null);
        audioListView = null;
        fragment = null;
        fragmentListener = null;

        optionsDialog = null;
        musicPanel = null;


    }

    @Override
    public void stopPlaybackAndHide(boolean animate) {
        playHelper.stop();
        mediaHelper.setEditMode(animate);
        musicPanel.setPlayable(true);

    }

}
