/*
 * Drives the music tab of an editor. It builds a lazily created view holder with a mix seek bar
 * and a music picker row, loads the project's existing background music or per-clip sticker audio
 * into the engine, and applies a newly picked track with a chosen start and end. createView must
 * run first, because the holder and the media lookups use the stored Context. onLoad must run
 * before any engine call, because it stores the IEnginePro. A picked track stays in the selected
 * fields until selectMastMusic or selectMusic copies it into the confirmed fields, which
 * resetMusic later restores, and seek bar moves flow from ViewHolder2 through its listener into
 * the engine's mix percent.
 */
package com.selterel.garvotia.music.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.jallarix.common.FileUtils;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.manager.MediaItemOpener;
import com.selterel.garvotia.module.tool.base.widget.CircleImageView;
import com.selterel.garvotia.music.fragment.view.MusicSoundSeekBar;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * Marks the class as a SERVICE leaf under the branch named by MusicFragmentRouterMap.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.music.fragment.MusicFragmentRouterMap"), leafType = LeafType.SERVICE)
public class MusicEditorTabImpl implements IMusicEditorTab<IEnginePro> {

    /**
     * Upper end of the mix scale; updateViews labels the left side with the progress and the right
     * side with the remainder, so progress 30 shows 30 and 70.
     */
    private static final int MAX_MIX_PERSENT = 100;
    private ViewHolder2 mViewHolder;
    /**
     * Path of the last track passed to onSelectMusic, read by selectMastMusic; empty or null means
     * nothing has been picked yet.
     */
    private String curMediaPath;
    /**
     * Range of the last track passed to onSelectMusic; it stays provisional until selectMastMusic
     * or selectMusic copies it into the confirmed fields.
     */
    private int mStartSelected, mEndSelected;//用户当前选择的音乐的信息

    /**
     * Start of the confirmed range; resetMusic re-applies it together with mMediaItemConfirmed and
     * mEndConfirmed.
     */
    private int mStartConfirmed;
    // 用户确认的音乐的播放区间
    private int mEndConfirmed;

    /**
     * Track the user confirmed; while it is null, resetMusic clears the engine music instead of
     * re-applying a selection.
     */
    private MediaItem mMediaItemConfirmed;

    /**
     * Set by createView; the view holder and getMediaItemByPath both need it, so createView must
     * come before them.
     */
    private Context context;

    /**
     * Set by onLoad; resetMusic, selectMusic, onSelectMusic and the load helpers call it directly,
     * so onLoad must run before them.
     */
    private IEnginePro iEnginePro;

    private MusicFragmentListener listener;

