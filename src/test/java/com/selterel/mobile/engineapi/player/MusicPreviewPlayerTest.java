/*
 * Builds an EngineMusicPlayer on a 1024-byte file of zeros and walks it through range, seek, play,
 * pause and release. The file's duration of 10000 ms and its audio flag come from
 * ShadowMediaMetadataRetriever, so the metadata never has to be read from real audio.
 */
package com.selterel.mobile.engineapi.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Music preview (camera and music trim): the engine player plays a song inside the chosen range and a seek stays in it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPreviewPlayerTest {

    @Test
    public void songPlaysInsideItsRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        ProjectContext.init();
        File song = new File(app.getFilesDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[1024]);
        }
        // Metadata is keyed by path, so the player must be given this same absolute path.
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");

        EngineMusicPlayer player = new EngineMusicPlayer(song.getAbsolutePath());
        assertTrue(player.hasPlayer());
        // setRange returns 0 here and keeps 2000 as the range position.
        assertEquals(0, player.setRange(2000, 3000));
        assertEquals(2000, player.getRange().mPosition);
        // a seek past the range end lands just before it
        assertTrue(player.seekToTime(9000));
        assertEquals(4999, player.getPlayerState());
        assertTrue(player.play());
        assertTrue(player.isPlaying());
        player.pause();
        assertFalse(player.isPlaying());
        // After release, hasPlayer is false.
        player.release();
        assertFalse(player.hasPlayer());
    }
}
