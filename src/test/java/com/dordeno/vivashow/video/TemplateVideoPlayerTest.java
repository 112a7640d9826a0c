/*
 * Checks that opening the player with start index 1 and two made video files lists both videos and
 * scrolls the list so the second one, at position 1, is the first visible item. The main looper is
 * idled first so the list's adapter and layout are in place before they are read.
 */
package com.dordeno.vivashow.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;

import dorsazo.status.video.maker.MadeVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album opens its made videos in the player through the video module service. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoPlayerTest {

    @Test
    public void albumOpensThePlayerOnTheChosenVideo() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // The first argument is the start position and the rest are the file names, so the list
        // should hold 2 items and start at index 1.
        TemplateVideoActivity player = MadeVideoPlayer.open(1, "0x00", "made0.mp4", "made1.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = player.findViewById(R.id.rv_template_video_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
