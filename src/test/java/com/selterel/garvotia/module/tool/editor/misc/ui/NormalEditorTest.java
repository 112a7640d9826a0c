/*
 * Builds camera-recording projects through the editor service and EditorActivity, then checks the
 * saved project, the cleanup after leaving early, and the trim tab. setUpRecording starts the app
 * server, context, project database, bundled templates and a new editor service, then returns a
 * recorded 3 s clip. It must run in every test before tearDown stops the server. open waits until
 * the player fragment is added, which comes after the new project is made and saved. drag replays
 * a full touch on a seek bar through its listener, and an analytics rule records events for the
 * trim test to read.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.tool.framework.manager.FrameworkManager;

import jallarix.engine.base.QRange;
import jallarix.engine.storyboard.QStoryboard;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.RecordedClip;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.AppServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The camera's recorded clip goes through the editor service into the normal editor
 * (EditorActivity with EditorFragment): a new camera project is made with the clip and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only in setUpRecording. tearDown stops it, so every test reaches that method first.
     */
    private AppServer server;

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @After
    public void tearDown() {
        server.stop();
        // The server is stopped first, then the current project is deleted and released, so the
        // next test starts with none.
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    @Test
    public void cameraClipOpensTheNormalEditorAsANewProject() throws Exception {
        RecordOutParams record = setUpRecording();
        // One face sticker and one filter are added to the first clip, and their ids must appear
        // on the project row.
        record.mRecordClips.get(0).faceStickers.add(new CameraStickerObject(null, 0x0500000000000001L, null, false));
        record.mRecordClips.get(0).filters.add(0x0400000000000002L);
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(camera, null, null,
                record, new MaterialInfo(), new ArrayList<>());
        // The intent is read at once without waiting, so openNormalEditorForCamera starts the
        // editor synchronously.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());

        EditorActivity editor = open(next);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("editor") instanceof EditorFragment);
        ProjectItem project = ProjectManager.getInstance().getCurrentProjectItem();
        assertNotNull(project);
        assertEquals(3, project.projectType);
        // the clip's face sticker and filter are named on the project row
        assertEquals("face_sticker,camera_filter,", project.cameraFeatures);
        // Each id is written in hex and followed by a comma, in the same order as the features
        // above: sticker, then filter.
        assertEquals("0x0500000000000001,0x0400000000000002,", project.cameraMaterials);
        assertEquals(1, ProjectManager.getInstance().getCurrentStoryboard().getClipCount());
        // The project file exists on disk, so the new project was saved and not only held in
        // memory.
        assertTrue(new File(ProjectManager.getInstance().getCurrentProjectPath()).isFile());
    }

    /** The normal editor's intent for a new project of a camera recording. */
    private Intent newCameraEditorIntent() throws Exception {
        Intent intent = new Intent(app, EditorActivity.class);
        // Open type, editor type and recording are stored under their class names as keys, the
        // same extras the service's camera path gives the editor.
        intent.putExtra(IEditorService.OpenType.class.getName(), IEditorService.OpenType.New);
        intent.putExtra(EditorType.class.getName(), EditorType.NormalCamera);
        intent.putExtra(RecordOutParams.class.getName(), setUpRecording());
        return intent;
    }

    /** Leaving the editor before its delayed first play runs: the play must not reach the closed editor. */
    @Test
    public void leavingRightAfterOpeningPlaysNothingAfterwards() throws Exception {
        Intent intent = newCameraEditorIntent();
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = controller.get();
        // the player is added and its first play is due 500 ms later
        await(() -> editor.getSupportFragmentManager().findFragmentByTag(EditPlayerFragment.class.getName()) != null);
        // The activity is torn down within the 500 ms before the first play. Idling 1 s then runs
        // that delayed play, and the test fails only if it throws against the destroyed editor.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The trim tab: Yes keeps the range picked on its bars, No puts back the range it opened with. */
    @Test
    public void trimTabKeepsThePickedRangeOnYesOnly() throws Exception {
        Intent intent = newCameraEditorIntent();
        EditorActivity editor = open(intent);
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();

        editor.findViewById(R.id.text_trim).performClick();
        // the editor's analytics: the camera project's entry, then the tapped tab
        List<Map<?, ?>> enter = analytics.event("Normaledit_Enter_V1_0_0");
        assertEquals(1, enter.size());
        assertEquals("camera", enter.get(0).get("from"));
        List<Map<?, ?>> operation = analytics.event("Normaledit_Operation_V1_0_0");
        assertEquals(1, operation.size());
        assertEquals("trim", operation.get(0).get("operation"));
        assertEquals("camera", operation.get(0).get("from"));
        assertEquals("no", operation.get(0).get("is_draft"));
        // The end is moved to 1200 and then dropped with No, so the clip keeps its full 3000 range
        // length.
        drag(editor.findViewById(R.id.sb_trim_end), 1200);
        editor.findViewById(R.id.iv_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second value of the range read through property 12292 is checked against the full 3
        // s clip.
        assertEquals(3000, ((QRange) storyboard.getClip(0).getProperty(12292)).get(1));

        editor.findViewById(R.id.text_trim).performClick();
        drag(editor.findViewById(R.id.sb_trim_start), 500);
        drag(editor.findViewById(R.id.sb_trim_end), 2000);
        editor.findViewById(R.id.iv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QRange kept = (QRange) storyboard.getClip(0).getProperty(12292);
        assertEquals(500, kept.get(0));
        // With start at 500 and end at 2000, Yes stores 500 and 1500. The range holds a start and
        // a length (2000 minus 500), not an end.
        assertEquals(1500, kept.get(1));
    }

    private static void drag(SeekBar bar, int to) {
        // Calls the bar's listener directly with fromUser true, in touch order: start, change,
        // stop. The editor reacts as it would to a finger drag without any layout.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, to, true);
        listener.onStopTrackingTouch(bar);
    }

    /** A 3 s camera clip as the record screen hands it on; the app server and the bundled templates. */
    private RecordOutParams setUpRecording() throws Exception {
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
        // The project layer is released before ProjectContext.init, which opens the project
        // database before the framework loads the bundled templates.
        ProjectManager.getInstance().release();
        // the tools framework's start as the app runs it after consent (BaseFramework.makeToolBase):
        // the project database, then the bundled templates (the default theme)
        ProjectContext.init();
        FrameworkManager.getInstance().init(app);
        // a fresh editor service: its 3 s open throttle keeps the last open time of an earlier test (whose clock restarted)
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        // The returned params hold one 3 s clip, which later tests change or pass on.
        return RecordedClip.record(app);
    }

    /** The editor, once its new project is made and saved with the clip and the player is added. */
    private static EditorActivity open(Intent intent) throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Finding the player fragment marks the point where the project exists, so callers can
        // read ProjectManager right after open returns.
        await(() -> editor.getSupportFragmentManager().findFragmentByTag(EditPlayerFragment.class.getName()) != null);
        return editor;
    }
}
