/*
 * Checks that the music service builds a media item for a file it has no record of, using the path
 * it was given and the file's own name as the title. A WAV from the local server's data directory
 * is copied into the activity's files directory under a new name, so the title can only come from
 * that new file name.
 */
package com.selterel.garvotia.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;

import java.io.File;
import java.nio.file.Files;

import localserver.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A song the music tables do not know (e.g. the editor's current BGM file) is named after its file by the media item filler. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicItemTest {

    @Test
    public void anUnknownSongIsNamedAfterItsFile() throws Exception {
        // what the tools framework does when the app starts: opens the app database
        ProjectContext.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(activity.getFilesDir(), "My Song.wav");
        // The title asserted below is the name of the copy, not of the source file, so it must be
        // taken from the path passed to getMediaItemByPath.
        Files.copy(new File(DataStore.findDataDir(), "files/night_drive.wav").toPath(), song.toPath());

        MediaItem item = ModuleServiceMgr.getService(IMusicSelectService2.class).getMediaItemByPath(activity, song.getPath());
        assertEquals(song.getPath(), item.path);
        assertEquals("My Song.wav", item.title);
    }
}
