package dorsazo.status.video.maker;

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

/** Test helper: opens one made video (an empty file of that name) in the player as the album does (video module service). */
public final class MadeVideoPlayer {
    private MadeVideoPlayer() {
    }

    public static TemplateVideoActivity open(String fileName, String templateId) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName);
        new FileOutputStream(file).close();
        TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
        model.setId(1);
        model.setTemplateId(templateId);
        model.setVideoPath(file.getPath());
        ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
        videos.add(model);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("videoList", videos);
        intent.putExtra("videoIndex", 0);

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(album, intent);
        return Robolectric.buildActivity(TemplateVideoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }
}
