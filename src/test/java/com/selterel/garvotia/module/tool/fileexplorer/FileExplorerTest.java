/*
 * Robolectric tests that create files under the emulated external storage root, open the two file
 * browsing screens and click into the "Music" folder to check what each one lists. The first test
 * goes on to select all and scan, then reads the comma-joined "music_list" string from the
 * activity's result intent. Both tests build the same kind of tree: audio files directly in Music
 * and in a sub folder, and the first test also adds a text file and a hidden folder at the root.
 * The touch helper creates each file along with its parent folders, and names turns adapter rows
 * into display names for comparison.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The file picker: browse into a folder, select all, scan: the music files come back as music_list. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

    /**
     * The parent folders are made first, so a name with a path such as "sub/c.mp3" works;
     * createNewFile's result is ignored, so touching an existing file is harmless.
     */
    private static File touch(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void pickedFolderAndFilesComeBackAsTheirMusicFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        File a = touch(music, "a.mp3");
        // The upper-case extension is still expected to be picked by the scan, as the final
        // assertion shows.
        File b = touch(music, "b.M4A");
        File c = touch(music, "sub/c.mp3");
        touch(music, "notes.txt");
        // The hidden folder at the root is what the dot-name check in the loop below guards
        // against.
        touch(root, ".hidden/x.mp3");

        // With the type extra set to 1, the Music listing asserted below holds the folder and the
        // two audio files but not notes.txt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class)
                .putExtra(FileExplorerActivity.KEY_EXPLORER_FILE_TYPE, 1);
        ActivityController<FileExplorerActivity> controller = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
        FileExplorerActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.file_listview);
        int musicRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((IconifiedText) list.getAdapter().getItem(i)).getDisplayName();
            assertTrue(!name.startsWith("."));
            if (name.equals("Music")) {
                musicRow = i;
            }
        }
        // The click uses no view; musicRow serves as both the position and the id.
        list.performItemClick(null, musicRow, musicRow);
        assertEquals(music.getAbsolutePath(), activity.dirTextView.getText().toString());
        // Folders come before files in the listing.
        assertEquals(Arrays.asList("sub", "a.mp3", "b.M4A"), names(activity.itemEntries));

        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.btn_scan).performClick();
        // This polls at most 100 times with 20 ms sleeps, about 2 s, idling the main looper each
        // time so the scan's posted result can finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> picked = Arrays.asList(shadowOf(activity).getResultIntent().getStringExtra("music_list").split(","));
        assertEquals(3, picked.size());
        // c.mp3 comes from the sub folder, so the scan recurses into it. The count of 3 shows that
        // notes.txt and the hidden x.mp3 are left out.
        assertTrue(picked.containsAll(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath())));
    }

    @Test
    public void fileScreenListsTheFoldersAndFilesOfTheFolderBrowsed() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        touch(music, "a.mp3");
        touch(music, "sub/c.mp3");

        FileActivity activity = Robolectric.buildActivity(FileActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.file_listview);
        int musicRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IconifiedText) list.getAdapter().getItem(i)).getDisplayName().equals("Music")) {
                musicRow = i;
            }
        }
        assertTrue("Music is listed", musicRow >= 0);
        list.performItemClick(null, musicRow, musicRow);
        // The header above the list shows the absolute path of the browsed folder.
        assertEquals(music.getAbsolutePath(), ((TextView) activity.findViewById(R.id.back_file_name)).getText().toString());
        assertEquals(Arrays.asList("sub", "a.mp3"), Arrays.asList(
                ((IconifiedText) list.getAdapter().getItem(0)).getDisplayName(),
                ((IconifiedText) list.getAdapter().getItem(1)).getDisplayName()));
    }

    private static List<String> names(List<IconifiedText> rows) {
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rows.get(i).getDisplayName();
        }
        return Arrays.asList(names);
    }
}
