/*
 * Implements the music selection service. It downloads audio and lyric files through the shared
 * download service, records finished downloads as TopMusic or UserMusic database rows, and turns
 * stored rows or file paths into MediaItem objects. It also opens the selection screens. In every
 * method that checks it, audio type 1 maps to UserMusic rows and type 2 to TopMusic rows. The
 * constructor reads a remote flag once, and when that flag is off startTopMusicSelectActivity
 * falls back to startLocalMusicSelectActivity. A screen is started from a headless
 * WrapperFragment, which launches TopMusicSelectActivity, removes itself when the result comes
 * back and hands the chosen MediaItem to the caller's listener.
 */
package com.selterel.garvotia.module.tool.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.utils.MediaUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.music.MusicDownloadListener;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.manager.MediaItemOpener;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.http.MusicApi;
import com.selterel.garvotia.module.tool.music.presenter.impl.DownloadPresenterHelperImpl;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicRecommendFragment;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import java.util.HashMap;
import java.util.Map;

@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.music.RouterMusicMap"),
        leafType = LeafType.SERVICE
)
public class IMusicSelectServiceImp implements IMusicSelectService2 {
    private static final String TAG = "IMusicSelectServiceImp";

    /**
     * Defaults to true, so top music stays on unless the remote value equals "close" with case
     * ignored.
     */
    private boolean isOpenTopMusic = true;
    private static final String WRAPPER_BUNDLE_KEY = "WRAPPER_BUNDLE_KEY";
    private static final String WRAPPER_BUNDLE_VALUE_LOCAL = "WRAPPER_BUNDLE_VALUE_LOCAL";
    private static final String WRAPPER_BUNDLE_VALUE_TOP = "WRAPPER_BUNDLE_VALUE_TOP";

