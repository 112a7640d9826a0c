/*
 * Local server replacement: stands in for the app's own servers (template lists, groups, details
 * and search; configuration; support, device, update; music; feedback; cloud compose ...). It
 * serves on 127.0.0.1 from the data files it ships (stubs/localserver/data), computes lists,
 * pages and searches from them and keeps what is posted. README "Server replacement" tells how
 * it starts and how paths are added (a class implementing ApiPaths, registered in the constructor).
 */
package localserver;

import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.config.RetrofitConfig;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** The server: {@link #start()} on a free port, {@link #pointApp()} to make it the app's hosts. */
public class AppServer {
    private final HttpServer http;
    private final Routes routes = new Routes();
    private final DataStore data;
    private final List<ApiRequest> received = new ArrayList<>();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        data = new DataStore(DataStore.findDataDir(), "http://127.0.0.1:" + http.getAddress().getPort());
        routes.addPrefix("files/", request -> {
            java.io.File file = data.file(request.path.replaceFirst("^/?files/", ""));
            return file == null ? Reply.notFound(request.path)
                    : new Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        });
        // Registered in this order (a later set may wrap an earlier one's paths).
        for (ApiPaths paths : java.util.Arrays.asList(new PathsSearchTags(), new PathsInstagramAndShareWords(),
                new PathsPlatform(), new PathsSubtitlesAndCreator(), new PathsMusicAndCamera(), new PathsCos(),
                new PathsFeedbackAndFaceFusion(), new PathsFaqAndWorkOrders(), new PathsOssAndAlgoModels())) {
            paths.register(routes, data);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "appserver");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts on a free port of 127.0.0.1. */
    public static AppServer start() throws IOException {
        return start(0);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    /** Starts and points the app's hosts here (what the start command and the tests use). */
    public static AppServer startForApp() throws IOException {
        return start().pointApp();
    }

    /** Runs alone: {@code java -cp CLASSPATH localserver.AppServer [port]}. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("appserver: serving " + server.data.dir() + " at " + server.url());
    }

    /** Base URL with a trailing slash. */
    public String url() {
        return data.host() + "/";
    }

    public Routes routes() {
        return routes;
    }

    public DataStore data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Every request received so far, oldest first. */
    public List<ApiRequest> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The first received request to path (compared as Routes does), waiting up to ms; null if none came. */
    public ApiRequest takeRequest(String path, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        String wanted = Routes.normalize(path);
        synchronized (received) {
            while (true) {
                for (ApiRequest request : received) {
                    if (Routes.normalize(request.path).equals(wanted)) {
                        received.remove(request);
                        return request;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /**
     * Makes this server every host the app reads from settings: the remote-config host keys
     * (RouterAppNoLazyFramework.buildHttpProvider, RemoteConfigURLServiceImpl) and the Retrofit
     * config's base URLs; the clients built for earlier hosts are dropped.
     */
    public AppServer pointApp() {
        String url = url();
        Map<String, Object> settings = new HashMap<>(RemoteConfigManager.defaults);
        String hostConfig = "{\"isOpen\":\"OPEN\",\"baseApi\":\"" + url + "\",\"tApi\":\"" + url + "\",\"sApi\":\"" + url
                + "\",\"mApi\":\"" + url + "\"}";
        settings.put("RELEASE_REMOTE_HOST_CONFIG_V_3_0_1", hostConfig);
        settings.put("debug_remote_host_config_v_3_0_1", hostConfig);
        for (String key : new String[] {"RELEASE_TEMPLATE_DOMAIN_V_4_2_2", "debug_template_domain_v_4_2_2",
                "RELEASE_KAKA_DOMAIN_V_4_4_7", "debug_kaka_domain_v_4_4_7", "RELEASE_API_MONITOR_CONFIG_URL",
                "RELEASE_EXPOSE_REPORT_DOMAIN_V_4_3_0", "debug_expose_report_domain_v_4_3_0"}) {
            settings.put(key, url);
        }
        RemoteConfigManager.getInstance().setOverrides(settings);
        RetrofitConfig config = RetrofitClient.getConfigInstance();
        config.setBaseUrlRelease(url).setBaseUrlDebug(url).setApiHost(url).setSdkUrl(url).setMvtUrl(url).setApiUrlQa(url);
        config.setMvtBaseUrl(url);
        RetrofitClient.clearMainRetrofit();
        RetrofitClient.clearAlternateRetrofit();
        RetrofitClient.clearSecondaryRetrofit();
        RetrofitClient.tertiaryClient = null;
        RetrofitServiceFactory.defaultServiceMap.clear();
        RetrofitServiceFactory.legacyServiceMap.clear();
        RetrofitServiceFactory.serviceMap.clear();
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.isEmpty() ? "" : values.get(0)));
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            synchronized (received) {
                received.add(request);
                received.notifyAll();
            }
            Handler handler = routes.find(request.path);
            if (handler == null) {
                reply = Reply.notFound(request.path);
            } else {
                Object answer = handler.handle(request);
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(answer);
            }
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
