package com.dordeno.engine.component.vvc.vvcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.engine.component.vvc.vvcsdk.project.VVCLoadProjectManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.ProjectConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.ZipItem;
import com.google.gson.JsonObject;

import dorsazo.status.video.maker.VvcPackage;
import localserver.AppServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.QEngine;

/**
 * VVC package load: a .vvc (config.json, project file, media) is unpacked and loaded into a project;
 * the rules of the AI-effect templates its sources name come from the server once, then from the
 * local template cache.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcPackageLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private QEngine startSdk() {
        QEngine engine = new QEngine();
        engine.create("assets_android://jallarix/ini/license.txt");
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setEngine(engine));
        XySDKClient.getInstance().init(app, new XySDKClient.VeSdkInitData());
        return engine;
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
        for (int i = 0; i < 150 && loaded.get() == null && failed.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(failed.get());
        return loaded.get();
    }

    @Test
    public void packageIsUnpackedAndLoaded() throws Exception {
        QEngine engine = startSdk();
        File vvc = VvcPackage.write(engine, new File(app.getFilesDir(), "pkg/share"), new File(app.getFilesDir(), "download/share.vvc"));
        assertNotNull(load(vvc, "vvc1"));
    }

    @Test
    public void aiEffectRuleComesFromTheServerOnceThenFromTheCache() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            String code = "0x0600000000200001";
            JsonObject template = new JsonObject();
            template.addProperty("templateCode", code);
            template.addProperty("templateRule", "{\"process_rule\":{\"image_number\":1}}");
            server.data().post("templates", template);
            File vvc = VvcPackage.write(startSdk(), new File(app.getFilesDir(), "pkg/ai"), new File(app.getFilesDir(), "download/ai.vvc"),
                    "{\"aiEffectTemplateCode\":\"" + code + "\"}");

            IVVCProject project = load(vvc, "vvc3");
            assertEquals("{\"process_rule\":{\"image_number\":1}}",
                    project.getVVCSourceOperateAPI().getAllListData().get(0).getTemplateInfo().getRule());
            assertNotNull(server.takeRequest("/api/rest/tc/getTemplatesRule", 0));

            // loaded again: the rule is the cached one, the server is not asked
            project = load(vvc, "vvc4");
            assertEquals("{\"process_rule\":{\"image_number\":1}}",
                    project.getVVCSourceOperateAPI().getAllListData().get(0).getTemplateInfo().getRule());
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
        assertEquals("configInfo is null!", failed.get().getMessage());
    }
}
