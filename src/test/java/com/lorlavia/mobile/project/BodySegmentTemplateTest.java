/*
 * Loads a body-segment template through MastProjectManager from a plain FragmentActivity and waits
 * until it starts EditorActivity. The test then reads the GalleryOutParams from the editor intent
 * to find the cut-out file. It also checks that the mask sits beside the cut-out and that the
 * original pick list is passed along. BodySegmentationHelper, ProjectManager and the editor
 * service in ModuleServiceMgr are cleared before or after the test, so results from other tests
 * cannot satisfy the checks.
 */
package com.lorlavia.mobile.project;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.bodysegmentation.BodySegmentationHelper;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.manager.MastProjectManager;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A body-segment mast template: the picked photo is cut out by its mask (cropped by the template's rule) before the mast editor opens on the cut-out. */
@RunWith(RobolectricTestRunner.class)
public class BodySegmentTemplateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears stored segmentation results and releases the project manager, so the next test
        // starts without them.
        BodySegmentationHelper.getInstance().clearResults();
        ProjectManager.getInstance().release();
    }

    @Test
    public void thePickedPhotoIsCutOutBeforeTheEditorOpens() throws Exception {
        ContextHolder.setContext(app);
        // Releases any project left by an earlier test before ProjectContext.init runs.
        ProjectManager.getInstance().release();
        ProjectContext.init();
        // a fresh editor service: its 3 s open throttle keeps the last open time of an earlier test
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        File photo = new File(app.getFilesDir(), "me.jpg");
        // ImageIO writes a real 120 by 160 JPEG on the JVM, which gives the segmenter a decodable
        // photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 160, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100000000600002");
        template.setTitle("body");
        // A body-segment value of 1 sends the load through the cut-out step first.
        template.setBodySegment(1);
        // The rule asks for one image, crop mode 0 and a 60 by 80 target, which is half the
        // photo's size on each side.
        template.setTemplateRule("{\"rule\":{\"imageNumber\":1,\"cropMode\":0,\"targetWidth\":60,\"targetHeight\":80}}");

        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        // Each state the loader reports is appended to states; the editor start is recorded on the
        // gallery activity.
        new MastProjectManager().withTemplate(template).withGalleryParams(new GalleryOutParams(picked, true, false))
                .withFilePaths(picked).withCategory("1").withSubCategory("hot").withExtraInfo("home")
                .loadAsync(gallery, states::add);
        // The wait ends when the editor intent is recorded, and peek leaves the intent in place
        // for the checks below.
        await(() -> shadowOf(gallery).peekNextStartedActivity() != null);

        // The first reported state is READY.
        assertEquals(MastProjectManager.STATE_READY, (int) states.get(0));
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The files list in the parcelled params holds the cut-out, not the picked photo.
        GalleryOutParams params = editor.getParcelableExtra(GalleryOutParams.class.getName());
        File cut = new File(params.files.get(0));
        // The cut-out is named by adding the prefix "output-" to the photo's file name.
        assertEquals("output-me.jpg", cut.getName());
        assertTrue(cut.length() > 0);
        // its mask, cropped the same way, beside it
        assertTrue(new File(cut.getParentFile(), "maskOutput-me.png").length() > 0);
        // the editor still shows the photo the user picked
        assertEquals(picked, editor.getStringArrayListExtra("ARG_ORIGINAL_IMAGE_LIST"));
    }
}