    /**
     * Inflates the holder on first use and returns the same one until onRelease drops it;
     * synchronized so two threads cannot each create a holder. Its listener passes seek bar
     * progress to the engine mix, skipping it while no engine or music API is available, and
     * forwards picker taps to the fragment listener.
     */
    private synchronized ViewHolder2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder2(context, new ViewHolder2.ViewHolderListener() {
                @Override
                public void onMixProgressChanged(int progress) {
                    if (null != iEnginePro && iEnginePro.getMusicApi() != null) {
                        iEnginePro.getMusicApi().setMixPresent(progress);

                    }
                }

                @Override
                public void toSelectMusic() {
                    if (listener != null) {
                        listener.toSelectMusic();
                    }
                }
            });
        }
        return mViewHolder;
    }

    private static final String TAG = "MusicEditorTabImpl";


    /**
     * Stores the context and listener before the first getViewHolder call so the holder is
     * inflated with them; a later call updates the listener, which the holder callback reads at
     * tap time, but returns the view already inflated.
     */
    @Override
    public View createView(Context context, MusicFragmentListener listener) {
        this.context = context;
        this.listener = listener;
        return getViewHolder().getView();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume(EditorTabAction parent) {

    }

    @Override
    public void onResumeAnimEnd() {

    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void onGoingToDestroy() {

    }

    /**
     * Returns false so this tab does not take over the play button click.
     */
    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    /**
     * Drops the holder so the next getViewHolder inflates a new view; the selection fields and the
     * engine reference are kept.
     */
    @Override
    public void onRelease() {
        mViewHolder = null;
    }

    /**
     * Delegates with no lyric file path.
     */
    @Override
    public void onSelectMusic(MediaItem item, int startPos, int endPos) {
        onSelectMusic(item, startPos, endPos, null);
    }

    /**
     * Restores the last confirmed track and range through onSelectMusic, which also resets the mix
     * to 100. Without a confirmed track it clears the engine music and passes a new MediaItem, so
     * the labels fall back to the default tip when its title and artist are empty.
     */
    @Override
    public void resetMusic() {
        // 用户确定的音乐不为空
        if (mMediaItemConfirmed != null) {
            onSelectMusic(mMediaItemConfirmed, mStartConfirmed, mEndConfirmed);
        } else {
            iEnginePro.getMusicApi().clearMusic();
            updateMusicUI(new MediaItem());
        }
    }

    /**
     * Confirms the track last picked through onSelectMusic, rebuilding its MediaItem from the
     * databases by path; does nothing if no path was picked.
     */
    @Override
    public void selectMastMusic() {
        if (!TextUtils.isEmpty(curMediaPath)) {
            mMediaItemConfirmed = getMediaItemByPath(curMediaPath);
            mStartConfirmed = mStartSelected;
            mEndConfirmed = mEndSelected;
        }
    }

    /**
     * Confirms whatever music the engine currently holds, paired with the last selected range;
     * does nothing if the engine reports none.
     */
    @Override
    public void selectMusic() {
        MusicBean musicBean = iEnginePro.getMusicApi().getMusic();
        if (musicBean != null) {
            mMediaItemConfirmed = getMediaItemByPath(musicBean.getFilePath());
            mStartConfirmed = mStartSelected;
            mEndConfirmed = mEndSelected;
        }
    }

    /**
     * Shows title and artist only when non-empty; when both are empty the last block overrides the
     * hidden artist view to show the default tip instead.
     */
    @Override
    public void updateMusicUI(MediaItem item) {
        updateCover(item.path);
        if (TextUtils.isEmpty(item.title)) {
            getViewHolder().titleText.setVisibility(View.GONE);
        } else {
            getViewHolder().titleText.setText(item.title);
            getViewHolder().titleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.artist)) {
            getViewHolder().artistText.setVisibility(View.GONE);
        } else {
            getViewHolder().artistText.setText(item.artist);
            getViewHolder().artistText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.artist)) {
            getViewHolder().titleText.setVisibility(View.GONE);
            getViewHolder().artistText.setVisibility(View.VISIBLE);
            getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
        }
    }

    /**
     * Stores the engine, then loads from the given bean first, else from the recorded clips'
     * sticker audio, else from the engine's current music.
     */
    @Override
    public void onLoad(IEnginePro iEnginePro, MusicBean musicBean, List<RecordClip> recordClips) {
        this.iEnginePro = iEnginePro;
        if (null != musicBean) {
            loadBGM(musicBean);
        } else if (null != recordClips) {
            loadStickerAudio(recordClips);
        } else {
            loadBGM(null);
        }
    }

    /**
     * Keeps the picked range and path as the provisional selection, refreshes the labels and
     * applies the track to the engine. The bean applyBGM builds carries mix 0, and the
     * setMixPresent call after it moves the engine to 100 while the seek bar and labels are reset
     * to the same value, so every new pick starts at 100.
     */
    @Override
    public void onSelectMusic(MediaItem item, int startPos, int endPos, String lrcPath) {
        //临时保存
        mStartSelected = startPos;
        mEndSelected = endPos;
        curMediaPath = item.path;
        updateMusicUI(item);
        applyBGM(item.path, startPos, endPos, lrcPath, -1);
        getViewHolder().mixSeekBar.setProgress(MAX_MIX_PERSENT);
        // Passing false hides the drag handles and shows both icons, with labels left 100 and
        // right 0.
        ViewHolder2.applyState(getViewHolder(), false, MAX_MIX_PERSENT);
        iEnginePro.getMusicApi().setMixPresent(MAX_MIX_PERSENT);
        EngineContext engineContext = ProjectContext.engineHolder;
        if (engineContext != null) {
            engineContext.setDebugMode(true);
        }
        AppLogger.debug(TAG, "path:" + item.path + " start:" + startPos + " end:" + endPos);

    }

    /**
     * With a bean, applies it to the engine and fills the labels and seek bar from it. Without
     * one, it shows the engine's current music if its file still exists; otherwise it shows the
     * default tip and clears the engine music. The callbacks handed to the engine take no action.
     */
    private void loadBGM(MusicBean musicBean) {
        if (null != musicBean) {
            iEnginePro.getMusicApi().applyMusic(musicBean, new ThemeData.ThemeCallback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(String message) {

                }

                @Override
                public void onFinish() {

                }
            });
            MediaItem mediaItem = getMediaItemByPath(musicBean.getFilePath());
            // Unlike updateMusicUI, a non-empty title or artist is set without making the view
            // visible, so each keeps the visibility it already has.
            if (TextUtils.isEmpty(mediaItem.title)) {
                getViewHolder().titleText.setVisibility(View.GONE);
            } else {
                getViewHolder().titleText.setText(mediaItem.title);
            }
            updateCover(mediaItem.path);
            if (TextUtils.isEmpty(mediaItem.artist)) {
                getViewHolder().artistText.setVisibility(View.GONE);
            } else {
                getViewHolder().artistText.setText(mediaItem.artist);
            }
            if (TextUtils.isEmpty(mediaItem.title) && TextUtils.isEmpty(mediaItem.artist)) {
                getViewHolder().titleText.setVisibility(View.GONE);
                getViewHolder().artistText.setVisibility(View.VISIBLE);
                getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
            }

            // The seek bar starts at the mix stored in the bean rather than at 100.
            getViewHolder().mixSeekBar.setProgress(musicBean.getMixPresent());

        } else {
            MusicBean recentlyMusic = iEnginePro.getMusicApi().getMusic();
            // Music whose file is no longer on disk is treated as absent and cleared from the
            // engine.
            if (recentlyMusic != null && FileUtils.isFileExists(recentlyMusic.getFilePath())) {
                MediaItem mediaItem = getMediaItemByPath(recentlyMusic.getFilePath());
                if (TextUtils.isEmpty(mediaItem.title)) {
                    getViewHolder().titleText.setVisibility(View.GONE);
                } else {
                    getViewHolder().titleText.setText(mediaItem.title);
                }
                updateCover(mediaItem.path);
                if (TextUtils.isEmpty(mediaItem.artist)) {
                    getViewHolder().artistText.setVisibility(View.GONE);
                } else {
                    getViewHolder().artistText.setText(mediaItem.artist);
                }
                if (TextUtils.isEmpty(mediaItem.title) && TextUtils.isEmpty(mediaItem.artist)) {
                    getViewHolder().titleText.setVisibility(View.GONE);
                    getViewHolder().artistText.setVisibility(View.VISIBLE);
                    getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
                }

                getViewHolder().mixSeekBar.setProgress(recentlyMusic.getMixPresent());

            } else {
                getViewHolder().titleText.setVisibility(View.GONE);
                getViewHolder().artistText.setVisibility(View.VISIBLE);
                getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
                iEnginePro.getMusicApi().clearMusic(new ThemeData.ThemeCallback() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * Puts each recorded clip's first face sticker audio on the storyboard's data clip at that
     * clip's offset on the timeline. Offsets add up the realDuration of every clip, with or
     * without a sticker: durations 3000, 2000 and 4000, with stickers on the first and third, give
     * start offsets 0 and 5000. Returns before touching the labels when there is no storyboard.
     */
    private void loadStickerAudio(List<RecordClip> recordClips) {

        if (iEnginePro.getStoryboard() == null)
            return;
        QClip dataClip = iEnginePro.getStoryboard().getDataClip();
        int currentPosition = 0;
        for (int i = 0; i < recordClips.size(); i++) {
            RecordClip recordClip = recordClips.get(i);
            if (null != recordClip.faceStickers && recordClip.faceStickers.size() > 0) {
                if (!TextUtils.isEmpty(recordClip.faceStickers.get(0).getAudioPath()))
                    addEffectAudio(dataClip, currentPosition, recordClip.realDuration, recordClip.faceStickers.get(0).getAudioPath(), recordClip.faceStickers.get(0).isAudioLoop());
            }
            currentPosition += recordClip.realDuration;

        }
        getViewHolder().titleText.setVisibility(View.GONE);
        getViewHolder().artistText.setVisibility(View.VISIBLE);
        getViewHolder().artistText.setText(R.string.jallarix_str_select_music_default_tips);
    }

    /**
     * Builds an audio effect for path and inserts it into clip at start for duration; returns 0 on
     * success and 1 on any failure. Each failed step destroys the effect, and a failure after
     * insertion first removes it from the clip.
     */
    private int addEffectAudio(QClip clip, int start, int duration, String path, boolean isAudioLoop) {
        // Returns 1 without creating an effect when the engine cannot read info for the file.
        QVideoInfo audioVideoInfo = QUtils.getVideoInfo(ProjectContext.getInstance().getEngine().getEngine(), path);
        if (audioVideoInfo == null)
            return 1;

        int engResult = 1;
        QEffect audioTrackEffect = new QEffect();

        engResult = audioTrackEffect.create(ProjectContext.getInstance().getEngine().getEngine(),
                3,
                3, 1, 4.0F);
        if (engResult != 0)
            return 1;

        QMediaSource source = new QMediaSource(0, false, path);
        engResult = audioTrackEffect.setProperty(4111,
                source);
        if (engResult != 0) {
            audioTrackEffect.destory();
            return 1;
        }

        // The source range begins at 0, and its other bound comes from the file's info.
        engResult = audioTrackEffect.setProperty(
                4112,
                new QRange(0, audioVideoInfo.get(6)));

        if (engResult != 0) {
            audioTrackEffect.destory();
            return 1;
        }
        engResult = audioTrackEffect.setProperty(
                4113, isAudioLoop ? 1 : 0);
        if (engResult != 0) {
            audioTrackEffect.destory();
            return 1;
        }

        engResult = audioTrackEffect.setProperty(EffectHelper.PROP_EFFECT_VOLUME, 100);
        if (engResult != 0) {
            audioTrackEffect.destory();
            return 1;
        }

        // Insertion comes before the timeline range is set, so any failure from here on must also
        // remove the effect from the clip.
        if (clip.insertEffect(audioTrackEffect) != 0) {
            audioTrackEffect.destory();
            return 1;
        }

        // With start 5000 and duration 4000, the QRange receives 5000 and 9000.
        engResult = audioTrackEffect.setProperty(EffectHelper.PROP_EFFECT_RANGE,
                new QRange(start, start + duration));

        if (engResult != 0) {
            clip.removeEffect(audioTrackEffect);
            audioTrackEffect.destory();
            return 1;
        }

        return 0;
    }

    /**
     * Builds a MusicBean for the picked span and applies it without a callback. The source start
     * is startPos and the source length is endPos minus startPos. The destination starts at 0, and
     * its length is the smaller of that length and -1: for 2000 and 9000, the bean gets source
     * start 2000, source length 7000 and destination length -1.
     */
    private void applyBGM(String filePath, int startPos, int endPos, String lrcFilePath, long templateId) {
        int iSrcStartPos = startPos;
        int destLen = endPos - startPos;
        int mixPer = 0;
        int iSrcDestLen = Math.min(destLen, -1);

        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(filePath);
        musicBean.setStartPos(0);
        musicBean.setDestLen(iSrcDestLen);
        musicBean.setSrcStartPos(iSrcStartPos);
        musicBean.setSrcDestLen(destLen);
        musicBean.setMixPresent(mixPer);
        musicBean.setLrcFilePath(lrcFilePath);
        musicBean.setLrcTemplateId(templateId);

        iEnginePro.getMusicApi().applyMusic(musicBean, null);
    }

    private void updateCover(String path) {
        getViewHolder().thumbnailView.setImageResource(R.drawable.module_tools_editor_music_selected_icon);

    }

    /**
     * Builds a MediaItem for path from the getTopMusicByPath and getUserMusicByPath lookups,
     * applying the user record second so it wins where both exist. If neither lookup finds a
     * record and the path is non-empty, the path is kept and MediaItemOpener fills the rest. For
     * an empty path with no records, the item comes back unfilled.
     */
    private MediaItem getMediaItemByPath(String path) {
        MediaItem item = new MediaItem();
        TopMusic topMusic = DbManager.getThemeManager().getTopMusicByPath(path);

        UserMusic userMusic = DbManager.getTrashManager().getUserMusicByPath(path);
        if (topMusic != null) {
            item.mediaId = String.valueOf(topMusic.getId());
            item.title = topMusic.getTitle();
            item.displayTitle = topMusic.getTitle();
            item.path = topMusic.getPath();
            item.duration = topMusic.getDuration();
            item.artist = topMusic.getArtist();
        }
        if (userMusic != null) {
            item.mediaId = String.valueOf(userMusic.getId());
            item.title = userMusic.getName();
            item.displayTitle = userMusic.getName();
            item.path = userMusic.getLocalPath();
            item.artist = userMusic.getAuthor();

            // A user title containing .m4a or .mp3 is replaced by the artist plus the original
            // sound string; getString needs the context that createView stored.
            if (item.title.contains(".m4a") || item.title.contains(".mp3")) {
                item.title = item.artist + " - " + context.getString(R.string.str_original_sound);
                item.displayTitle = item.artist + " - " + context.getString(R.string.str_original_sound);
            }
        }
        if (topMusic == null && userMusic == null && !TextUtils.isEmpty(path)) {
            item.path = path;

            MediaItemOpener.fillMediaItem(context, item, 2);
        }
        AppLogger.debug(TAG, "reset music item path:" + item.path);
        return item;
    }

    /**
     * Holds the inflated music tab layout and its views, and keeps the seek bar's last value in
     * currentProgress. Seek bar changes and taps on the select row are reported through
     * ViewHolderListener.
     */
    public static class ViewHolder2 implements View.OnClickListener {

        public interface ViewHolderListener {
            public void onMixProgressChanged(int progress);

            public void toSelectMusic();
        }

        public ViewHolderListener listener;


        public MusicSoundSeekBar mixSeekBar;
        public View selectLayout;
        public View rootView;

        public CircleImageView thumbnailView;
        public TextView titleText;
        public TextView artistText;

        public TextView leftText;
        public TextView rightText;
        public ImageView videoIcon;
        public ImageView bgmIcon;

        public View leftHandle;
        public View rightHandle;

        /**
         * -1 means no progress has been set; updateViews then leaves the labels and icons as they
         * are.
         */
        public int currentProgress = -1;


        public View getView() {
            return rootView;
        }

        /**
         * All views are looked up before initListeners runs, since it attaches listeners to
         * mixSeekBar and selectLayout.
         */
        public ViewHolder2(Context context, ViewHolderListener listener) {
            rootView = View.inflate(context,
                    R.layout.editor_fragment_music, null);
            this.listener = listener;

            mixSeekBar = rootView
                    .findViewById(R.id.seekbar_audio_track_mix);
            selectLayout = rootView.findViewById(R.id.layout_music_select);
            thumbnailView = rootView.findViewById(R.id.music_thumbnail);
            titleText = rootView.findViewById(R.id.music_title);
            artistText = rootView.findViewById(R.id.music_des);
            leftText = rootView.findViewById(R.id.left_text);
            rightText = rootView.findViewById(R.id.right_text);

            videoIcon = rootView.findViewById(
                    R.id.imgview_icon_video);
            bgmIcon = rootView.findViewById(R.id.imgview_icon_bgm);

            leftHandle = rootView.findViewById(R.id.seekbarLeftView);
            rightHandle = rootView.findViewById(R.id.seekbarRightView);

            // Starts with both normal icons, the same images updateViews uses for a mix between
            // the two ends.
            videoIcon
                    .setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
            bgmIcon
                    .setImageResource(R.drawable.module_tools_music_clip_music_right_n);

            initListeners();
        }

        /**
         * Static helpers, used by the seek bar callbacks and by MusicEditorTabImpl, to redraw,
         * read and write a holder's progress.
         */
        public static void applyState(final ViewHolder2 holder, boolean isInteracting, int currentProgress) {
            holder.updateViews(isInteracting, currentProgress);
        }

        public static int getProgress(ViewHolder2 holder) {
            return holder.currentProgress;
        }

        public static int setProgress(ViewHolder2 holder, int currentProgress) {
            holder.currentProgress = currentProgress;
            return holder.currentProgress;
        }

        /**
         * While dragging, each change stores the value, reports it to the listener and shows the
         * handles. A commit stores the final value and restores the icons without reporting it
         * again, so the engine keeps the last value sent during the drag.
         */
        public final void initListeners() {
            mixSeekBar.setListener(new MusicSoundSeekBar.ProgressListener() {

                @Override
                public void onProgressChanged(int value) {
                    AppLogger.error(TAG, "currentProgress : " + value);
                    setProgress(ViewHolder2.this, value);
                    AppLogger.error(TAG, "onProgressChanged : ");
                    if (listener != null) {
                        listener.onMixProgressChanged(getProgress(ViewHolder2.this));
                    }
                    applyState(ViewHolder2.this, true,
                            getProgress(ViewHolder2.this));

                }

                @Override
                public void onProgressCommitted(int value) {
                    AppLogger.error(TAG, "onProgressChangedEnd : ");
                    setProgress(ViewHolder2.this, value);
                    applyState(ViewHolder2.this, false,
                            getProgress(ViewHolder2.this));
                }

            });
            selectLayout.setOnClickListener(this);
        }


        /**
         * Interacting shows the drag handles and hides the two icons, and not interacting does the
         * reverse. At 0 the left icon shows its closed image, at 100 the right one does, and
         * between them both are normal.
         */
        public final void updateViews(boolean isInteracting, int currentProgress) {
            rightHandle.setVisibility(isInteracting ? View.VISIBLE : View.INVISIBLE);
            leftHandle.setVisibility(isInteracting ? View.VISIBLE : View.INVISIBLE);
            videoIcon.setVisibility(isInteracting ? View.INVISIBLE : View.VISIBLE);
            bgmIcon.setVisibility(isInteracting ? View.INVISIBLE : View.VISIBLE);
            // Skipped at -1 so an unset progress does not print -1 and 101.
            if (currentProgress != -1) {
                rightText.setText(String.valueOf(MAX_MIX_PERSENT - currentProgress));
                leftText.setText(String.valueOf(currentProgress));
            }
            if (currentProgress == 0) {
                videoIcon
                        .setImageResource(R.drawable.module_tools_editor_clip_music_left_close);
                bgmIcon
                        .setImageResource(R.drawable.module_tools_music_clip_music_right_n);
            } else if (currentProgress == MAX_MIX_PERSENT) {
                videoIcon
                        .setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
                bgmIcon
                        .setImageResource(R.drawable.module_tools_music_clip_music_right_close_n);
            } else if (currentProgress != -1) {
                videoIcon
                        .setImageResource(R.drawable.module_tools_editor_clip_music_left_n);
                bgmIcon
                        .setImageResource(R.drawable.module_tools_music_clip_music_right_n);
            }
        }

        @Override
        public void onClick(View v) {
            // Only taps on selectLayout reach the picker callback.
            if (v == selectLayout) {
                if (listener != null) {
                    listener.toSelectMusic();
                }
            }

        }


    }
}
