/*
 * Hosts an ExoPlayer video on a TextureView inside an AspectRatioFrameLayout inflated from the
 * layout, and keeps that frame's shape in step with the video. A caller builds the view and hands
 * it a SimpleExoPlayer through setPlayer, which sends the player's video output to the texture and
 * registers the shared PlayerListener. playUrl then loads a progressive source and starts
 * playback. Video size changes reach the listener, which turns them into a ratio for the optional
 * VideoAspectRatioListener and the frame. play, pause and playUrl act only while a player is
 * attached, and release drops both the player and the ratio listener.
 */
package com.dordeno.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.dordeno.videoplayer.R;

public class VidSimplePlayerView extends FrameLayout {

    public interface VideoAspectRatioListener {
        void onAspectRatioChanged(float videoAspectRatio);
    }

    /**
     * Set through setPlayer, which wires up the listeners and the texture; assigning it directly
     * skips that wiring. It is null until then and again after release.
     */
    public SimpleExoPlayer player;
    public AspectRatioFrameLayout aspectRatioFrame;
    public VideoAspectRatioListener aspectRatioListener;
    public TextureView textureView;

    public VidSimplePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VidSimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidSimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly here, so
        // fl_content_frame can be found right after.
        LayoutInflater.from(context).inflate(R.layout.vid_simple_player_view_layout, this);
        aspectRatioFrame = findViewById(R.id.fl_content_frame);

        ViewGroup.LayoutParams paramFull =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textureView = new TextureView(context);
        textureView.setLayoutParams(paramFull);
        // Index 0 puts the texture beneath any other children of the frame, and MATCH_PARENT makes
        // it fill whatever box the frame sizes to the ratio.
        aspectRatioFrame.addView(textureView, 0);
    }

    public PlayerListener playerListener = new PlayerListener();

    /**
     * Throws an IllegalStateException with no message when the condition is false; setPlayer uses
     * it to require the main thread.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    // Remote URLs use an HTTP source, everything else the default (local) source
    public final MediaSource createMediaSource2(String url){
        Uri parse=Uri.parse(url);
        DataSource.Factory factory;
        // The prefix test also matches https URLs; any other string, such as a file path or
        // content URI, goes to DefaultDataSourceFactory.
        if(url.startsWith("http")){
            factory = new DefaultHttpDataSource.Factory();
        }else{
            Context context = getContext();
            factory = new DefaultDataSourceFactory(context, "preview");
        }

        ProgressiveMediaSource.Factory factory1= new ProgressiveMediaSource.Factory(factory);
        MediaSource mediaSource = factory1.createMediaSource(MediaItem.fromUri(parse));
        return mediaSource;
    }

    public void applyAspectRatio(float videoAspectRatio, @Nullable AspectRatioFrameLayout aspectRatioFrame) {
        if (aspectRatioFrame != null) {
            aspectRatioFrame.setAspectRatio(videoAspectRatio);
        }
    }

    public void release() {
        // After this, play, pause, setPlayWhenReady and playUrl do nothing until setPlayer
        // supplies a new player.
        aspectRatioListener = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Needs a player from setPlayer first, otherwise the URL is ignored; prepare must run before
     * playback can start.
     */
    public void playUrl(String url) {
        if (player != null) {
            player.setMediaSource(createMediaSource2(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    public void setOnVideoAspectRatioListener(VideoAspectRatioListener listener) {
        this.aspectRatioListener = listener;
    }

    public void setPlayer(@Nullable SimpleExoPlayer player) {
        checkState(Looper.myLooper() == Looper.getMainLooper());
        // Rebinding the same player would register the listener a second time, so that case
        // returns early.
        if (this.player == player) {
            return;
        }
        // The old player is detached before the field changes, so it stops drawing into the shared
        // texture and stops sending callbacks here.
        if (this.player != null) {
            this.player.removeListener(playerListener);
            ExoPlayer.VideoComponent oldVideoComponent = this.player.getVideoComponent();
            if (oldVideoComponent != null) {
                oldVideoComponent.removeVideoListener(playerListener);
                if (textureView instanceof TextureView) {
                    oldVideoComponent.clearVideoTextureView(textureView);
                }
            }
        }

        // Null is allowed and only detaches.
        this.player = player;
        if (player != null) {
            ExoPlayer.VideoComponent newVideoComponent = player.getVideoComponent();
            if (newVideoComponent != null) {
                if (textureView instanceof TextureView) {
                    newVideoComponent.setVideoTextureView(textureView);
                }
                newVideoComponent.addVideoListener(playerListener);
            }
            player.addListener(playerListener);
        }
    }

    public void setPlayerCorner(float corner) {
        // Clips the texture to the outline that CornerOutlineProvider builds from corner; the clip
        // applies only with setClipToOutline(true).
        textureView.setOutlineProvider(new CornerOutlineProvider(corner));
        textureView.setClipToOutline(true);
    }

    public void setResizeMode(int resizeMode) {
        if (aspectRatioFrame != null) {
            aspectRatioFrame.setResizeMode(resizeMode);
        }
    }

    public final class PlayerListener implements Player.Listener {

        public void handleExoError(ExoPlaybackException e) {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Display ratio is width times pixel aspect over height, so 1920x1080 with a pixel
            // ratio of 1 gives 1920/1080 ≈ 1.78; a zero width or height falls back to 1 to avoid
            // dividing by zero.
            float videoAspectRatio =
                    (videoSize.height == 0 || videoSize.width == 0)
                            ? 1
                            : (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height;
            // The ratio listener is told before the frame is resized.
            if (aspectRatioListener != null) {
                aspectRatioListener.onAspectRatioChanged(videoAspectRatio);
            }
            applyAspectRatio(videoAspectRatio, aspectRatioFrame);
        }

        @Override
        public void onRepeatModeChanged(int i) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray,
                                    TrackSelectionArray trackSelectionArray) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }


        @Override
        public void onRenderedFirstFrame() {

        }

    }
}
