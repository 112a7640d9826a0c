/*
 * Shows a bottom-docked dialog where the user previews a recommended track and picks a span of it.
 * Arguments built by newInstance are read in onActivityCreated, which creates a
 * MusicRecommendTrimPresenter and fills the views that onCreateView inflated. The presenter then
 * calls back through the TrimView methods with the waveform, playback and download progress, and
 * the stop event. Clip view gestures and the play button drive the presenter, and the Next button
 * hands the chosen start and end to the MusicTrimListener before closing. Every dismissal notifies
 * that listener and pauses playback when a presenter exists.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.TrimPresenter;
import com.selterel.garvotia.module.tool.music.presenter.impl.MusicRecommendTrimPresenter;
import com.selterel.garvotia.module.tool.music.ui.TrimView;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.widget.ui.MusicClipView;

public class MusicRecommendTrimFragment extends DialogFragment implements TrimView {

    private static final String TAG = "MusicRecommendTrimFragment";
    private static final String ARG_AUDIO_BEAN = "ARG_AUDIO_BEAN";
    private static final String ARG_MIN_SELECT_TIME = "ARG_MIN_SELECT_TIME";
    private static final String ARG_MAX_SELECT_TIME = "ARG_MAX_SELECT_TIME";
    private static final String ARG_PROGRESS = "ARG_PROGRESS";

    private TextView mTextTitle;
    private TextView mTextArtist;
    private TextView mTextNeedDownload;
    private MusicClipView mMusicClipView;
    private DownloadTextView mDownloadTextView;
    private ImageView mImagePlay;
    private ImageView mImageCover;

    /**
     * Created in onActivityCreated only when the arguments carry an audio bean; otherwise it stays
     * null.
     */
    private TrimPresenter mPresenter;

    /**
     * Set by setOnMusicTrimListener and may be null, so each use is guarded.
     */
    private MusicTrimListener mMusicTrimListener;

    /**
     * The limits and progress are stored only when bundle is non-null, copied from its
     * "maxSelectTime" and "minSelectTime" ints. With a null bundle, onActivityCreated falls back
     * to 10000 ms, 30000 ms and a progress of 0.
     */
    public static MusicRecommendTrimFragment newInstance(@NonNull AudioBean audioBean, Bundle bundle, long progress) {
        MusicRecommendTrimFragment fragment = new MusicRecommendTrimFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_AUDIO_BEAN, audioBean);
        if (bundle != null) {
            arguments.putInt(ARG_MAX_SELECT_TIME, bundle.getInt("maxSelectTime"));
            arguments.putInt(ARG_MIN_SELECT_TIME, bundle.getInt("minSelectTime"));
            arguments.putLong(ARG_PROGRESS, progress);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            AudioBean audioBean = (AudioBean) arguments.getSerializable(ARG_AUDIO_BEAN);

            // These defaults apply when newInstance got no bundle; for example 10000 and 30000 are
            // what then reach setMinMaxLimit.
            int minSelectTime = arguments.getInt(ARG_MIN_SELECT_TIME, 10000);
            int maxSelectTime = arguments.getInt(ARG_MAX_SELECT_TIME, 30000);
            long progress = arguments.getLong(ARG_PROGRESS, 0);

            AppLogger.log(TAG, "[onActivityCreated] min: " + minSelectTime
                    + " max: " + maxSelectTime + " progress: " + progress);
            mMusicClipView.setMinMaxLimit(minSelectTime, maxSelectTime);

            if (audioBean != null) {
                // The presenter must exist before resetDownloadingViewState, which asks it whether
                // the track is downloaded.
                mPresenter = new MusicRecommendTrimPresenter(this, audioBean);

                mTextTitle.setText(audioBean.getNetBean().getName());
                mTextArtist.setText(audioBean.getNetBean().getAuther());

                resetDownloadingViewState(audioBean);

                // The saved progress, narrowed to int, becomes the start of the trim range, with
                // -1 passed as the end; play is requested before prepare is called.
                mPresenter.setTrimRange((int) progress, -1);
                mPresenter.play();
                if (getActivity() != null) {
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(audioBean.getNetBean().getCoverurl())
                            .into(mImageCover);
                }
                mPresenter.prepare();
            } else {
                // Without an audio bean there is nothing to show, so the dialog closes and
                // mPresenter stays null.
                dismissAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A back press or a touch outside cancels the dialog, which also runs onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_music_recommend_trim, container, false);
        mTextTitle = contentView.findViewById(R.id.text_title);
        mTextArtist = contentView.findViewById(R.id.text_artist);
        mTextNeedDownload = contentView.findViewById(R.id.text_need_download);
        mMusicClipView = contentView.findViewById(R.id.mcv_clip);
        mDownloadTextView = contentView.findViewById(R.id.dtv_next);
        mImagePlay = contentView.findViewById(R.id.image_play);
        mImageCover = contentView.findViewById(R.id.image_cover);
        // The button confirms only in NEXT mode, which resetDownloadingViewState sets once the
        // track is downloaded; in DOWNLOAD mode this listener does nothing.
        mDownloadTextView.setOnClickListener(v -> {
            if (mDownloadTextView.getMode() == DownloadTextView.Mode.NEXT) {
                if (mMusicTrimListener != null) {
                    mMusicTrimListener.onTrimConfirmed(mPresenter.getAudioBean(),
                            mPresenter.getStartMs(), mPresenter.getEndMs());
                }
                dismissAllowingStateLoss();
            }
        });
        mMusicClipView.setListener(new MusicClipView.SeekListener() {
            @Override
            public void onDotChanged(int left, int right, boolean isEnd) {
                // Only the final event of a dot drag, with isEnd true, updates the range, so
                // intermediate moves never reach the presenter.
                if (isEnd) {
                    mPresenter.setTrimRange(left, right);
                }
            }

            @Override
            public void onBarChanged(int left, int right, boolean isEnd) {
                // When the whole bar is moved, playback is paused, the range is replaced and
                // playback resumes, in that order, and the progress marker jumps to the new left
                // edge.
                if (isEnd) {
                    mPresenter.pause();
                    mPresenter.setTrimRange(left, right);
                    mPresenter.play();
                    // Move progress to the start point when change timeline.
                    mMusicClipView.setMusicProgress(left);
                }
            }
        });
        mImagePlay.setOnClickListener(v -> {
            // Toggles playback and swaps the icon to match; onMusicStopped sets it back to the
            // play icon when the presenter reports a stop.
            if (mPresenter.isPlaying()) {
                mPresenter.pause();
                ((ImageView) v).setImageResource(R.drawable.mast_play);
            } else {
                mPresenter.play();
                ((ImageView) v).setImageResource(R.drawable.module_tool_music_edit_pause);
            }
        });
        return contentView;
    }

    @Override
    public void setAudioWave(Float[] waveArray, int totalDuration) {
        // Fills the waveform and selects from 0 up to at most maxSelectTime. With the default
        // 30000, a 45000 ms track gives 0 to 30000 and a 20000 ms track gives 0 to 20000. No
        // selection is set when the fragment has no arguments.
        AppLogger.log(TAG, "[setAudioWave] duration: " + totalDuration);
        mMusicClipView.setWaves(waveArray);
        if (getArguments() != null) {
            int maxSelectTime = getArguments().getInt(ARG_MAX_SELECT_TIME, 30000);
            if (totalDuration > maxSelectTime) {
                mMusicClipView.setStartEnd(0, maxSelectTime);
            } else {
                mMusicClipView.setStartEnd(0, totalDuration);
            }
        }
    }

    @Override
    public void resetDownloadingViewState(@NonNull AudioBean audioBean) {
        // Not downloaded hides the play button and clip view, shows the need-download text and
        // puts the button in DOWNLOAD mode. Downloaded does the reverse, switches to NEXT and
        // gives the clip view the duration of the bean's top media item.
        if (!mPresenter.isDownloaded()) {
            mImagePlay.setVisibility(View.GONE);
            mMusicClipView.setVisibility(View.GONE);
            mTextNeedDownload.setVisibility(View.VISIBLE);
            mDownloadTextView.setMode(DownloadTextView.Mode.DOWNLOAD);
        } else {
            mImagePlay.setVisibility(View.VISIBLE);
            mMusicClipView.setVisibility(View.VISIBLE);
            mTextNeedDownload.setVisibility(View.GONE);
            mDownloadTextView.setMode(DownloadTextView.Mode.NEXT);

            mMusicClipView.setMusicDuration(audioBean.getTopMediaItem().duration);
        }
    }

    @Override
    public void updatePlayingProgress(long progress) {
        mMusicClipView.setMusicProgress(progress);
    }

    @Override
    public void updateDownloadProgress(long progress) {
        // The long progress is narrowed to int for the download button.
        mDownloadTextView.setProgress((int) progress);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears about every dismissal, including the one that follows onTrimConfirmed
        // when Next is pressed.
        if (mMusicTrimListener != null) {
            mMusicTrimListener.onTrimDismissed();
        }
        // The presenter is missing when the dialog is dismissed for lack of an audio bean.
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Docks the dialog at the bottom at full width with a fixed height from resources, turns
        // off dimming behind it and clears the window background so only the layout's own drawing
        // shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            params.gravity = Gravity.BOTTOM;
            params.height = getResources().getDimensionPixelOffset(R.dimen.music_recommend_dialog_height);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.music_recommend_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onMusicStopped() {
        mImagePlay.setImageResource(R.drawable.mast_play);
    }

    public void setOnMusicTrimListener(MusicTrimListener musicListener) {
        mMusicTrimListener = musicListener;
    }

    /**
     * Callbacks to the host; onTrimConfirmed receives the bean plus the start and end read from
     * the presenter when Next is pressed.
     */
    public interface MusicTrimListener {

        void onTrimDismissed();

        void onTrimConfirmed(AudioBean audioBean, int start, int end);

    }

}
