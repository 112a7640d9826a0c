/*
 * Two annotated activities pass data through DataTunnel. Source, keyed "editor", writes whatever
 * the static outgoing holds; Sink, keyed "export", accepts "editor" and "gallery" and keeps the
 * map it receives. The test shows four things: a pause writes the data and then calls
 * afterDataToTunnel, and a Sink created later receives a map keyed by the writer's key. A pause
 * that writes null keeps the earlier data, and destroying the writer empties what the next Sink
 * receives.
 */
package com.dordeno.vivashow.datatunnel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screens hand data on through the tunnel the app start sets up: written on pause, read on create. */
@RunWith(RobolectricTestRunner.class)
public class DataTunnelTest {

    /**
     * Static so the test can change what Source hands over between pauses.
     */
    static Object outgoing;

    @TunnelBinding(key = "editor", accepts = {})
    public static class Source extends Activity implements TunnelCallback {
        // Counts afterDataToTunnel calls; the count reaches 2 after a second pause that wrote
        // null, so the call happens on every pause.
        int released;

        @Override
        public Object dataToTunnel() {
            return outgoing;
        }

        @Override
        public void dataFromTunnel(Map<String, Object> data) {
        }

        @Override
        public void afterDataToTunnel() {
            released++;
        }
    }

    @TunnelBinding(key = "export", accepts = {"editor", "gallery"})
    public static class Sink extends Source {
        Map<String, Object> received;

        @Override
        public Object dataToTunnel() {
            return null;
        }

        @Override
        public void dataFromTunnel(Map<String, Object> data) {
            received = data;
        }
    }

    @Test
    public void dataWrittenOnPauseReachesTheNextScreenUntilTheWriterIsDestroyed() {
        // the start's framework init runs once per process: in a run of many tests it watched an earlier App
        DataTunnel.init(RuntimeEnvironment.getApplication());
        Map<String, Object> music = Collections.singletonMap("music", "song.mp3");
        outgoing = music;
        ActivityController<Source> source = Robolectric.buildActivity(Source.class).setup().pause();
        assertEquals(1, source.get().released);
        Sink sink = Robolectric.buildActivity(Sink.class).setup().get();
        // The received map is keyed by the writer's binding key, "editor", and holds the object
        // Source returned.
        assertEquals(Collections.singletonMap("editor", music), sink.received);
        // getNewestValue finds "music" inside the values of the received map.
        assertEquals("song.mp3", DataTunnel.getNewestValue("music", sink.received));

        // a pause that hands over nothing keeps the earlier data
        outgoing = null;
        source.resume().pause();
        assertEquals(2, source.get().released);
        assertEquals(Collections.singletonMap("editor", music),
                Robolectric.buildActivity(Sink.class).setup().get().received);

        source.stop().destroy();
        // After the writer is destroyed, the next Sink gets an empty map, not null.
        assertEquals(Collections.emptyMap(), Robolectric.buildActivity(Sink.class).setup().get().received);
    }
}
