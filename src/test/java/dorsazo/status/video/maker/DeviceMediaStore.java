package dorsazo.status.video.maker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The device's media store as a test sets it up (Robolectric.setupContentProvider(..., MediaStore.AUTHORITY)):
 * a subclass answers the queries; nothing is written.
 */
public abstract class DeviceMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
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
