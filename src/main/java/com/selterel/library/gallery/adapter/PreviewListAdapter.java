/*
 * Drives a RecyclerView of fixed preview slots for selected media. setItems copies the given list
 * and pads it with blank Media placeholders up to maxCount, so setMaxCount has to be called before
 * it for any padding to happen. bindItem shows a filled slot as a rounded thumbnail with a delete
 * button, and a blank slot as an add-photo icon. A delete removes the item, appends a blank so the
 * slot count holds, tells the OnItemRemovedListener, then redraws every slot.
 */
package com.selterel.library.gallery.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.bean.Media;

import java.util.ArrayList;
import java.util.List;

public class PreviewListAdapter extends RecyclerView.Adapter<PreviewListAdapter.PreviewViewHolder> {

    /**
     * Backing list, reachable by callers through getMedias and direct field access; blanks have an
     * empty path.
     */
    public List<Media> medias = new ArrayList<>();
    /**
     * Slot count that setItems pads to; it stays 0 until setMaxCount is called.
     */
    public int maxCount;

    public OnItemRemovedListener listener;

    public static class PreviewViewHolder extends RecyclerView.ViewHolder{
        public ImageView previewImage;
        public ImageView addPhotoView;
        public FrameLayout deleteContainer;
        public ImageView deleteImage;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.iv_preview_img);
            addPhotoView = (ImageView) itemView.findViewById(R.id.iv_add_photo);
            deleteContainer = (FrameLayout) itemView.findViewById(R.id.fl_delete_container);
            deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete_img);
        }
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_preview_item, parent, false);

        PreviewViewHolder holder = new PreviewViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public List<Media> getMedias(){
        return medias;
    }

    public final void bindItem(PreviewViewHolder holder, final int position){
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replace the removed item with an empty placeholder so the slot count stays the same
                if(position < medias.size()){
                    // Example with maxCount 5: [a, b, c, blank, blank] with index 1 removed
                    // becomes [a, c, blank, blank, blank].
                    medias.remove(position);

                    Media m = new Media(-1,"","",0,0l,0,0);
                    medias.add(m);
                }


                // The listener fires after the list has changed, and also when position was past
                // the end and nothing was removed.
                if(listener != null) {
                    listener.onItemRemoved(position);
                }

                // A full refresh is used because every item after the removed one shifts left by
                // one.
                notifyDataSetChanged();
            }
        });

        Media media = medias.get(position);
        // TextUtils.isEmpty is true for both null and the empty path of a blank, so either one
        // shows the add-photo state.
        if (!TextUtils.isEmpty(media.getPath())) {
            // The 4 dp corner radius is converted to pixels before loading.
            com.privatra.vivashow.library.commonutils.imageloader.GlideUtils.loadRoundedCorners(holder.previewImage, media.getPath(), ScreenUtils.dpToPx(4.0f));

            holder.deleteContainer.setVisibility(View.VISIBLE);
            holder.addPhotoView.setVisibility(View.GONE);
        }else{
            holder.previewImage.setImageResource(R.drawable.library_gallery_image_preview_placeholder);
            holder.addPhotoView.setVisibility(View.VISIBLE);
            holder.deleteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The list contents are replaced in place; a list longer than maxCount is kept whole, with no
     * trimming.
     */
    public void setItems(List<Media> datas) {
        this.medias.clear();
        this.medias.addAll(datas);

        // Pad with empty placeholders up to maxCount
        if(this.medias.size() < maxCount){
            // Example: maxCount 4 and one item gives miss 3, so three blanks are appended.
            int miss = maxCount - this.medias.size();
            for(int i = 0; i < miss; i ++){
                Media m = new Media(-1,"","",0,0l,0,0);
                medias.add(m);
            }
        }

        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    public interface OnItemRemovedListener{
        void onItemRemoved(int position);
    }
}
