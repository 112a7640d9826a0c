/*
 * Checks that the audio extract helper from IEngineUtilPro turns a song's 0 to 10000 ms span into
 * 50 PCM groups. The song is a file of 1024 zero bytes, given a 10000 ms duration and an audio
 * track through ShadowMediaMetadataRetriever. The groups arrive through the callback, so the test
 * polls for them while running the main looper.
 */
package com.selterel.mobile.engineapi.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Audio waveform for the music trim screens: IEngineUtilPro's helper splits a song into the asked number of PCM groups. */
@RunWith(RobolectricTestRunner.class)
public class AudioWaveformTest {

    @Test
    public void songIsSplitIntoTheAskedGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        ProjectContext.init();
        File song = new File(app.getFilesDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");

        AudioExtractHelper helper = ModuleServiceMgr.getService(IEngineUtilPro.class).newEngineAudioExtractHelper();
        Float[][] groups = new Float[1][];
        // Only the PCM data is kept and status and processLength are ignored; the first non-null
        // array ends the wait.
        helper.setCallback((status, processLength, pcmData) -> groups[0] = pcmData);
        // Asks for 50 groups over 0 to 10000 ms, the whole duration the shadow reports.
        helper.extractPcm(0, 10000, 50, true, song.getAbsolutePath());

        long end = System.currentTimeMillis() + 5000;
        // Runs the main looper every 10 ms for up to 5 s; a timeout leaves groups[0] null, and
        // assertNotNull then fails.
        while (groups[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(groups[0]);
        assertEquals(50, groups[0].length);
    }
}
