/*
 * Directory adapter identical to GalleryPopAdapter except that rows are inflated from the template
 * item layout. Binding, counting and selection are inherited unchanged.
 */
package droidninja.filepicker.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selterel.library.gallery.bean.PhotoDirectory;

import droidninja.filepicker.R;

import java.util.List;

public class GalleryTemplatePopAdapter extends GalleryPopAdapter {

    public GalleryTemplatePopAdapter(Context context, List<PhotoDirectory> directories, AdapterSelectListener listener) {
        super(context, directories, listener);

        this.directories = directories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is the parent's ViewHolder, so the template layout must carry the same view
        // ids that ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_template_pop_item, parent, false));
    }

}
