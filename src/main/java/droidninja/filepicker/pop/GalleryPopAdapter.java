/*
 * RecyclerView adapter that lists photo directories, one row each. A row shows the directory's
 * name, a thumbnail of its first media item, a count of its media, and a mark when it is the
 * selected directory. Each ViewHolder keeps the directory it last bound, and a tap on the row
 * reports that directory to the AdapterSelectListener. setSelectedDirectory moves the mark and
 * rebinds every row.
 */
package droidninja.filepicker.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;

import droidninja.filepicker.R;

import java.util.LinkedList;
import java.util.List;

public class GalleryPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "PhotoGridAdapter";

    public Context context;
    public List<PhotoDirectory> directories;

    public AdapterSelectListener listener;
    /**
     * Compared by reference in bind, so only this exact PhotoDirectory object gets the mark, not
     * an equal copy.
     */
    public PhotoDirectory selectedDirectory;

    public GalleryPopAdapter(Context context, List<PhotoDirectory> directories, AdapterSelectListener listener) {
        this.context = context;
        this.directories = directories;
        this.listener = listener;
        // A null list is replaced by an empty one, so getItemCount and bind need no null checks.
        if (this.directories == null) {
            this.directories = new LinkedList<>();
        }
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public void setSelectedDirectory(PhotoDirectory selectedDirectory) {
        this.selectedDirectory = selectedDirectory;
        // Rebinds every row, because both the old and the new selected row must update their mark.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 1, so all rows share one layout and one holder kind.
        int type = 1;

        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_item_pop, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView countView;
        public ImageView selectView;

        public PhotoDirectory directory;

        public ViewHolder(View view) {
            super(view);
            // The handler reads the directory field at tap time, so a recycled holder reports
            // whatever it last bound. A tap before any bind sends nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && directory != null) {
                        listener.onDirectorySelected(directory);
                    }
                }
            });
            imageView = (ImageView) view.findViewById(R.id.iv);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            countView = (TextView) view.findViewById(R.id.tv_number);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
        }

        public void bind(int position) {
            // Kept in the holder for the click handler as well as for display.
            directory = directories.get(position);

            nameView.setText(directory.getName());

            if (null != directory.getMedias() && directory.getMedias().size() > 0) {
                // If loading the first item's path fails, the folder error drawable is shown
                // instead.
                RequestOptions options = new RequestOptions().error(R.drawable.vid_gallery_folder_error);

                Glide.with(context)
                        .load(directory.getMedias().get(0).getPath())
                        .apply(options)
                        .into(imageView);

                int count = 0;
                for (Media media :
                        directory.getMedias()) {
                    // Items with media type -1 are left out of the count, so a directory holding
                    // types 1, -1 and 3 shows 2.
                    if (media.getMediaType() != -1) {
                        count++;
                    }
                }
                countView.setText(String.valueOf(count));
            } else {
                // Clearing the request keeps a recycled holder from showing an earlier directory's
                // thumbnail.
                Glide.with(context).clear(imageView);

                countView.setText(String.valueOf(0));
            }

            if (directory == selectedDirectory) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the mark's space in the row layout.
                selectView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface AdapterSelectListener {
        void onDirectorySelected(PhotoDirectory directory);
    }
}
