/*
 * Defines what a video player backend must do: attach to a view, take a source, size, looping and
 * seek settings, and control playback. A host registers a PlayerCallback for playback lifecycle
 * events through setPlayerListener. It registers a PlayerStateListener for progress and touch
 * events through setGestureListener.
 */
package com.dordeno.videoplayer;

import android.media.MediaPlayer;
import android.view.View;

public abstract class VideoPlayerBase {
	
	/**
	 * Playback lifecycle events a backend reports to its host.
	 */
	public interface PlayerCallback {
	    void onLoadingStart();
	    void onPlaybackReset();//重置到初始状态
	    void onResumeRequested();
	    void onPlaybackPaused(boolean bLoading);
	    void onRenderStarted();
	    void onCompletion();
	    void onPrepared(MediaPlayer mp);
	    void onPlaybackStopped();
	    void onLoadingEnd();
	}
	
	/**
	 * Progress and touch events; onDoubleTap2 returns whether the host handled the tap.
	 */
	public interface PlayerStateListener {
	    void onProgressChanged(int position);
	    boolean onDoubleTap2();
	    void onPlayButtonClicked();
	    void onPlayPaused();
	    void onSeekRequested(int seekValue);
	    void onGestureEnd();
	}
	
	public abstract void attachView(View container);
	
	public abstract void setFineSeekAble(boolean fineSeekAble);
	
	public abstract void setGestureListener(PlayerStateListener videoCallback);
	
	public abstract void setVideoSize(int width, int height);
	
	public abstract void setVideoSource(String videoPath);
	
	public abstract void setFullScreenBtnVisible(boolean show);
	
	public abstract void setLooping(boolean loop);
	
	public abstract void setPlayerListener(PlayerCallback callback);
	
	public abstract void start();
	
	public abstract void pause();
	
	public abstract void stop();
	
	public abstract void seekTo(int milliseconds);
	
	public abstract void release();
	
	public abstract void reset();
	
	public abstract boolean isPlaying();
}
