/*
 * Builds each player widget in a Robolectric activity and drives it through its listeners
 * directly, not through touches or real playback. The MediaPlayer views are checked for their time
 * labels, their seek arithmetic and their return to the play button when a source cannot be
 * opened. The ExoPlayer view is checked for the aspect ratio it reports and for dropping its
 * player on release.
 */
package com.dordeno.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordeno.videoplayer.player.VidSimplePlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The video player widgets: the MediaPlayer view's controls and the ExoPlayer view's frame. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customVideoViewShowsTimesAndSeeksAlongTheBar() {
        CustomVideoView view = new CustomVideoView(activity);
        // Times are in milliseconds and shown as m:ss: 92000 ms is 92 s, shown as 1:32, and 46000
        // ms is shown as 0:46.
        view.setTotalTime(92000);
        assertEquals("1:32", ((TextView) view.findViewById(R.id.jallarix_com_total_time)).getText().toString());
        view.setCurrentTime(46000);
        assertEquals("0:46", ((TextView) view.findViewById(R.id.jallarix_com_current_time)).getText().toString());

        final int[] sought = {-1};
        view.setVideoViewListener(new CustomVideoView.VideoViewListener() {
            public void onPlayClick() { }
            public void onPauseClick() { }
            public void onFullScreenClick() { }
            public void onControlsShown() { }
            public void onSeekTo(int time) { sought[0] = time; }
            public boolean onDoubleTap() { return false; }
            public void onSurfaceAvailable(android.view.Surface surface) { }
            public void onSurfaceDestroyed(android.view.Surface surface) { }
        });
        SeekBar bar = view.findViewById(R.id.jallarix_com_video_seekbar);
        // The seek listener is called by hand in the order a drag produces: start, a change with
        // fromUser true, then stop.
        view.seekListener.onStartTrackingTouch(bar);
        // Against the total of 92000 ms, progress 25 becomes 25/100 x 92000 = 23000 ms, shown as
        // 0:23 and passed to onSeekTo.
        bar.setProgress(25);
        view.seekListener.onProgressChanged(bar, 25, true);
        view.seekListener.onStopTrackingTouch(bar);
        assertEquals("0:23", ((TextView) view.findViewById(R.id.jallarix_com_current_time)).getText().toString());
        assertEquals(23000, sought[0]);
    }

    /** A source that cannot be opened stops the player: the spinner goes and the play button shows again. */
    @Test
    public void videoViewWithASourceThatCannotBeOpenedShowsPlayAgain() {
        XYVideoView view = new XYVideoView(activity);
        ((VideoPlayerManager) view.player).onSurfaceAvailable(new Surface(new SurfaceTexture(0)));
        view.startPlayback();
        view.setVideoSource("/sdcard/none/missing.mp4");
        // One second of main-looper time lets the failed open be reported and the controls be
        // updated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.playButton.getVisibility());
        assertEquals(View.GONE, view.loadingProgress.getVisibility());
    }

    @Test
    public void simplePlayerViewFitsItsFrameToTheVideo() {
        VidSimplePlayerView view = new VidSimplePlayerView(activity);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(activity).build();
        view.setPlayer(player);
        assertSame(player, view.player);
        final float[] ratio = {0};
        view.setOnVideoAspectRatioListener(r -> ratio[0] = r);
        // The reported ratio is width over height: 1920x1080 gives about 1.778.
        view.playerListener.onVideoSizeChanged(new VideoSize(1920, 1080));
        assertEquals(1920f / 1080f, ratio[0], 0.001f);
        // before the size is known: square
        view.playerListener.onVideoSizeChanged(new VideoSize(0, 0));
        assertEquals(1f, ratio[0], 0.001f);
        // release clears the view's player reference, which the last assertion checks.
        view.release();
        assertTrue(view.player == null);
    }
}
