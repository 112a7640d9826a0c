/*
 * Makes a thumbnail from the storyboard's first clip. It sizes the picture from the stream's
 * aspect and creates the clip's thumbnail manager. It then draws into a blank RGB32 bitmap,
 * converts that to an Android Bitmap and destroys the manager afterwards.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.project;

import android.graphics.Bitmap;

import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * Pictures of VVC projects.
 */
public class ProjectUtils {

    /** The first frame of the project, width pixels wide in the stream's aspect; null when it has no clip. */
    public static Bitmap getProjectThumbnail(QStoryboard storyboard, VeMSize streamSize, int width,
                                             boolean displayCache, boolean stopReplay) {
        if (storyboard == null || storyboard.getClipCount() == 0 || width <= 0) {
            return null;
        }
        int height = width;
        if (streamSize != null && streamSize.width > 0 && streamSize.height > 0) {
            // Example: width 320 on a 1080x1920 stream gives 320 * 1920 / 1080 = 568; without a
            // usable stream size the picture is square.
            height = Math.max(1, width * streamSize.height / streamSize.width);
        }
        QClip clip = storyboard.getClip(0);
        if (clip.createThumbnailManager(width, height, 0, true) != 0) {
            return null;
        }
        // Once the manager exists, the finally destroys it on every path, including a failed
        // getThumbnail.
        try {
            QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
            if (clip.getThumbnail(qBitmap, 0, true) != 0) {
                return null;
            }
            return QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
        } finally {
            clip.destroyThumbnailManager();
        }
    }
}
