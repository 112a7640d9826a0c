/*
 * Creates empty video files in the app's files directory and wraps each in a
 * TemplateAlbumVideoModel. It asks the video module service to start the player from a throwaway
 * activity. It checks that the intent the service starts targets TemplateVideoActivity, then
 * builds and sets up that activity from it and returns it.
 */
package dorsazo.status.video.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Test helper: opens made videos (empty files of those names) in the player as the album does (video module service). */
public final class MadeVideoPlayer {
    private MadeVideoPlayer() {
    }

    public static TemplateVideoActivity open(String fileName, String templateId) throws IOException {
        // Index 0, with templateId and fileName swapped into the order the varargs form takes.
        return open(0, templateId, fileName);
    }

    /** Opens the player on the index-th of several made videos (empty files of these names) of one template. */
    public static TemplateVideoActivity open(int index, String templateId, String... fileNames) throws IOException {
        ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
        for (String fileName : fileNames) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName);
            // Creates the file, or truncates it, at zero bytes, because only the path is needed.
            new FileOutputStream(file).close();
            TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
            // Ids run 1, 2, 3 in the order of fileNames, whatever index is.
            model.setId(videos.size() + 1);
            model.setTemplateId(templateId);
            model.setVideoPath(file.getPath());
            videos.add(model);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("videoList", videos);
        // A zero-based index into fileNames: open(1, "t", "a.mp4", "b.mp4") opens b.mp4.
        intent.putExtra("videoIndex", index);

        // A plain activity serves as the caller the service starts from.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(album, intent);
        // Robolectric only records the service's start, and this takes the intent it recorded.
        Intent started = shadowOf(album).getNextStartedActivity();
        // Fails here, before anything is built, if the service started a different screen.
        assertEquals(TemplateVideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TemplateVideoActivity.class, started).setup().get();
    }
}
