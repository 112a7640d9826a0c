/*
 * Checks the online music search against the local test server. A NetMusicDataHelper is given a
 * callback that keeps a copy of the search result, a search for "love" is started, and the test
 * waits until the callback has delivered a list. It then compares the track names and the first
 * duration with the server's answer, and confirms the request reached the fuzzy-match endpoint
 * carrying the search word.
 */
package com.selterel.garvotia.module.tool.music.module;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music library's online search: one page of the server's tracks matching the words, durations in ms. */
@RunWith(RobolectricTestRunner.class)
public class NetMusicSearchTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so takeRequest only sees requests made by this test;
        // tearDown stops it again.
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFindsTracksByNameOrAuthor() throws Exception {
        AtomicReference<List<AudioBean>> found = new AtomicReference<>();
        NetMusicDataHelper helper = new NetMusicDataHelper(EditorType.Normal);
        helper.setListener(new NetMusicDataHelper.NetMusicCallback() {
            @Override public List<TopMediaItem> getTopMediaItems() { return new ArrayList<>(); }
            @Override public void onPageChanged(int pageIndex, int audioSize) { }
            @Override public void onSearchResult(String keyStr, List<AudioBean> list) {
                // A null list is ignored, so the wait below keeps going instead of ending on a
                // missing answer.
                if (list != null) {
                    // A copy, so the assertions read the list exactly as it was delivered.
                    found.set(new ArrayList<>(list));
                }
            }
            @Override public void onHotMusic(HotMusicDataBean dataBean) { }
            @Override public void onClassAudios(List<AudioBean> list) { }
        });

        // Asks for page 1 of the matches; the next line waits until the callback has filled the
        // reference.
        helper.searchAudio("love", 1);
        await(() -> found.get() != null);

        List<String> names = new ArrayList<>();
        for (AudioBean bean : found.get()) {
            names.add(bean.getNetBean().getName());
        }
        assertEquals(List.of("Summer Love", "Love Letter"), names);
        // Durations come back as strings in milliseconds, so 32000 is a 32-second track.
        assertEquals("32000", found.get().get(0).getNetBean().getDuration());
        // Returns the request the server received on this path, waiting up to 5000; its params are
        // checked as text for the search word.
        ApiRequest request = server.takeRequest("/api/rest/tc/getAudioInfoListWithFuzzyMatch", 5000);
        assertTrue(request.params().toString(), request.params().toString().contains("love"));
    }
}
