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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/** VVC package load: a .vvc (config.json, project file, media) is unpacked and loaded into a project. */
@RunWith(RobolectricTestRunner.class)
public class VvcPackageLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private File vvcPackage(QEngine engine) throws Exception {
        File dir = new File(app.getFilesDir(), "pkg/share");
        dir.mkdirs();
        File picture = new File(dir, "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        QClip clip = new QClip();
        clip.init(engine, new QMediaSource(0, false, picture.getAbsolutePath()));
        storyboard.insertClip(clip, 0);
        storyboard.saveProject(new File(dir, "share.prj").getAbsolutePath(), null);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config.json"))) {
            out.write("{\"versionName\":\"1.0\",\"versioncode\":2,\"mMaxScenes\":1}".getBytes(StandardCharsets.UTF_8));
        }
        File vvc = new File(app.getFilesDir(), "download/share.vvc");
        ProjectConverter.packZip(vvc.getAbsolutePath(), new ZipItem[]{new ZipItem(dir.getAbsolutePath(), 0)});
        return vvc;
    }

    private static void waitFor(AtomicReference<?> a, AtomicReference<?> b) throws InterruptedException {
        for (int i = 0; i < 150 && a.get() == null && b.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void packageIsUnpackedAndLoaded() throws Exception {
        QEngine engine = new QEngine();
        engine.create("assets_android://jallarix/ini/license.txt");
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setEngine(engine));
        XySDKClient.getInstance().init(app, new XySDKClient.VeSdkInitData());
        File vvc = vvcPackage(engine);

        AtomicReference<IVVCProject> loaded = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        VVCLoadProjectManager.getInstance().loadProject(vvc.getAbsolutePath(), "vvc1", "http://127.0.0.1/share.vvc",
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
        waitFor(loaded, failed);
        assertNull(failed.get());
        assertNotNull(loaded.get());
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
