package dorsazo.status.video.maker;

import static dorsazo.status.video.maker.Await.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.manager.AbstractDatabaseManager;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.tool.framework.manager.FrameworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AppServer;
import localserver.Handler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * A 3 s camera clip (720x1280) as the record screen hands it on to the editor.
 */
public final class RecordedClip {
    private RecordedClip() {
    }

    public static RecordOutParams record(Application app) throws IOException {
        File clip = new File(app.getFilesDir(), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        RecordClip recorded = new RecordClip(clip.getAbsolutePath(), 0, 0, 1f);
        recorded.realDuration = 3000;
        ArrayList<RecordClip> clips = new ArrayList<>();
        clips.add(recorded);
        return new RecordOutParams(clips, 720, 1280);
    }

    /**
     * The clip opened in the normal editor as the camera hands it to the editor service, after the
     * tools framework's start (the database, the bundled templates); with loadEngine, the engine SDK
     * (the template installer) is loaded first, as the home does after consent.
     */
    public static EditorActivity openInNormalEditor(Application app, boolean loadEngine) throws Exception {
        startTools(app);
        return openInNormalEditorAfterStart(app, loadEngine);
    }

    /** The tools framework's start (BaseFramework.makeToolBase): the database, the bundled templates (the editor's default theme). */
    public static void startTools(Application app) throws Exception {
        ContextHolder.setContext(app);
        ProjectManager.getInstance().release();
        // the app database's session, its managers' DAOs and the template service's cache live once per
        // process: opened on an earlier test's application, they hold that test's rows (server urls)
        AbstractDatabaseManager.closeDbConnections();
        for (Field manager : DbManager.class.getFields()) {
            if (AbstractDatabaseManager.class.isAssignableFrom(manager.getType())) {
                manager.set(null, null);
            }
        }
        ModuleServiceMgr.getInstance().removeService(ITemplateService2.class);
        ProjectContext.init();
        FrameworkManager.getInstance().init(app);
    }

    /** openInNormalEditor's open, once startTools ran (and a test put its own templates in). */
    public static EditorActivity openInNormalEditorAfterStart(Application app, boolean loadEngine) throws Exception {
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a fresh editor service: its 3 s open throttle keeps an earlier test's open time (whose clock restarted)
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        if (loadEngine) {
            editorService.syscLoadEngineSdk();
            await(editorService::getEngineLoadState);
        }
        editorService.openNormalEditorForCamera(camera, null, null, record(app), new MaterialInfo(), new ArrayList<>());
        Intent next = shadowOf(camera).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        await(() -> editor.getSupportFragmentManager().findFragmentByTag(EditPlayerFragment.class.getName()) != null);
        return editor;
    }

    /**
     * Holds the server's answers to the template group lists of the given model (a tab's list) until
     * the latch is counted down.
     */
    public static void holdGroupList(AppServer server, String model, CountDownLatch until) {
        for (String path : new String[] {"/api/rest/tc/getTemplateGroupListV2", "/api/rest/tc/getTemplateGroupListV2Cache"}) {
            Handler groups = server.routes().find(path);
            server.routes().add(path, request -> {
                if (model.equals(request.param("model", ""))) {
                    until.await(10, TimeUnit.SECONDS);
                }
                return groups.handle(request);
            });
        }
    }

    /** The editor's tabs, as the editor reaches them when it was opened for an event's template. */
    public static EditorFragment.NormalViewHolder editorTabs(EditorActivity editor) throws Exception {
        Field holder = EditorFragment.class.getDeclaredField("normalViewHolder");
        holder.setAccessible(true);
        return (EditorFragment.NormalViewHolder) holder.get(editor.getSupportFragmentManager().findFragmentByTag("editor"));
    }

    /** A template of this kind (biz) installed on the device: its .xyt file and its rows in the app database. */
    public static File installTemplate(Application app, String biz, long ttidLong) throws IOException {
        String ttid = String.format("0x%016X", ttidLong);
        File xyt = new File(app.getFilesDir(), ttid + ".xyt");
        try (FileOutputStream out = new FileOutputStream(xyt)) {
            out.write("{}".getBytes());
        }
        TemplateInner inner = new TemplateInner();
        inner.setBiz(biz);
        inner.setTtidLong(ttidLong);
        inner.setTtid(ttid);
        inner.setTitle(biz);
        DbManager.getTemplateInnerManager().insert(inner);
        TemplateLocal local = new TemplateLocal();
        local.setTtidLong(ttidLong);
        local.setTtid(ttid);
        local.setFilePath(xyt.getAbsolutePath());
        local.setDirPath(xyt.getParent());
        DbManager.getTemplateLocalManager().insertTemplate(local);
        return xyt;
    }
}
