/*
 * Builds a music preview panel from a layout, attaches it to a given RelativeLayout or to the
 * activity's content root, and implements MusicPanel so an outside controller can drive it.
 * setMediaItem and setAudio rebind the views for a local MediaItem or an online AudioBean, then
 * fade the panel in. setPlayable hides the panel again. Taps, clip-range drags and lyric taps go
 * to the MusicPlayerListener, while seekTo pushes playback progress into the clip and lyric views.
 * pausePlayer and showPanel cross-fade between the song info block and the lyrics and flip the
 * playing flag. Both constructors fill the view fields before anything else runs, and the other
 * methods rely on those fields.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.privatra.vivashow.library.commonutils.RomUtils;
import com.dordeno.vivashow.wiget.DiscImageView;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.util.AnimatorScaleUtils;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.tool.music.view.LrcView;
import com.selterel.garvotia.module.tool.music.view.MusicClipView;
import com.selterel.garvotia.module.widget.lrc.LrcLine;
import com.selterel.garvotia.module.widget.music.TimeFormatter;

import java.util.List;

public class MusicPlayerPopup implements MusicPanel {
    /**
     * Set by the constructors and cleared in destroy, so loading animations, resources or Glide
     * requests through it needs to happen before destroy.
     */
    private Context context;
    private MusicPlayerListener listener;
    /**
     * Only the single-argument constructor sets this: the first child of the activity's content
     * FrameLayout, which hosts rootView.
     */
    private ViewGroup container;

    private RelativeLayout rootView;
    private View cancelView;
    private DownloadTextView nextButton;
    private RelativeLayout musicInfoView;
    private ImageView coverImage;
    private TextView musicNameText;
    private TextView artistNameText;
    private TextView needDownloadText;
    private DiscImageView discImageView;
    private MusicClipView clipView;
    private View canvasView;
    private ImageView playImage;
    LrcView lrcView;

    /**
     * Becomes true only when the fade-in animation actually starts, and becomes false at the top
     * of setPlayable, so setPlayable does nothing while the panel is hidden.
     */
    private boolean showing;
    /**
     * Lets the first show make rootView INVISIBLE before fading in, and onAnimationStart then
     * makes it VISIBLE.
     */
    private boolean firstShow = true;

    /**
     * A UI flag, not the real player state: bind methods and showPanel set it true, pausePlayer
     * sets it false, and isPlaying reports it.
     */
    private boolean playing = false;

    private ValueAnimator expandAnimator;
    private ValueAnimator fadeToInfoAnimator;
    private ValueAnimator fadeToLrcAnimator;

    /**
     * The single update listener in animateExpand reads this on every frame, so it must be set
     * before each start of expandAnimator.
     */
    private boolean enterFromBottom;

    /**
     * Cached screen Y of canvasView; 0 means it has not been measured yet, and while it stays 0 no
     * volume callbacks are sent.
     */
    private int topOffset;

    /**
     * Makes sure onRangeReset fires at most once per top-down run of expandAnimator, even though
     * the second half of the run produces many frames.
     */
    private boolean pendingClose;

    /**
     * A tap on the backdrop closes the panel through the fade-out branch of setPlayable, which
     * does not call onPlayStop.
     */
    private void onRootClick(View view) {
        setPlayable(true);
    }

    private static void onCanvasClick(View view) {

    }

    private void onCloseClick(View view) {
        if (listener != null) {
            listener.onClickClose();
        }
    }

    /**
     * Passes the button's current mode so the listener can tell whether it shows next, download or
     * a downloading state.
     */
    private void onNextClick(View view) {
        if (listener != null) {
            listener.onModeChanged(nextButton.getMode(), false);
        }
    }

    private void onPlayClick(View view) {
        listener.onPlayerReady();
    }

    private void onLrcTap() {
        if (listener != null) {
            listener.onPlayResume();
        }
    }

    /**
     * The two alphas always add up to 1; at value 0.25 the info block is 0.75 opaque and the
     * lyrics 0.25. onFadeToInfo mirrors this.
     */
    private void onFadeToLrc(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        musicInfoView.setAlpha(1 - value);
        lrcView.setAlpha(value);
    }

    private void onFadeToInfo(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        musicInfoView.setAlpha(value);
        lrcView.setAlpha(1 - value);
    }

    private void onMusicInfoClick(View view) {
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    /**
     * One animator runs from 0 to 2 over 400 ms, and each direction uses one half of it. From the
     * bottom, frames below 1 are skipped and 1.5 becomes 0.5, giving topOffset + 0.5 * height.
     * From the top, the first half maps directly, so with topOffset 300 and height 600 a value of
     * 0.5 reports 600. The second half only fires onRangeReset once.
     */
    private void animateExpand(final boolean reverse) {
        enterFromBottom = reverse;

        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0, 2);
            expandAnimator.setDuration(400);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    // Measured lazily on the first frame because canvasView may not be laid out
                    // yet when the popup is built.
                    if (topOffset == 0) {
                        int[] location = new int[2];
                        canvasView.getLocationOnScreen(location);
                        topOffset = location[1];
                    }

                    if (enterFromBottom) {
                        if (value < 1) {
                            return;
                        }
                        value -= 1;
                    } else if (value > 1) {
                        if (listener != null && pendingClose) {
                            pendingClose = false;
                            listener.onRangeReset();
                        }
                        return;
                    }

                    if (listener != null && topOffset > 0) {
                        int proposedVolume = enterFromBottom ?
                                (int) (topOffset + (1 - value) * canvasView.getHeight()) :
                                (int) (topOffset + value * canvasView.getHeight());
                        listener.onVolumeChanged(proposedVolume);
                    }
                }
            });
        }

        AnimatorScaleUtils.resetDurationScale();

        // Armed only for the top-down run, because only that branch consumes pendingClose once the
        // value passes 1.
        if (!enterFromBottom) {
            pendingClose = true;
        }

        expandAnimator.start();
    }

    /**
     * findViews must run first, since bindListeners attaches handlers to the views it finds.
     */
    private void initWithContext(Context context) {
        this.context = context;
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        rootView.setOnClickListener(this::onRootClick);

        canvasView.setOnClickListener(MusicPlayerPopup::onCanvasClick);

        cancelView.setOnClickListener(this::onCloseClick);

        nextButton.setOnClickListener(this::onNextClick);

        // Dragging the range forwards it as onRangeChanged, and adjusting it forwards it as
        // onSeekChanged. In both cases the lyric view's selection follows, with the true flag on
        // the start for a move and on the end for an adjust.
        clipView.setListener(new MusicClipView.OnClipChangeListener() {
            @Override
            public void onRangeMoved(int lowPos, int highPos, boolean fromUser) {
                lrcView.setSelectStart(lowPos, true);
                lrcView.setSelectEnd(highPos, false);

                if (listener != null) {
                    listener.onRangeChanged(lowPos, highPos, fromUser);
                }
            }

            @Override
            public void onRangeAdjusted(int lowPos, int highPos, boolean fromUser) {
                lrcView.setSelectStart(lowPos, false);
                lrcView.setSelectEnd(highPos, true);

                if (listener != null) {
                    listener.onSeekChanged(lowPos, highPos, fromUser);
                }
            }
        });

        playImage.setOnClickListener(this::onPlayClick);

        lrcView.setListener(this::onLrcTap);

        musicInfoView.setOnClickListener(this::onMusicInfoClick);
    }

    private void findViews() {
        // Inflated with no parent, so the layout params come from the later addView in the
        // constructor.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.music_play_pop, null);

        cancelView = rootView.findViewById(R.id.iv_cancel);
        coverImage = rootView.findViewById(R.id.iv_cover);
        musicNameText = rootView.findViewById(R.id.tv_music_name);
        artistNameText = rootView.findViewById(R.id.tv_artist_name);
        discImageView = rootView.findViewById(R.id.div_cover);
        clipView = rootView.findViewById(R.id.mcv_clip);
        nextButton = rootView.findViewById(R.id.dtv_next);
        needDownloadText = rootView.findViewById(R.id.tv_need_download);
        canvasView = rootView.findViewById(R.id.rl_canvas);
        playImage = rootView.findViewById(R.id.iv_play);
        lrcView = rootView.findViewById(R.id.lv);
        musicInfoView = rootView.findViewById(R.id.rl_music_info);

        // The clip view's frame spans the full screen width.
        clipView.setFrameWidth(RomUtils.getScreenWidth(context));
    }

    /**
     * Cancels both cross-fades first so a running fade cannot overwrite the reset of alpha and
     * visibility below. A local item is always playable, so the views are put into NEXT mode with
     * the clip and play controls shown.
     */
    private void bindMediaItem(MediaItem mediaItem) {
        if (fadeToLrcAnimator != null) {
            fadeToLrcAnimator.cancel();
        }
        if (fadeToInfoAnimator != null) {
            fadeToInfoAnimator.cancel();
        }

        lrcView.setVisibility(View.GONE);
        musicInfoView.setVisibility(View.VISIBLE);
        musicInfoView.setAlpha(1);
        playing = true;

        clipView.resetPosition();
        lrcView.reset();

        nextButton.setMode(DownloadTextView.Mode.NEXT);
        needDownloadText.setVisibility(View.GONE);
        clipView.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);

        clipView.setMusicDuration(mediaItem.duration);
        playImage.setImageResource(R.drawable.module_tool_music_edit_pause);
        // Album art is decoded at 70 dp square, and the default cover drawable is used when the
        // file has no embedded art.
        Bitmap albumArt = TimeFormatter.extractAlbumArt(mediaItem.path,
                DisplayUtils.dpToPx(context, 70),
                DisplayUtils.dpToPx(context, 70));

        if (albumArt == null) {
            albumArt = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.module_tool_music_vivashow_music_default_n);
        }
        coverImage.setImageBitmap(albumArt);
        discImageView.setImageBitmap(albumArt);
        musicNameText.setText(mediaItem.title);
        artistNameText.setText(mediaItem.artist);
    }

    /**
     * Same reset as bindMediaItem, but the controls depend on whether the bean already has a
     * downloaded top media item.
     */
    private void bindAudioBean(AudioBean audioBean) {
        if (fadeToLrcAnimator != null) {
            fadeToLrcAnimator.cancel();
        }
        if (fadeToInfoAnimator != null) {
            fadeToInfoAnimator.cancel();
        }

        lrcView.setVisibility(View.GONE);
        musicInfoView.setVisibility(View.VISIBLE);
        musicInfoView.setAlpha(1);
        playing = true;

        clipView.resetPosition();
        lrcView.reset();

        // No local item means the track has not been downloaded: the button switches to DOWNLOAD,
        // the hint appears, and the clip and play controls are hidden.
        if (audioBean.getTopMediaItem() == null) {
            nextButton.setMode(DownloadTextView.Mode.DOWNLOAD);
            needDownloadText.setVisibility(View.VISIBLE);
            clipView.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
        } else {
            nextButton.setMode(DownloadTextView.Mode.NEXT);
            needDownloadText.setVisibility(View.GONE);
            clipView.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.VISIBLE);

            clipView.setMusicDuration(audioBean.getTopMediaItem().duration);
            playImage.setImageResource(R.drawable.module_tool_music_edit_pause);
        }


        // Glide loads the cover asynchronously, so the previous cover stays on screen until
        // onResourceReady delivers the new bitmap.
        Glide.with(context).asBitmap().load(audioBean.getNetBean().getCoverurl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                coverImage.setImageBitmap(resource);
                discImageView.setImageBitmap(resource);
            }
        });

        musicNameText.setText(audioBean.getNetBean().getName());
        artistNameText.setText(audioBean.getNetBean().getAuther());
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        //将状态恢复至当前设置的音频
        bindMediaItem(mediaItem);

        //显示面板
        showPopupAnimated();
    }

    /**
     * Returns early when already showing; showing is only set once the fade-in starts, inside the
     * animation listener.
     */
    private void showPopupAnimated() {
        if (showing) return;

        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootView.setVisibility(View.VISIBLE);
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (firstShow) {
            firstShow = false;
            rootView.setVisibility(View.INVISIBLE);
        }
        rootView.startAnimation(fadeInAnimation);
    }

    @Override
    public void setPlayRange(int min, int max) {
        lrcView.setMax(min);

        clipView.setMaxMin(min, max);
    }

    @Override
    public void setLrcLines(List<LrcLine> lines) {
        lrcView.setLrc(lines);
    }

    /**
     * Releases the clip view, cancels the expand animator and drops the activity reference. The
     * fade animators are left as they are.
     */
    @Override
    public void destroy() {
        clipView.release();

        if (expandAnimator != null) {
            expandAnimator.cancel();
        }

        context = null;
    }

    /**
     * With forceClose the panel fades out and becomes GONE at the end without telling the
     * listener. Otherwise it becomes GONE at once and the listener gets onPlayStop.
     */
    @Override
    public void setPlayable(boolean forceClose) {
        if (!showing) return;
        showing = false;
        if (forceClose) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rootView.startAnimation(fadeOutAnimation);
        } else {
            rootView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onPlayStop();
            }
        }
    }

    /**
     * current audio info changed
     */
    @Override
    public void setAudio(AudioBean audioBean) {
        //将状态恢复至当前设置的音频
        bindAudioBean(audioBean);

        //显示面板
        showPopupAnimated();
    }

    /**
     * The same progress goes to both views so the clip slider and the lyric highlight stay in
     * step.
     */
    @Override
    public void seekTo(long progress) {
        clipView.setMusicProgress(progress);
        lrcView.setProgress(progress);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void hidePanel() {
    }

    @Override
    public void setPlayerListener(MusicPlayerListener mPlayerListener) {
        listener = mPlayerListener;
    }

    @Override
    public void onAudioSelected(AudioBean audioBean, boolean isOnline) {
    }

    /**
     * Shows the downloading-to-next state with the clip and play controls visible. The duration
     * comes from the local item when there is one, otherwise from the online duration string.
     */
    @Override
    public void onAudioPlayed(AudioBean audioBean, boolean play) {
        nextButton.setMode(DownloadTextView.Mode.DOWNLOADING_TO_NEXT);
        needDownloadText.setVisibility(View.GONE);
        clipView.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);

        // Stays 0 when neither source has a value or the string is not numeric; for example
        // "185000" parses to 185000, while an empty string skips parsing.
        long duration = 0;
        try {
            if (audioBean.getTopMediaItem() != null) {
                duration = audioBean.getTopMediaItem().duration;
            } else if (!TextUtils.isEmpty(audioBean.getNetBean().getDuration())) {
                duration = Long.parseLong(audioBean.getNetBean().getDuration());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        clipView.resetPosition();
        clipView.setMusicDuration(duration);
        playImage.setImageResource(R.drawable.module_tool_music_edit_pause);
    }

    @Override
    public void setLooping(boolean freeModeOn) {
        lrcView.setFreeMode(freeModeOn);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The position is shown as progress on the next/download button.
     */
    @Override
    public void onPositionChanged(int position) {
        nextButton.setProgress(position);
    }

    /**
     * Ignored while either cross-fade is running, so the two fades never run together and fight
     * over alpha. The animator is built once and reused.
     */
    @Override
    public void pausePlayer() {
        if (fadeToInfoAnimator != null && fadeToInfoAnimator.isRunning()) {
            return;
        }
        if (fadeToLrcAnimator != null && fadeToLrcAnimator.isRunning()) {
            return;
        }

        if (fadeToLrcAnimator == null) {
            fadeToLrcAnimator = ValueAnimator.ofFloat(0, 1);
            fadeToLrcAnimator.setDuration(400);
            fadeToLrcAnimator.addUpdateListener(this::onFadeToLrc);
            fadeToLrcAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Forces the start state here instead of relying on whatever alpha the
                    // previous fade left behind.
                    musicInfoView.setAlpha(1);
                    musicInfoView.setVisibility(View.VISIBLE);
                    lrcView.setAlpha(0);
                    lrcView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    musicInfoView.setVisibility(View.GONE);
                }
            });
        }

        playing = false;

        fadeToLrcAnimator.start();
    }

    /**
     * 1 shows the play icon and 2 shows the pause icon; any other value leaves the icon unchanged.
     */
    @Override
    public void setVolume(int proposedVolume) {
        if (proposedVolume == 1) {
            playImage.setImageResource(R.drawable.mast_play);
        } else if (proposedVolume == 2) {
            playImage.setImageResource(R.drawable.module_tool_music_edit_pause);
        }
    }

    /**
     * Mirror of pausePlayer: fades from the lyrics back to the info block, and the lyric view
     * becomes GONE when the fade ends.
     */
    @Override
    public void showPanel() {
        if (fadeToInfoAnimator != null && fadeToInfoAnimator.isRunning()) {
            return;
        }
        if (fadeToLrcAnimator != null && fadeToLrcAnimator.isRunning()) {
            return;
        }

        if (fadeToInfoAnimator == null) {
            fadeToInfoAnimator = ValueAnimator.ofFloat(0, 1);
            fadeToInfoAnimator.setDuration(400);
            fadeToInfoAnimator.addUpdateListener(this::onFadeToInfo);
            fadeToInfoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    musicInfoView.setAlpha(0);
                    musicInfoView.setVisibility(View.VISIBLE);
                    lrcView.setAlpha(1);
                    lrcView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lrcView.setVisibility(View.GONE);
                }
            });
        }

        playing = true;

        fadeToInfoAnimator.start();
    }

    /**
     * Attaches the panel to the supplied layout instead of the activity's content root.
     */
    public MusicPlayerPopup(Activity context, RelativeLayout ll) {
        initWithContext(context);
        ll.addView(rootView);
    }

    public MusicPlayerPopup(Activity context) {
        this.context = context;
        // The activity's content view must already be set, because the panel is added to the first
        // child of the content frame.
        container = (ViewGroup) ((FrameLayout) ((ViewGroup) context.getWindow().getDecorView()).findViewById(android.R.id.content)).getChildAt(0);
        initWithContext(context);
        container.addView(rootView);
    }
}
