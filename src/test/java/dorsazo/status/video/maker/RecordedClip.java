package dorsazo.status.video.maker;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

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
}
