/*
 * Full-screen variant of GalleryPopup for templates. After the parent constructor runs, it resizes
 * the window, hides the title and swaps in a GalleryTemplatePopAdapter that keeps the same
 * select-then-dismiss behaviour.
 */
package droidninja.filepicker.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.RomUtils;
import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.List;

public class GalleryTemplatePopup extends GalleryPopup {

    public GalleryTemplatePopup(@NonNull Context context, List<PhotoDirectory> directories, PopupSelectListener listener, String title) {
        super(context, directories, listener, title);

        // Overrides the sizes the parent set from the directory count, so this popup's size no
        // longer depends on how many directories there are.
        setWidth(RomUtils.getScreenWidth(context));
        // The height is the screen height minus the status bar height and minus a further 44
        // passed through DensityUtils.dpToPx.
        setHeight(RomUtils.getScreenHeight(context) - RomUtils.getStatusBarHeight(context) - DensityUtils.dpToPx(context, 44.0F));
        titleView.setVisibility(View.GONE);

        // Replacing the adapter field makes the inherited selectDirectory mark rows in this new
        // adapter; the one built by the parent constructor is discarded.
        adapter = new GalleryTemplatePopAdapter(context, directories, new GalleryPopAdapter.AdapterSelectListener() {
            @Override
            public void onDirectorySelected(PhotoDirectory directory) {
                if (GalleryTemplatePopup.this.listener != null) {
                    GalleryTemplatePopup.this.listener.onDirectorySelected(directory);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
