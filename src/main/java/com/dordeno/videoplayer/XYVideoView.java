/*
 * Wraps a player backend in a layout with a play button, a loading spinner, a duration label and
 * an info layer over a CustomVideoView surface. Construction inflates the layout, builds the
 * surface and player, and registers this view as the player's event callback and its gesture
 * listener. Player events update the overlay and the rendering and pendingResume flags, then are
 * relayed to the host through VideoViewListener. Most host calls go straight to the player, so
 * initViews must have run first.
 */
package com.dordeno.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.privatra.vivashow.library.commonutils.TimeUtils;
import com.privatra.jallarix.common.AppLog;

/**
 * 兼容各种视频容器
 */

public class XYVideoView extends RelativeLayout implements 
        VideoPlayerBase.PlayerCallback, View.OnClickListener, VideoPlayerBase.PlayerStateListener {

	public Context context = null;
	public RelativeLayout videoViewLayout = null;
	public View contentView = null;
	public ProgressBar loadingProgress = null;
	public ImageView playButton = null;
	public RelativeLayout videoInfoLayout = null;
	
	public TextView durationText = null;
	
	/**
	 * Created in initViews by createPlayer; the methods that call it directly assume construction
	 * has finished.
	 */
	public VideoPlayerBase player = null;
	
	/**
	 * Host receiver for relayed events; every relay checks it for null, so events are dropped when
	 * none is set.
	 */
	public VideoViewListener listener = null;
	
	/**
	 * viewWidth and viewHeight hold the current display size, set by setVideoSize and by
	 * resizeWithAnimation, and serve as the base of its scale ratio.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;
	public int videoWidth = 0;
	public int videoHeight = 0;
	
	//动画时，之前是否有隐藏的playButton
	public boolean playButtonWasVisible = false;
	//动画时，之前是否有进度条
	public boolean progressWasVisible = false;
	//是否开始渲染
	public boolean rendering = false;

	//标记是否需要通知重新开始播放
	public boolean pendingResume = false;

	/**
	 * Events reported to the host; onPlaybackStateChanged gets false from startPlayback and
	 * resumePlayback, and true only when onResumeRequested consumes a pending resume.
	 */
	public interface VideoViewListener {
		void onProgressChanged(int progress);
		void onVideoSizeChanged(int width, int height);
		void onPlayButtonClicked();
		void onPlayPaused();
		void onLoadingStart();
		void onPlaybackReset();
		void onPlaybackStateChanged(boolean isRestart);
		boolean onDoubleTap();
	}

	public void onPlayPosition(int position) {
	}

	@Override
	public void onSeekRequested(int position) {
	}

	@Override
	public void onPlayPaused() {

	}

	public void onVideoEnd() {
	}

	@Override
	public void onCompletion() {

	}

    @Override
    public void onGestureEnd() {

    }

    public boolean isCustomVideoPlaying() {
		boolean playing = false;
		if(contentView != null && contentView instanceof CustomVideoView) {
			playing = ((CustomVideoView)contentView).isPlaying();
		}
		
		return playing;
	}
	
	public boolean isPlayerPlaying() {
		return player.isPlaying();
	}
	
	public void stopPlayback() {
		player.stop();
	}
	
	public void releasePlayer() {
		player.release();
	}
	
	public void pausePlayback() {
		player.pause();
	}
	
	/**
	 * Unlike resumePlayback, this hides the play button and shows the spinner before starting; the
	 * spinner stays until onRenderStarted or onLoadingEnd hides it.
	 */
	public void startPlayback() {
		playButton.setVisibility(View.INVISIBLE);
		contentView.setVisibility(View.VISIBLE);
		
		showLoading(true);
		player.start();

		if(listener != null) {
			listener.onPlaybackStateChanged(false);
		}
	}
	
	public void resumePlayback() {
		contentView.setVisibility(View.VISIBLE);

		player.start();

		if(listener != null) {
			listener.onPlaybackStateChanged(false);
		}
	}
	
	/**
	 * Returns the overlay to its idle look; clearing rendering makes onLoadingStart ignore
	 * buffering and lets resizeWithAnimation scale the info layer again.
	 */
	public void resetPlayback() {
		player.reset();
		showLoading(false);
		videoInfoLayout.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.VISIBLE);
		rendering = false;
	}
	
	/**
	 * Hides with GONE, not INVISIBLE, so the spinner takes no layout space; a null spinner makes
	 * this a no-op.
	 */
	public void showLoading(boolean bShow) {
		
		if(loadingProgress == null) {
			return;
		}
		
		if(bShow) {
			loadingProgress.setVisibility(View.VISIBLE);
		}else {
			loadingProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only a VideoPlayerManager backend handles seeking, via startDelayed; other player types
	 * ignore the call.
	 */
	public void seekTo(int position) {
		if(player != null && player instanceof VideoPlayerManager) {
			((VideoPlayerManager)player).startDelayed(position);
		}
	}
	
	public void showDuration(int duration, String videoPath) {
		durationText.setText(TimeUtils.formatDuration(duration));
		durationText.setVisibility(View.VISIBLE);
	}
	
	public void setFullScreenBtnVisible(boolean show) {
		player.setFullScreenBtnVisible(show);
	}
	
	public void setIsLandscape(boolean isLandscape) {
		if(contentView != null && contentView instanceof CustomVideoView) {
			((CustomVideoView)contentView).setIsLandscape(isLandscape);
		}
	}
	
	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}
	
	public void setShowPlayBtn(boolean show) {
		if(contentView instanceof CustomVideoView) {
			((CustomVideoView)contentView).setShowPlayBtn(show);
		}
	}
	
	public void setShowVideoInfo(boolean show) {
		if(contentView != null && contentView instanceof CustomVideoView) {
			((CustomVideoView)contentView).setShowVideoInfo(show);
		}
	}
	
	public void setTitle(String title) {
		if(contentView != null && contentView instanceof CustomVideoView) {
			((CustomVideoView)contentView).setTitle(title);
		}
	}
	
	public void setVideoFineSeekAble(boolean fineSeekAble) {
		player.setFineSeekAble(fineSeekAble);
	}
	
	/**
	 * Kept locally as the reference size for resizeWithAnimation before being passed to the
	 * player.
	 */
	public void setVideoSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		
		player.setVideoSize(width, height);
	}
	
	public void setVideoSource(String source) {
		player.setVideoSource(source);
	}
	
	public void setVideoViewListener(VideoViewListener listener) {
		this.listener = listener;
	}
	
	public final VideoPlayerBase createPlayer(Activity activity, VideoPlayerBase.PlayerStateListener videoCallback) {
        VideoPlayerBase newPlayer = null;

        newPlayer = new VideoPlayerManager(activity, videoCallback);

        return newPlayer;
    }
	
	public void showLoadingIfNotPlaying() {
		if(!player.isPlaying()) {
			playButton.setVisibility(View.INVISIBLE);
			if(loadingProgress != null) {
				loadingProgress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * size holds the target width at index 0 and height at index 1. Before rendering starts, the
	 * info layer scales horizontally only, pivoting at its top center; viewWidth 1080 and size[0]
	 * 720 give an X scale of 0.667 over 200 ms. The texture resize runs in either case, and
	 * viewWidth and viewHeight take the new size at once, before the animation ends.
	 */
	public void resizeWithAnimation(final int [] size) {

		if(!rendering) {
			// 渲染开始前，缩放信息层
			ScaleAnimation scale = new ScaleAnimation(1.0f, (size[0]*1.0f)/viewWidth, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
			scale.setDuration(200);
			scale.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Commits the new size to this view and the player once the 200 ms animation
					// ends.
					setVideoSize(size[0], size[1]);
					
					// Restores whichever indicator was hidden below; onRenderStarted clears both
					// flags, so if rendering began meanwhile neither reappears.
					if(playButtonWasVisible) {
						playButton.setVisibility(View.VISIBLE);
						playButtonWasVisible = false;
					}else if(progressWasVisible) {
						loadingProgress.setVisibility(View.VISIBLE);
						progressWasVisible = false;
					}
					
					durationText.setVisibility(View.VISIBLE);
				}
			});
			
			// Only one indicator is hidden and remembered, with the play button checked first.
			if(playButton.isShown()) {
				playButton.setVisibility(View.INVISIBLE);
				playButtonWasVisible = true;
			}else if(loadingProgress.isShown()) {
				loadingProgress.setVisibility(View.INVISIBLE);
				progressWasVisible = true;
			}
			
			durationText.setVisibility(View.INVISIBLE);
			videoInfoLayout.startAnimation(scale);
		}
		
		((CustomVideoView)contentView).animateTextureViewSize(size);
		viewWidth = size[0];
		viewHeight = size[1];
	}
	
	/**
	 * Casts context to Activity for createPlayer, so the view must be built with an Activity
	 * context or construction throws ClassCastException.
	 */
	public final void initViews() {
		LayoutInflater.from(context).inflate(R.layout.xy_video_view_layout, this, true);
		videoViewLayout = (RelativeLayout)findViewById(R.id.video_view_layout);
		loadingProgress = (ProgressBar)findViewById(R.id.progress_video_loading);
		playButton = (ImageView)findViewById(R.id.btn_play);
		videoInfoLayout = (RelativeLayout)findViewById(R.id.video_info_layout);
		durationText = (TextView)findViewById(R.id.text_duration);
		
		playButton.setOnClickListener(this);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		contentView = new CustomVideoView(context);
		
		// Passes null for the gesture callback; this view registers itself through
		// setGestureListener once the surface is attached.
		player = createPlayer((Activity)context, null);
		
		videoViewLayout.addView(contentView, params);
		
		player.attachView(contentView);
		player.setPlayerListener(this);
		player.setGestureListener(this);
	}

    /**
     * Each constructor stores context before initViews, which reads that field to inflate the
     * layout and build the player.
     */
    public XYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public XYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public XYVideoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
	public void onProgressChanged(int progress) {
		if(listener != null) {
			listener.onProgressChanged(progress);
		}
	}
	
	@Override
	public boolean onDoubleTap2() {
		boolean handled = false;
		if(listener != null) {
			handled = listener.onDoubleTap();
		}
		
		return handled;
	}
	
	/**
	 * Called through PlayerStateListener: it pauses the player and reports onPlayPaused to the
	 * host.
	 */
	@Override
	public void onPlayButtonClicked() {
		player.pause();

		if(listener != null) {
			listener.onPlayPaused();
		}
	}
	
	/**
	 * Before the first frame renders, buffering events leave the spinner alone; startPlayback has
	 * already shown it.
	 */
	@Override
	public void onLoadingStart() {
		if(rendering) {
			showLoading(true);
		}
	}
	
	@Override
	public void onPlaybackReset() {
		showLoading(false);
		playButton.setVisibility(View.VISIBLE);
		videoInfoLayout.setVisibility(View.VISIBLE);
		rendering = false;
	}

	/**
	 * Consumes the pendingResume flag set by onPlaybackPaused, so the host gets
	 * onPlaybackStateChanged(true) once per pause and never without a prior pause.
	 */
	@Override
	public void onResumeRequested() {

		if(pendingResume) {
			pendingResume = false;

			if(listener != null) {
				listener.onPlaybackStateChanged(true);
			}
		}
	}

	/**
	 * Reports onPlaybackReset to the host and arms pendingResume for the next onResumeRequested.
	 * When the pause came with loading, it also reports onLoadingStart.
	 */
	@Override
	public void onPlaybackPaused(boolean bLoading) {

		if(listener != null) {
			listener.onPlaybackReset();
		}

		pendingResume = true;

		if(bLoading) {
			if(listener != null) {
				listener.onLoadingStart();
			}
		}
	}

	/**
	 * Marks the first frame: hides the spinner, info layer and play button, and sets rendering.
	 * From then on resizeWithAnimation skips the info layer scale and onLoadingStart shows the
	 * spinner.
	 */
	@Override
	public void onRenderStarted() {
		AppLog.logInfo(tag, "onVideoStartRender ");

		showLoading(false);
		videoInfoLayout.setVisibility(View.GONE);
		playButton.setVisibility(View.INVISIBLE);
		
		rendering = true;
		playButtonWasVisible = false;
		progressWasVisible = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		if(mp != null) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			
			if(listener != null) {
				listener.onVideoSizeChanged(videoWidth, videoHeight);
			}
		}
	}
	
	/**
	 * Goes through resetPlayback, which calls player.reset() as well as restoring the idle
	 * overlay.
	 */
	@Override
	public void onPlaybackStopped() {
		resetPlayback();
	}
	
	@Override
	public void onLoadingEnd() {
		showLoading(false);
	}

	/**
	 * Returns early when ClickUtils.isFastClick() reports true; a play button tap only notifies
	 * the host and does not start playback itself.
	 */
	@Override
	public void onClick(View view) {

		if(ClickUtils.isFastClick())
			return;

		if(view.equals(playButton)) {
			if(listener != null) {
				listener.onPlayButtonClicked();
			}
		}
	}

    /**
     * Holds its own references to the player, button and spinner and repeats the
     * showLoadingIfNotPlaying check, so it can run without a view instance.
     */
    public static class LoadingRunnable implements Runnable {
		public VideoPlayerBase player = null;
		public ImageView playButton = null;
		public ProgressBar loadingProgress = null;
		
		public LoadingRunnable(VideoPlayerBase player, ImageView playBtn, ProgressBar loadingProgress) {
			this.player = player;
			this.playButton = playBtn;
			this.loadingProgress = loadingProgress;
		}
		
		@Override
		public void run() {
			if(!player.isPlaying()) {
				playButton.setVisibility(View.INVISIBLE);
				if(loadingProgress != null) {
					loadingProgress.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Field initializers run after super() and before the constructor body, so tag is set before
	 * initViews runs.
	 */
	public final String tag = XYVideoView.class.getSimpleName();
}
