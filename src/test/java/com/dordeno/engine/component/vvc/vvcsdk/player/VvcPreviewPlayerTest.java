package com.dordeno.engine.component.vvc.vvcsdk.player;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.manager.ProjectHolder;
import com.lorlavia.mobile.project.manager.VvcTemplateOpener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.VVCEditorActivity;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.VvcPackage;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A text-only VVC template (texts, no picture slots) opens the VVC editor at once, on the bundled
 * default picture; the editor's preview player plays the project once the screen's surface is
 * there, and stops with the screen; the editor's end releases the project, whose perf score
 * reaches the app's analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcPreviewPlayerTest {

    private static final String TTID = "0x0600000000100002";
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Test
    public void textOnlyTemplateOpensTheEditorWhosePlayerPlays() throws Exception {
        ContextHolder.setContext(app);
        ProjectContext.init();
        // a fresh editor service: its 3 s open throttle keeps the last open time of an earlier test
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        editorService.syscLoadEngineSdk();
        await(editorService::getEngineLoadState);
        VvcPackage.write(XySDKClient.getInstance().getVEEngine(), new File(app.getFilesDir(), "vvctext"),
                new File(AppConstants.VVC_ROOT_DIR + AppConstants.VVC_SUB_DIR + TTID + ".vvc"));
        VidTemplate template = new VidTemplate();
        template.setTtid(TTID);
        template.setTitle("text");
        template.setTemplateExtend("{\"txtContent\":[\"Hello\"]}");

        // the wheel's "Use": no picture to pick, so the editor opens straight away
        FragmentActivity wheel = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new VvcTemplateOpener().withTemplate(template).withCategory("1").withSubCategory("hot")
                .withExtraInfo("home").installAndOpen(wheel, null);
        await(() -> shadowOf(wheel).peekNextStartedActivity() != null);
        Intent next = shadowOf(wheel).getNextStartedActivity();
        assertEquals(VVCEditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(com.privatra.elnerex.common.manager.AppInitManager.getTempPath(), "default_image.png").length() > 0);
        // the editor gets the default picture as its one media
        assertEquals("[" + new File(com.privatra.elnerex.common.manager.AppInitManager.getTempPath(), "default_image.png") + "]",
                String.valueOf(next.getStringArrayListExtra("medias")));

        ActivityController<VVCEditorActivity> editor = Robolectric.buildActivity(VVCEditorActivity.class, next).setup();
        VVCEditorPlayerView view = editor.get().findViewById(R.id.vvc_player_view);
        shadowOf(Looper.getMainLooper()).idle();
        // the window gives the player its surface, and tells it again after each size change
        Surface surface = new Surface(new SurfaceTexture(0));
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        VVCPlayerManager player = (VVCPlayerManager) ProjectHolder.getInstance().getVvcProject().getVVCPlayerAPI();
        for (int i = 0; i < 3 && player.isPlayerNotReady(); i++) {
            view.surfaceCallback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> player.getPlayerCurrentTime() > 500);

        // the window lays the view out at half its size: the player resizes its stream and still
        // takes the user's seek
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
        view.surfaceCallback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        player.seek(100, true);
        assertTrue(player.getPlayerCurrentTime() < 500);

        // the screen goes to the background: the player stops where it is
        editor.pause();
        int stoppedAt = player.getPlayerCurrentTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(stoppedAt, player.getPlayerCurrentTime());

        // the editor ends for good: the held project is released and its perf score is sent
        editor.get().finish();
        editor.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ProjectHolder.getInstance().getVvcProject());
        Map<?, ?> score = analytics.event("Dev_ES_VVC_perf_score").get(0);
        assertEquals(TTID, score.get("vvc_id"));
    }
}
