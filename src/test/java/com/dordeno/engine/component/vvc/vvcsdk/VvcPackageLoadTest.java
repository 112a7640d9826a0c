/*
 * Builds .vvc packages with VvcPackage against a running engine and loads them through
 * VVCLoadProjectManager. Each test checks the loaded project, the requests that reached the local
 * server and the analytics events the load left. startSdk brings the editor service's engine up
 * and returns the engine the packages are written with. load turns the callback-based loader into
 * a blocking call that fails the test on any reported error. Each test that starts an AppServer
 * stops it in finally.
 */
package com.dordeno.engine.component.vvc.vvcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.engine.component.vvc.vvcsdk.project.VVCLoadProjectManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.ProjectConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.ZipItem;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorIdUtil;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.JsonObject;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.VvcPackage;
import localserver.AppServer;
import localserver.Reply;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.QEngine;

/**
 * VVC package load: a .vvc (config.json, project file, media) is unpacked and loaded into a project;
 * the rules of the AI-effect templates its sources name come from the server once, then from the
 * local template cache; a template the package's project names and the device lacks is downloaded
 * through the app's downloader and installed. The SDKs are started as the app does (the editor service's engine load), so the
 * load's events reach the app's analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcPackageLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    /**
     * Removing IEditorService first makes getService build a new instance, so the engine load
     * starts afresh instead of reusing an earlier test's service. Await then blocks on
     * getEngineLoadState, and only after that is XySDKClient's engine handed out.
     */
    private QEngine startSdk() throws InterruptedException {
        ContextHolder.setContext(app);
        ProjectContext.init();
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        editorService.syscLoadEngineSdk();
        Await.await(editorService::getEngineLoadState);
        return XySDKClient.getInstance().getVEEngine();
    }

    private static IVVCProject load(File vvc, String ttid) throws InterruptedException {
        AtomicReference<IVVCProject> loaded = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        VVCLoadProjectManager.getInstance().loadProject(vvc.getAbsolutePath(), ttid, "http://127.0.0.1/share.vvc",
                new IVVCProjectLoadCallback() {
                    @Override
                    public void onSuccess(IVVCProject project) {
                        loaded.set(project);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failed.set(throwable);
                    }
                });
        // Up to 500 rounds of a 20 ms sleep plus 20 ms of main-looper time, about 10 s, cover
        // callbacks from another thread as well as from the main looper. The loop ends as soon as
        // either reference is set.
        for (int i = 0; i < 500 && loaded.get() == null && failed.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A load that ran out of rounds leaves both references null and returns null, which the
        // callers' assertNotNull then catches.
        assertNull(failed.get());
        return loaded.get();
    }

    @Test
    public void packageIsUnpackedAndLoaded() throws Exception {
        QEngine engine = startSdk();
        File vvc = VvcPackage.write(engine, new File(app.getFilesDir(), "pkg/share"), new File(app.getFilesDir(), "download/share.vvc"));
        assertNotNull(load(vvc, "vvc1"));
        // the load's template count (a package that names no xyt template) reached the analytics
        Map<?, ?> count = analytics.event("Dev_ES_VVC_Xyt_Count").get(0);
        assertEquals("vvc1", count.get("vvc_id"));
        // all_cnt is "0" because this package names no template.
        assertEquals("0", count.get("all_cnt"));
    }

    @Test
    public void templateThePackageNamesIsDownloadedThroughTheAppsDownloaderAndInstalled() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            DownloadServiceBinding.bind(app);
            long theme = 0x0100000000300001L;
            // The uuid from EditorIdUtil keys both the server route and the download url map, so
            // the SDK's request for the template reaches the route that serves three bytes.
            String uuid = EditorIdUtil.getTemplateUuid(theme);
            server.routes().add("xyt/" + uuid + ".xyt", request -> new Reply(200, "application/octet-stream", new byte[]{1, 2, 3}));
            File vvc = VvcPackage.write(startSdk(), new File(app.getFilesDir(), "pkg/theme"), new File(app.getFilesDir(), "download/theme.vvc"),
                    null, theme);
            // the download addresses of the templates, as the opener hands them to the SDK
            HashMap<String, String> urls = new HashMap<>();
            urls.put(uuid, server.url() + "xyt/" + uuid + ".xyt");
            // Must be set before load, because the load is what needs the address of the missing
            // template.
            XySDKClient.getInstance().setXytDownloadUrlMap(urls);

            assertNotNull(load(vvc, "vvc5"));
            // Timeout 0: the download already happened inside load, so the request must already be
            // recorded.
            assertNotNull(server.takeRequest("/xyt/" + uuid + ".xyt", 0));
            assertNotNull(XytManager.getXytInfo(theme));
            // down_cnt "1" counts the one downloaded template, and the success event names its
            // uuid.
            assertEquals("1", analytics.event("Dev_ES_VVC_Xyt_Count").get(0).get("down_cnt"));
            assertEquals(uuid, analytics.event("Dev_ES_VVC_Xyt_Download_Success").get(0).get("xyt_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aiEffectRuleComesFromTheServerOnceThenFromTheCache() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            String code = "0x0600000000200001";
            JsonObject template = new JsonObject();
            template.addProperty("templateCode", code);
            template.addProperty("templateRule", "{\"process_rule\":{\"image_number\":1}}");
            // The posted record is what the rule request answers with; it is keyed by the same
            // code that the package's source names in aiEffectTemplateCode.
            server.data().post("templates", template);
            File vvc = VvcPackage.write(startSdk(), new File(app.getFilesDir(), "pkg/ai"), new File(app.getFilesDir(), "download/ai.vvc"),
                    "{\"aiEffectTemplateCode\":\"" + code + "\"}");

            IVVCProject project = load(vvc, "vvc3");
            assertEquals("{\"process_rule\":{\"image_number\":1}}",
                    project.getVVCSourceOperateAPI().getAllListData().get(0).getTemplateInfo().getRule());
            // Taking the first load's rule request here leaves nothing recorded, so the 300 ms
            // wait below can only see requests from the second load.
            assertNotNull(server.takeRequest("/api/rest/tc/getTemplatesRule", 0));

            // loaded again: the rule is the cached one, the server is not asked
            project = load(vvc, "vvc4");
            assertEquals("{\"process_rule\":{\"image_number\":1}}",
                    project.getVVCSourceOperateAPI().getAllListData().get(0).getTemplateInfo().getRule());
            // Null after 300 ms shows the second load made no rule request.
            assertNull(server.takeRequest("/api/rest/tc/getTemplatesRule", 300));
        } finally {
            server.stop();
        }
    }

    @Test
    public void packageWithoutConfigFails() throws Exception {
        File vvc = new File(app.getFilesDir(), "download/empty.vvc");
        File dir = new File(app.getFilesDir(), "pkg/empty");
        dir.mkdirs();
        new File(dir, "readme.txt").createNewFile();
        // The zip holds only an empty readme.txt and no config.json.
        ProjectConverter.packZip(vvc.getAbsolutePath(), new ZipItem[]{new ZipItem(dir.getAbsolutePath(), 0)});
        AtomicReference<Throwable> failed = new AtomicReference<>();
        VVCLoadProjectManager.getInstance().loadProject(vvc.getAbsolutePath(), "vvc2", "", new IVVCProjectLoadCallback() {
            @Override
            public void onSuccess(IVVCProject project) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                failed.set(throwable);
            }
        });
        // No wait comes before this read, so the test holds only if onFailure runs before
        // loadProject returns; otherwise failed.get() is null and getMessage throws
        // NullPointerException.
        assertEquals("configInfo is null!", failed.get().getMessage());
    }
}
