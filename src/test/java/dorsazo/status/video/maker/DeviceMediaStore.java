/*
 * Replaces the device's MediaStore provider. setUpOneSong copies a wav from the local server's
 * data directory into the app's files and stores its path in a static field. It then registers
 * OneSong under MediaStore.AUTHORITY and tells the shadow media player how long the file is.
 * OneSong answers queries on the external audio URI with one row built from that path, and every
 * write is a no-op that returns null or 0.
 */
package dorsazo.status.video.maker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import localserver.DataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media store as a test sets it up (Robolectric.setupContentProvider(..., MediaStore.AUTHORITY)):
 * a subclass answers the queries; nothing is written.
 */
public abstract class DeviceMediaStore extends ContentProvider {

    /**
     * Sets up the media store holding one song, "Morning Walk" by "Local Band" (a copy of the local
     * server's night_drive.wav, 40 s, which the device's player knows); returns the song's path.
     */
    public static String setUpOneSong() throws IOException {
        // The file name also carries the title that the store reports.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Morning Walk.wav");
        // Files.copy without options throws if the target already exists, so this call works only
        // once per files directory.
        Files.copy(new File(DataStore.findDataDir(), "files/night_drive.wav").toPath(), song.toPath());
        // Set before the provider is registered, because query() reads it for the DATA column.
        OneSong.path = song.getPath();
        Robolectric.setupContentProvider(OneSong.class, MediaStore.AUTHORITY);
        // 40000 ms long with no preparation delay, the same length the store's DURATION column
        // reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(40000, 0));
        return song.getPath();
    }

    /** The media store of setUpOneSong. */
    public static class OneSong extends DeviceMediaStore {
        /**
         * Static because Robolectric creates the provider instance itself; setUpOneSong is the
         * only writer.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for, in the caller's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with those columns.
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                // Columns not listed below stay null. For example, the projection {_id, album}
                // gives the row {7, null}.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Audio.AudioColumns._ID: row[i] = 7; break;
                        case MediaStore.Audio.AudioColumns.TITLE: row[i] = "Morning Walk"; break;
                        case MediaStore.Audio.AudioColumns.DATA: row[i] = path; break;
                        // A value in seconds, as the media store keeps DATE_MODIFIED.
                        case MediaStore.Audio.AudioColumns.DATE_MODIFIED: row[i] = 1700000000L; break;
                        case MediaStore.Audio.AudioColumns.DURATION: row[i] = 40000L; break;
                        case MediaStore.Audio.AudioColumns.ARTIST: row[i] = "Local Band"; break;
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare, and true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
