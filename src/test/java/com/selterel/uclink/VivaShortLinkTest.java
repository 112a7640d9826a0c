/*
 * Checks short-link creation against a MockWebServer. The config carries an app key, a sign and a
 * map-backed cache, and its base URL is pointed at the mock server before init. The first shorten
 * must send one request with the key and sign in the query and the long URL in the body, then
 * store the result in the cache. The second shorten must be answered from the cache with no
 * further request.
 */
package com.selterel.uclink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selterel.uclink.wrap.ShortResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Short links: the first shorten asks the short-link server (signed), the second comes from the cache. */
@RunWith(RobolectricTestRunner.class)
public class VivaShortLinkTest {
    private static final String LONG = "https://pages.example/share/42";

    private final List<String> results = new ArrayList<>();
    /**
     * Each callback appends "fromCache shortUrl" or "error message", so both the order and the
     * source of the answers can be compared in one list.
     */
    private final ShortResponseCallback callback = new ShortResponseCallback() {
        @Override
        public void onResult(boolean fromCache, ShortResponse.ShortResponseItem response) {
            results.add(fromCache + " " + response.getUrl_short());
        }

        @Override
        public void onError(Throwable e) {
            results.add("error " + e.getMessage());
        }
    };

    /**
     * Waits up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so callbacks
     * posted there can run.
     */
    private void waitForResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shortenAsksTheServerOnceThenUsesTheCache() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers with a JSON array holding one successful item that maps LONG to its
        // short URL.
        server.enqueue(new MockResponse().setBody("[{\"success\":true,\"url_short\":\"https://s.example/ab\",\"url_long\":\"" + LONG + "\"}]"));
        server.start();
        Map<String, String> store = new HashMap<>();
        VivaShortLink.ShortLinkConfig config = VivaShortLink.ShortLinkConfig.create("app-key", "sign-1")
                .setCache(new VivaShortLink.ShortLinkCache() {
                    @Override
                    public void store(String longUrl, String shortUrl) {
                        store.put(longUrl, shortUrl);
                    }

                    @Override
                    public String lookup(String longUrl) {
                        return store.get(longUrl);
                    }
                });
        // The base URL is overridden after create and before init, so every request goes to the
        // mock server.
        config.baseUrl = server.url("/").toString();
        VivaShortLink.init(config);

        VivaShortLink.shorten(LONG, callback);
        waitForResults(1);
        RecordedRequest request = server.takeRequest();
        // The app key and sign go in the query string, and the long URL goes in the request body.
        assertTrue(request.getPath(), request.getPath().startsWith("/v2/short_url/shorten?app_key=app-key&sign=sign-1"));
        assertTrue(request.getBody().readUtf8().contains(LONG));
        assertEquals("https://s.example/ab", store.get(LONG));

        // The assert follows without any waiting, so the cached answer is delivered synchronously
        // within this call, and the request count stays 1.
        VivaShortLink.shorten(LONG, callback);
        assertEquals(List.of("false https://s.example/ab", "true https://s.example/ab"), results);
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
