/*
 * Creates an empty JPEG row in the media store's external images table before the camera app runs,
 * and hands that row's uri to the camera as its output. The uri is kept in one field that the
 * three methods share. After a shot, galleryAddPic announces the change and forgets the row.
 * onDestroy deletes a row that is still remembered, which can only be one the camera never filled.
 */
package droidninja.filepicker.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Takes a photo with the device's camera app into a new row of the media store, so that the
 * gallery lists it once taken.
 */
public class ImageCaptureManager {

    private final Context context;
    /**
     * Set only by dispatchTakePictureIntent and cleared by either of the other methods, so at most
     * one pending row is tracked; a second dispatch before either call replaces the earlier uri.
     */
    private Uri currentPhotoUri;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * The intent that opens the camera app, or null when the device has none.
     */
    public Intent dispatchTakePictureIntent(Activity activity) throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, and
        // returning here, before the insert, leaves no empty row behind.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The display name is "JPEG_" followed by the current millisecond count, so two shots in
        // different milliseconds get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        currentPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (currentPhotoUri == null) {
            throw new IOException("no media store row for the photo");
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        return takePictureIntent;
    }

    /**
     * Tells the media store that the photo was written.
     */
    public void galleryAddPic() {
        if (currentPhotoUri != null && context != null) {
            context.getContentResolver().notifyChange(currentPhotoUri, null);
            // Clearing the uri here keeps a later onDestroy from deleting the photo that was just
            // written.
            currentPhotoUri = null;
        }
    }

    /**
     * Removes the media store row of a photo the camera app never wrote.
     */
    public void onDestroy() {
        if (currentPhotoUri != null && context != null) {
            context.getContentResolver().delete(currentPhotoUri, null, null);
        }
        currentPhotoUri = null;
    }
}
