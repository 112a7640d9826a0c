/*
 * Exercises the app's HTTP stack against two local MockWebServer instances. setUp starts both
 * servers and writes their URLs into remote-config overrides under the three host keys. It then
 * has the framework re-read remote config so the clients pick those hosts up. Each test enqueues
 * canned responses, drives a request through the app's request helpers, waits on a Result
 * callback, and inspects what the server recorded. The main server answers the signed form and
 * template-path requests, and the log server answers only the log-upload path. tearDown clears the
 * overrides and stops both servers, so no later test sees dead URLs.
 */
package com.selterel.garvotia.retrofit;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.NetworkErrorEvent;
import com.dordeno.vivashow.video.moudle.AdvertisementConfig;
import com.lorlavia.mobile.common.service.BaseJsonEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.commonhttp.OriginHttpProxy;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.module.app.fragment.RouterAppNoLazyFramework;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsazo.status.video.maker.api.ConfigService;

/**
 * The network stack the App sets up at start (RouterAppNoLazyFramework.initRetrofit): RetrofitClient
 * and ApiClient take their hosts from remote-config settings pointed at a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final MockWebServer main = new MockWebServer();
    private final MockWebServer log = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and binding to loopback keeps the server local.
        // url() later reflects whichever port was chosen.
        main.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        log.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Map<String, Object> hosts = new HashMap<>();
        hosts.put("RELEASE_REMOTE_HOST_CONFIG_V_3_0_1", "{\"isOpen\":\"OPEN\",\"baseApi\":\"" + main.url("/") + "\"}");
        hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", main.url("/").toString());
        // Only the log host points at the second server, which lets the routing test tell the two
        // hosts apart.
        hosts.put("RELEASE_KAKA_DOMAIN_V_4_4_7", log.url("/").toString());
        // The overrides must be set before the refresh below, since the refresh is what reads
        // them.
        RemoteConfigManager.getInstance().setOverrides(hosts);
        // what the framework does when remote config arrives
        new RouterAppNoLazyFramework().refreshRemoteConfig();
    }

    @After
    public void tearDown() throws Exception {
        // An empty map drops the overrides, so later tests in the same JVM read remote config
        // without these local hosts.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
        main.shutdown();
        log.shutdown();
    }

    /**
     * Collects one request's outcome. The fields are volatile because the callbacks can run off
     * the test thread while await polls finished. data and errCode are read only after finished
     * turns true. onException only prints, so a transport failure shows up as data staying null.
     */
    private static class Result<T> extends RetrofitCallback<T> {
        volatile T data;
        volatile Integer errCode;
        volatile boolean finished;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onError(int code, String msg) {
            errCode = code;
        }

        @Override
        public void onException(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * Listener for the global event bus. seen keeps the last NetworkErrorEvent delivered and stays
     * null if none arrives.
     */
    public static class ErrorSubscriber {
        volatile NetworkErrorEvent seen;

        @Subscribe
        public void onError(NetworkErrorEvent event) {
            seen = event;
        }
    }

    @Test
    public void mainClientPostsSignedFormToTheConfiguredHost() throws Exception {
        // the App's start configured the stack
        assertNotNull(RetrofitClient.getConfig());
        // Queued before the request, since MockWebServer replays responses in order. result true
        // with an empty data object must parse into a non-null AdvertisementConfig.
        main.enqueue(new MockResponse().setBody("{\"result\":true,\"data\":{}}"));
        Result<AdvertisementConfig> result = new Result<>();
        RetrofitRequestHelper.RetrofitClient.create(RetrofitClient.getMainRetrofit().create(ConfigService.class)
                .fetchConfig(Collections.singletonMap("modelCode", "62008")), result).execute();
        await(() -> result.finished);
        assertNotNull(result.data);

        // takeRequest returns null after five seconds without a request, which would make the next
        // line fail with a NullPointerException.
        RecordedRequest request = main.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/rest/support/configuration", request.getPath());
        // The body is URL-encoded form data. Decoding it lets the JSON braces and quotes be
        // matched literally.
        String form = java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // common params: method suffix, original params as JSON, signature
        assertTrue(form, form.contains("a=api/rest/support/configuration"));
        assertTrue(form, form.contains("i={\"modelCode\":\"62008\"}"));
        // The (?s) flag lets the dot cross line breaks. The j field must be exactly 32 lowercase
        // hex digits, bounded on each side by the start, the end or an ampersand.
        assertTrue(form, form.matches("(?s).*(^|&)j=[0-9a-f]{32}(&|$).*"));
        assertTrue(request.getHeader("User-Agent").startsWith("DorsaZo/"));
    }

    @Test
    public void apiClientPicksTheHostPerPathAndServerErrorsAreReported() throws Exception {
        // Both servers get a response. The first call finds its answer on the log server, and the
        // second, slash-prefixed call finds one on the main server.
        log.enqueue(new MockResponse().setBody("{}"));
        main.enqueue(new MockResponse().setBody("{}"));
        Result<BaseJsonEntity> upload = new Result<>();
        // No leading slash here: only this exact path is routed to the log host, and the JSON body
        // is sent as is.
        OriginHttpProxy.requestJson("api/rest/log/upload", new JSONObject().put("day", "1214"), upload);
        await(() -> upload.finished);
        RecordedRequest logged = log.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/rest/log/upload", logged.getPath());
        assertEquals("{\"day\":\"1214\"}", logged.getBody().readUtf8());
        // the log path matches whole: with a leading slash it is an ordinary template request
        Result<BaseJsonEntity> other = new Result<>();
        OriginHttpProxy.requestJson("/api/rest/log/upload", null, other);
        await(() -> other.finished);
        assertEquals("/api/rest/log/upload", main.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The log server saw exactly one request, so the slash-prefixed call did not reach it.
        assertEquals(1, log.getRequestCount());

        // a request the server refuses becomes a NetworkErrorEvent on the global bus
        ErrorSubscriber subscriber = new ErrorSubscriber();
        // Registered only around the refused call and always unregistered in finally, so the
        // subscriber cannot receive events from later tests.
        EventBusHelper.getGlobalBus().register(subscriber);
        try {
            // result false with an error code is a refusal at the application level, even though
            // the HTTP status is the default 200.
            main.enqueue(new MockResponse().setBody("{\"result\":false,\"errCode\":1003,\"errMessage\":\"bad sign\"}"));
            Result<AdvertisementConfig> refused = new Result<>();
            RetrofitRequestHelper.RetrofitClient.create(RetrofitClient.getMainRetrofit().create(ConfigService.class)
                    .fetchConfig(Collections.singletonMap("modelCode", "62008")), refused).execute();
            await(() -> refused.finished);
            assertNull(refused.data);
            // The callback's error code and the bus event both carry the server's errCode. The
            // event also carries the full URL of the main server's path.
            assertEquals(Integer.valueOf(1003), refused.errCode);
            NetworkErrorEvent event = subscriber.seen;
            assertEquals(1003, event.errorCode);
            assertEquals("bad sign", event.errorMessage);
            assertEquals(main.url("/api/rest/support/configuration").toString(), event.url);
        } finally {
            EventBusHelper.getGlobalBus().unregister(subscriber);
        }
    }
}