    public IMusicSelectServiceImp() {
        String topMusicConfigValue = "";
        try {
            // Debug and release builds read different config keys. Any failure, including a null
            // value reaching equalsIgnoreCase, is caught by the Throwable handler and leaves the
            // default in place.
            topMusicConfigValue = RemoteConfigManager.getInstance().getString(AppBuildFlags.IS_DEBUG ? "debug_open_top_music_v2_8_1" : "RELEASE_OPEN_TOP_MUSIC_V2_8_1");

            if (topMusicConfigValue.equalsIgnoreCase("close")) {
                isOpenTopMusic = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Gives true only for a non-empty path that names an existing file. A null or empty path
     * returns false without touching the file system.
     */
    private boolean scan(String lrcPath) {
        if (TextUtils.isEmpty(lrcPath)) {
            return false;
        }
        return FileUtils.isFileExists(lrcPath);
    }

    /**
     * A missing TopMusic row, an empty lyric path or a lyric file that no longer exists all count
     * as no lyric, which makes downloadLrc start a fresh download.
     */
    private boolean isExistLrc(AudioInfo info) {
        TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(info.getAudioId());
        if (topMusic == null) {
            return false;
        }
        String lrcPath = topMusic.getLrcPath();
        return scan(lrcPath);
    }


    @Override
    public void downloadLrc(@NonNull AudioInfo audioInfo, MusicDownloadListener downloadListener) {
        // Reports success at once when the recorded lyric file still exists. Otherwise it
        // downloads the lyric URL into the music folder as "<audioId>.lrc". The listener may be
        // null throughout.
        if (audioInfo.getLrc() != null && !"".equals(audioInfo.getLrc())) {
            if (isExistLrc(audioInfo)) {
                if (downloadListener != null) {
                    downloadListener.onSuccess();
                }
                return;
            }

            IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);
            downloadService.downloadFile(
                    audioInfo.getLrc(),
                    audioInfo.getAudioId() + ".lrc",
                    AppConstants.STORAGE_ROOT_DIR
                            + AppConstants.MUSIC_SUB_DIR,
                    new IDownloadListener() {

                        @Override
                        public void onDownloadProgress(String requestURL, long percent) {

                        }

                        @Override
                        public void onDownloadComplete(String destinationPath, String requestURL,
                                                       String savePath, long costTime) {
                            // The lyric path is only saved onto an existing TopMusic row. With no
                            // row, nothing is saved and the listener is still notified below.
                            TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(audioInfo.getAudioId());
                            if (null != topMusic) {
                                topMusic.setLrcPath(savePath);
                                DbManager.getThemeManager().save(topMusic);
                            }

                            // The listener hears about completion only when the reported
                            // destination equals this lyric URL. For any other value it gets no
                            // callback at all.
                            if (audioInfo.getLrc().equals(destinationPath)) {
                                if (downloadListener != null) {
                                    downloadListener.onSuccess();
                                }
                            }
                        }

                        @Override
                        public void onDownloadFailed(String requestURL, int error, String errorMsg) {
                            // Failures are forwarded only for this lyric URL, and always with the
                            // fixed reason "downloadFailed" rather than the service's message.
                            if (audioInfo.getLrc().equals(requestURL)) {
                                if (downloadListener != null) {
                                    downloadListener.onFailed("downloadFailed");
                                }
                            }
                        }

                        @Override
                        public void onDownloadPause() {

                        }

                    });
        } else if (downloadListener != null) {
            // Reached only when the lyric URL is null or empty and a listener was given.
            downloadListener.onFailed("noLyrci");
        }

    }

    /**
     *
     * @param audioInfo
     * @param careLyric 如果是true，在歌词下载失败时，才回调失败
     */
    @Override
    public void downloadMusic(AudioInfo audioInfo, boolean careLyric,
                                     final MusicDownloadListener downloadListener) {
        String musicUrl = audioInfo.getAudioUrl();
        if (TextUtils.isEmpty(musicUrl)) {
            if (downloadListener != null) {
                downloadListener.onFailed("audiourl is empty");
            }
            return;
        }
        // The file name starts as the audio id. For type 1 it becomes the audio's name as given.
        // For other types it is the id plus the URL's extension, so id 42 with a URL ending
        // "/song.mp3" gives "42.mp3".
        String fileName = audioInfo.getAudioId() + "";
        IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);

        String fileType = "";
        if (audioInfo.getAudioType() == 1) {
            fileName = audioInfo.getName();
        } else {
            // The extension is everything from the URL's last dot onward. A URL with no dot gives
            // lastIndexOf -1, and substring then throws.
            fileType = musicUrl.substring(musicUrl.lastIndexOf("."));
            fileName += fileType;
        }
        downloadService.downloadFile(
                musicUrl,
                fileName,
                AppConstants.STORAGE_ROOT_DIR + AppConstants.MUSIC_SUB_DIR,
                new IDownloadListener() {
                    @Override
                    public void onDownloadProgress(String requestURL, long percent) {
                        // Progress is forwarded only for this audio's URL, so progress reported
                        // for other requests is not passed on.
                        if (audioInfo.getAudioUrl().equals(requestURL)) {
                            if (downloadListener != null) {
                                downloadListener.onPercent(percent);
                            }
                        }
                    }

                    @Override
                    public void onDownloadComplete(String destinationPath, String requestURL,
                                                   String savePath, long costTime) {
                        // Type 1 saves a UserMusic row through getTrashManager and then chains a
                        // lyric download. The caller's final result waits for that second step.
                        if (audioInfo.getAudioType() == 1) { //本地音乐下载
                            UserMusic userMusic = new UserMusic();
                            userMusic.setId(audioInfo.getAudioId());
                            userMusic.setAudioType(audioInfo.getAudioType());
                            userMusic.setAuthorId(audioInfo.getAuthorId());
                            userMusic.setAuthor(audioInfo.getAuthor());
                            userMusic.setCoverUrl(audioInfo.getCoverUrl());
                            userMusic.setLocalPath(savePath);
                            userMusic.setRemotePath(audioInfo.getAudioUrl());
                            userMusic.setName(audioInfo.getName());
                            DbManager.getTrashManager().save(userMusic);

                            // downloadLrc matches lyrics against a TopMusic row, but this branch
                            // only saved a UserMusic row. Unless a TopMusic row already exists,
                            // the lyric path is not recorded.
                            downloadLrc(audioInfo, new MusicDownloadListener() {
                                @Override
                                public void onSuccess() {
                                    if (downloadListener != null) {
                                        downloadListener.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailed(String failedReason) {
                                    if (downloadListener != null) {
                                        // A lyric failure fails the whole download with
                                        // "loseLyric" only when careLyric is true. With careLyric
                                        // false, the music download still counts as a success.
                                        if (careLyric) {
                                            downloadListener.onFailed("loseLyric");
                                        } else {
                                            downloadListener.onSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void onPercent(long percent) {

                                }
                            });
                        } else {
                            // Other types are saved as TopMusic, with the duration measured from
                            // the saved file. This branch does not fetch lyrics, and success is
                            // reported only when the destination equals the audio URL.
                            TopMusic topMusic = new TopMusic();
                            topMusic.setId(audioInfo.getAudioId());
                            topMusic.setPath(savePath);
                            topMusic.setTitle(audioInfo.getName());
                            topMusic.setDuration(MediaUtils.getDuration(savePath));
                            topMusic.setArtist(audioInfo.getAuthor());
                            topMusic.setCoverUrl(audioInfo.getCoverUrl());
                            DbManager.getThemeManager().save(topMusic);
                            if (audioInfo.getAudioUrl().equals(destinationPath)) {
                                if (downloadListener != null) {
                                    downloadListener.onSuccess();
                                }
                            }
                        }

                    }

                    @Override
                    public void onDownloadFailed(String requestURL, int error, String errorMsg) {
                        // Forwards the download service's own error message, but only for this
                        // audio's URL.
                        if (audioInfo.getAudioUrl().equals(requestURL)) {
                            if (downloadListener != null) {
                                downloadListener.onFailed(errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPause() {
                    }
                }
        );
    }

    /**
     * 根据musicType和musicId获得MediaItem对象
     *
     * @param activity
     * @param musicType 1是本地文件，2是热门音乐
     * @param musicId   musicType对应音乐的id
     * @return MediaItem
     */
    @Override
    public MediaItem getMediaItemById(Activity activity, int musicType, long musicId) {
        // Type 1 loads UserMusic by id and type 2 loads TopMusic. A missing row returns null, and
        // any other type throws. The stored path is then handed to getMediaItemByPath, which looks
        // the row up again by path.
        if (musicType == 1 || musicType == 2) {
            switch (musicType) {
                case 2:
                    TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(musicId);
                    if (topMusic == null) {
                        return null;
                    } else {
                        return getMediaItemByPath(activity, topMusic.getPath());
                    }

                case 1:
                    UserMusic userMusic = DbManager.getTrashManager().load(musicId);
                    if (userMusic == null) {
                        return null;
                    } else {
                        return getMediaItemByPath(activity, userMusic.getLocalPath());
                    }

                default:
                    return null;
            }
        } else {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
    }

    @Override
    public void getTemplateAudioInfoById(int audioType, long audioId, RetrofitCallback<AudioInfo> callback) {
        // Sends audioId and audioType as string parameters to MusicApi.getAudioInfo through the
        // request helper, and the callback receives the result. An unknown type throws before any
        // request is built.
        if (audioType == 1 || audioType == 2) {
            Map<String, String> params = new HashMap<>();
            params.put("audioId", String.valueOf(audioId));
            params.put("audioType", String.valueOf(audioType));

            RetrofitRequestHelper.RetrofitClient
                    .create(RetrofitServiceFactory.getDefaultService(MusicApi.class).getAudioInfo(params), callback).execute();
        } else {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
    }

    /**
     * 将音乐信息更变为MediaItem对象
     *
     * @param activity
     * @param filePath 音乐信息路径
     * @return MediaItem对象
     */
    @Override
    public MediaItem getMediaItemByPath(Activity activity, String filePath) {
        // The path is looked up in both tables. If both match, the UserMusic item built second
        // replaces the TopMediaItem. If neither matches, a plain MediaItem holding only the path
        // is filled by MediaItemOpener with flag 2.
        MediaItem mediaItem = null;
        TopMusic topMusic = DbManager.getThemeManager().getTopMusicByPath(filePath);
        UserMusic userMusic = DbManager.getTrashManager().getUserMusicByPath(filePath);
        if (null != topMusic) {
            TopMediaItem topMediaItem = new TopMediaItem();
            mediaItem = topMediaItem;
            topMediaItem.mediaId = String.valueOf(topMusic.getId());
            topMediaItem.title = topMusic.getTitle();
            topMediaItem.displayTitle = topMusic.getTitle();
            topMediaItem.path = topMusic.getPath();
            // Only top items get duration and lrcPath here. User items leave them unset.
            topMediaItem.duration = topMusic.getDuration();
            topMediaItem.artist = topMusic.getArtist();
            topMediaItem.coverPath = topMusic.getCoverUrl();
            topMediaItem.lrcPath = topMusic.getLrcPath();
            // The from field marks the source: 1 for a TopMusic row and 2 for a UserMusic row.
            topMediaItem.from = 1;
        }

        if (null != userMusic) {
            MediaItem userMediaItem = new MediaItem();
            mediaItem = userMediaItem;
            userMediaItem.mediaId = String.valueOf(userMusic.getId());
            userMediaItem.title = userMusic.getName();
            userMediaItem.displayTitle = userMusic.getName();
            userMediaItem.path = userMusic.getLocalPath();
            userMediaItem.artist = userMusic.getAuthor();
            userMediaItem.coverPath = userMusic.getCoverUrl();

            userMediaItem.from = 2;

            // A name containing ".m4a" or ".mp3" is treated as a raw file name. It is replaced by
            // the artist, " - " and the original-sound string, so artist "Ann" gives "Ann - "
            // followed by that string.
            if (userMediaItem.title.contains(".m4a") ||
                    userMediaItem.title.contains(".mp3")) {
                userMediaItem.title = userMediaItem.artist + " - " + activity.getString(R.string.str_original_sound);
                userMediaItem.displayTitle = userMediaItem.artist + " - " + activity.getString(R.string.str_original_sound);
            }
        }

        if (null == topMusic && null == userMusic) {
            mediaItem = new MediaItem();
            mediaItem.path = filePath;
            MediaItemOpener.fillMediaItem(activity, mediaItem, 2);
        }

        return mediaItem;
    }

    /**
     * 根据musicId查找音乐是否被下载到本地
     *
     * @param audioType 1-user_music 2-public_music
     * @param audioId   音乐id
     * @return true-已经被下载    false-没有被下载
     */
    @Override
    public boolean isDownload(int audioType, long audioId) {
        // A track counts as downloaded when its database row exists. Whether the file is still on
        // disk is not checked. An unknown type throws.
        if (audioType == 1 || audioType == 2) {
            switch (audioType) {
                case 2:
                    TopMusic topMusic = DbManager.getThemeManager().queryTopMusic(audioId);
                    return topMusic != null;
                case 1:
                    UserMusic userMusic = DbManager.getTrashManager().load(audioId);
                    return userMusic != null;
                default:
                    return false;
            }
        } else {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
    }

    /**
     * show music selection dialog
     *
     * @param fm            {@link FragmentManager}
     * @param from          如"share"
     * @param minSelectTime
     * @param maxSelectTime
     * @param selectionListener {@link MusicDialogSelectionListener}
     */
    @Override
    public DialogFragment showMusicSelectionDialog(FragmentManager fm, EditorType type, String from,
                                                 int minSelectTime, int maxSelectTime,
                                                 boolean needReplace, MediaItem musicItemBackup,
                                                 MusicDialogSelectionListener selectionListener) {
        // The listener is set on the fragment directly, while the limits, source tag, replace flag
        // (stored under "selectTime") and previous selection go into its arguments. The fragment
        // is shown with the tag "Music Recommend" and returned to the caller.
        MusicRecommendFragment musicRecommendFragment = new MusicRecommendFragment();
        musicRecommendFragment.setMusicSelectListener(selectionListener);

        Bundle args = new Bundle();
        args.putSerializable(EditorType.class.getName(), type);
        args.putString("from", from);
        args.putInt("minSelectTime", minSelectTime);
        args.putInt("maxSelectTime", maxSelectTime);
        args.putBoolean("selectTime", needReplace);
        args.putParcelable("mediaSelected", musicItemBackup);
        musicRecommendFragment.setArguments(args);
        musicRecommendFragment.show(fm, "Music Recommend");
        return musicRecommendFragment;
    }

    @Override
    public void startLocalMusicSelectActivity(FragmentActivity activity, boolean needReplace,
                                                     final MusicSelectListener selectionListener) {
        // Adds a headless WrapperFragment that opens the picker once attached.
        // commitAllowingStateLoss lets this commit go through even after the activity has saved
        // its state.
        Bundle args = new Bundle();
        args.putString(WRAPPER_BUNDLE_KEY, WRAPPER_BUNDLE_VALUE_LOCAL);
        args.putBoolean("selectTime", needReplace);
        WrapperFragment wrapperFragment = new WrapperFragment();
        wrapperFragment.setListener(selectionListener);
        wrapperFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(wrapperFragment, WrapperFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }


    @Override
    public void startTopMusicSelectActivity(FragmentActivity activity, boolean needReplace,
                                            EditorType type,
                                            String from,
                                            int maxMusicTime,
                                            int defaultMusicLength,
                                            final MusicSelectListener selectionListener) {
        // When the remote flag has turned top music off, the local selection path is used instead,
        // and type, from and the time limits are dropped.
        if (isOpenTopMusic) {
            Bundle args = new Bundle();
            args.putString(WRAPPER_BUNDLE_KEY, WRAPPER_BUNDLE_VALUE_TOP);
            args.putBoolean("selectTime", needReplace);
            args.putSerializable(EditorType.class.getName(), type);
            args.putString( "from", from);
            // The "minSelectTime" key carries maxMusicTime and "maxSelectTime" carries
            // defaultMusicLength. WrapperFragment reads them back under the same pairing.
            args.putInt("minSelectTime", maxMusicTime);
            args.putInt("maxSelectTime", defaultMusicLength);
            args.putSerializable(EditorType.class.getName(), type);

            WrapperFragment wrapperFragment = new WrapperFragment();
            wrapperFragment.setListener(selectionListener);
            wrapperFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(wrapperFragment, WrapperFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            startLocalMusicSelectActivity(activity, needReplace, selectionListener);
        }
    }

    @Override
    public boolean transMusic(TopMediaItem music) {
        // Converts the item into an AudioBean and returns whatever the move to local storage
        // reports.
        return DownloadPresenterHelperImpl.moveToLocalStorage(AudioBean.parseTopMediaItem(music));
    }

    /**
     * Fragment with no view that exists to own a startActivityForResult call. onAttach launches
     * the picker with request code 668, and onActivityResult removes the fragment and then
     * delivers the pick.
     */
    public static class WrapperFragment extends Fragment {

        /**
         * Held only in memory and set by setListener before the fragment is added. If none is set,
         * results are dropped.
         */
        private MusicSelectListener musicSelectListener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (getActivity() != null) {
                // Removes itself before any checks, so the fragment goes away even when the result
                // carries no data.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // Nothing is delivered without a listener, a result intent or extras.
            if (musicSelectListener == null || data == null || data.getExtras() == null) {
                return;
            }

            // Request 668 accepts result codes 669 and 670, and request 666 accepts 667. Both
            // branches read the same four extras and deliver them the same way.
            if (requestCode == 668
                    && (resultCode == 669 ||
                    resultCode == 670)) {

                Parcelable parcelable = data.getExtras().getParcelable("MediaItem");
                int startPosition = data.getIntExtra("StartPosition", -1);
                int endPosition = data.getIntExtra("EndPosition", -1);
                String lrcPath = data.getStringExtra("LrcPath");

                // A missing extra, or one that is not a MediaItem, is ignored without calling the
                // listener.
                if (parcelable instanceof MediaItem) {
                    MediaItem mediaItem = (MediaItem) parcelable;
                    // The trimmed callback, with lyric path, needs both positions present, meaning
                    // not -1. Otherwise only the item is passed on.
                    if (startPosition != -1 && endPosition != -1) {
                        musicSelectListener.onSelectMusic(mediaItem, startPosition, endPosition, lrcPath);
                    } else {
                        musicSelectListener.onSelectMusic(mediaItem);
                    }

                }
            } else if (requestCode == 666
                    && resultCode == 667) {

                Parcelable parcelable = data.getExtras().getParcelable("MediaItem");
                int startPosition = data.getIntExtra("StartPosition", -1);
                int endPosition = data.getIntExtra("EndPosition", -1);
                String lrcPath = data.getStringExtra("LrcPath");
                if (parcelable instanceof MediaItem) {
                    MediaItem mediaItem = (MediaItem) parcelable;
                    if (startPosition != -1 && endPosition != -1) {
                        musicSelectListener.onSelectMusic(mediaItem, startPosition, endPosition, lrcPath);
                    } else {
                        musicSelectListener.onSelectMusic(mediaItem);
                    }
                }
            }

        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Without arguments it returns silently, and the fragment stays attached without
            // starting anything.
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            arguments.getString(WRAPPER_BUNDLE_KEY);
            boolean needReplace = arguments.getBoolean("selectTime", false);
            EditorType editorType = (EditorType) arguments.getSerializable(EditorType.class.getName());
            String from = arguments.getString("from");
            // Absent keys fall back to 10000 ms and 30000 ms.
            int maxMusicTime = arguments.getInt("minSelectTime", 10 * 1000);
            int defaultMusicLength = arguments.getInt("maxSelectTime", 30 * 1000);

            // both local and top selections open the top music screen
            Intent intent = new Intent(getActivity(), TopMusicSelectActivity.class);
            // Type 2 is sent for both the local and the top entry points.
            intent.putExtra("type", 2);
            intent.putExtra("selectTime", needReplace);
            intent.putExtra(EditorType.class.getName(), editorType);
            intent.putExtra("from", from);
            intent.putExtra("minSelectTime", maxMusicTime);
            intent.putExtra("maxSelectTime", defaultMusicLength);
            // The result comes back to this fragment's onActivityResult with request code 668.
            startActivityForResult(intent, 668);
        }

        /**
         * Must be called before the fragment is added, because the result can only be delivered to
         * a listener that is already set.
         */
        public void setListener(MusicSelectListener musicSelectListener) {
            this.musicSelectListener = musicSelectListener;
        }
    }
}
