/*
 * Opens a made video in the player twice and checks the share guide popup. On the first open the
 * popup is showing with its tip text; a click on the share layout follows, and on the next open
 * the popup is not shown. openPlayer returns the list's adapter and, as a side effect, keeps the
 * first row's holder in lastHolder, so it must run before lastHolder is used. The record of the
 * share outlives the first player, because the second open reads it.
 */
package com.selterel.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.video.adapter.TemplateVideoAdapter;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;

import java.time.Duration;

import dorsazo.status.video.maker.MadeVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The made-video player's share guide: shown under the share button until the user has shared once. */
@RunWith(RobolectricTestRunner.class)
public class ShareGuideTest {

    @Test
    public void theShareGuideShowsUntilTheFirstShare() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        TemplateVideoAdapter first = openPlayer();
        assertTrue(first.sharePopup.isShowing());
        assertEquals("Share with friends", ((TextView) first.sharePopup.getContentView()
                .findViewById(R.id.tv_guide_tip)).getText().toString());

        lastHolder.shareLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(openPlayer().sharePopup.isShowing());
    }

    /**
     * Row 0's view holder from the most recent openPlayer; null before the first call.
     */
    private TemplateVideoAdapter.TemplateVideoViewHolder lastHolder;

    /** Opens one made video in the player as the album does (video module service). */
    private TemplateVideoAdapter openPlayer() throws Exception {
        TemplateVideoActivity player = MadeVideoPlayer.open("made.mp4", "0x01");
        // Half a second of main-looper time lets the player lay out its list and show the popup
        // before the row is looked up; findViewHolderForAdapterPosition returns null for a row not
        // yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = player.findViewById(com.dordeno.vivashow.video.R.id.rv_template_video_list);
        lastHolder = (TemplateVideoAdapter.TemplateVideoViewHolder) list.findViewHolderForAdapterPosition(0);
        return (TemplateVideoAdapter) list.getAdapter();
    }
}
