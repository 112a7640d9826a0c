/*
 * Checks the second pass of a cloud picture export. A made JPEG is handed to VideoExportViewModel
 * together with a template and upload params in a bundle. The export must end Complete, with a
 * watermarked file of the same name in the export folder. The test polls the model's export state
 * while idling the main looper, then checks the file, the model's cloud path and the make flag of
 * its template entity.
 */
package com.garvotia.mast.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.elnerex.common.manager.AppInitManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud picture's second pass: the made picture gets the watermark and goes to the export folder as the made picture. */
@RunWith(RobolectricTestRunner.class)
public class PictureWatermarkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cloudPictureIsWatermarkedIntoTheExportFolder() throws Exception {
        ContextHolder.setContext(app);
        ProjectContext.init();
        File made = new File(app.getCacheDir(), "made_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(made)) {
            // A blank 90x160 bitmap compressed at quality 90 gives a real, non-empty JPEG for the
            // export to read.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000105");
        template.setSubtype("105");
        UploadTemplateParams params = new UploadTemplateParams();
        params.setVideoPath(made.getAbsolutePath());
        Bundle bundle = new Bundle();
        // The template is stored under its class name and the params under
        // "upload_template_params", the keys that initFromBundle is given.
        bundle.putParcelable(VidTemplate.class.getName(), template);
        bundle.putParcelable("upload_template_params", params);

        VideoExportViewModel model = new VideoExportViewModel();
        model.initFromBundle(bundle);
        model.startCloudExport(made.getAbsolutePath());
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 s, until the state is Complete.
        // The assertion after the loop fails if it never gets there.
        for (int i = 0; i < 500 && model.getExportStateLiveData().getValue() != VideoExportViewModel.ExportState.Complete; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(VideoExportViewModel.ExportState.Complete, model.getExportStateLiveData().getValue());
        // The output keeps the input's file name, placed in the export folder.
        File watermarked = new File(AppInitManager.getExportDir(), "made_picture.jpg");
        assertTrue(watermarked.isFile() && watermarked.length() > 0);
        assertEquals(watermarked.getPath(), model.getCloudVideoPath());
        // After this export, the model's template entity has make flag 5.
        assertEquals(5, model.templateEntity.getMakeFlag());
    }
}
