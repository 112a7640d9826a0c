/*
 * Binds the photo and video cells of PhotoGridAdapter holders and applies a video rule to clicks.
 * bindMedia sends each item to bindImage or bindVideo. bindItemState passes -1, the only case that
 * loads an image thumbnail, while bindItem passes the selection index used for the checkbox. A
 * video can be selected only when nothing else is selected, and image clicks fall through to the
 * base class.
 */
package com.selterel.tool.picker.viewcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.library.gallery.bean.Media;

import droidninja.filepicker.R;
import droidninja.filepicker.adapters.PhotoGridAdapter;
import droidninja.filepicker.utils.AndroidLifecycleUtils;

import java.io.File;

public class PhotoPickerAdapter extends MediaPickerAdapter<PhotoGridAdapter.PhotoViewHolder, Media> {

    /**
     * Kept apart from the base context, which release() sets to null, so inflation and Glide calls
     * still have a context.
     */
    public Context retainedContext;

    public PhotoPickerAdapter(Context context, String pickerManagerKey) {
        super(context, pickerManagerKey);
        this.retainedContext = context;
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(retainedContext).inflate(R.layout.item_photo_layout, parent, false);
        return new PhotoGridAdapter.PhotoViewHolder(itemView);
    }

    @Override
    public void bindItem(PhotoGridAdapter.PhotoViewHolder holder, int position, final Media item, int selectedIndex) {
        bindMedia(holder, item, selectedIndex);
    }

    @Override
    public void bindItemState(PhotoGridAdapter.PhotoViewHolder holder, int position, Media item, boolean payload) {
        // -1 marks a state rebind, the only path on which bindImage loads an image thumbnail.
        bindMedia(holder, item, -1);
    }

    @Override
    public boolean onItemClick(PhotoGridAdapter.PhotoViewHolder holder, int position, final Media item, boolean isSelected) {
        if (!item.isImage()) {
            if (getPickerManager().getSelectedList().size() == 0) {
                // Videos under 9500 ms are refused: 9400 is rejected and 9600 is selected.
                if(item.getDuration() < 9500){
                    ToastUtils.showToastResource(retainedContext, R.string.str_video_must_be_more_than_ten, Toast.LENGTH_SHORT);
                    return true;
                }
                getPickerManager().addSelection(item.getPath(), 1);
            } else {
                // When something is already selected, a click on this video only deselects it if
                // it is selected; otherwise it is refused with a toast.
                if (getPickerManager().getSelectedList().contains(item.getPath())) {
                    getPickerManager().removeSelection(item.getPath(), 1);
                } else {
                    ToastUtils.showToastResource(retainedContext, R.string.str_cannot_choose_together, Toast.LENGTH_SHORT);
                }
            }
            // Every video click counts as handled, whether it was accepted or not.
            return true;
        }
        return super.onItemClick(holder, position, item, isSelected);
    }

    public final void bindMedia(PhotoGridAdapter.PhotoViewHolder itemHolder, Media item, int position) {
        String path = item.getPath();
        if (item.isImage()) {
            bindImage(itemHolder, item, position, path);
        } else {
            bindVideo(itemHolder, item, path);
        }
    }


    public final void bindImage(PhotoGridAdapter.PhotoViewHolder itemHolder, Media item, int position, String path) {
        itemHolder.videoIcon.setVisibility(View.GONE);
        itemHolder.durationText.setVisibility(View.GONE);
        itemHolder.illegalMask.setVisibility(View.GONE);
        itemHolder.selectLayout.setVisibility(View.VISIBLE);

        itemHolder.itemView.setTag(R.id.picker_item_illegal, false);

        // The thumbnail reloads only when the path differs from the one tagged on the view, so a
        // rebind with the same path makes no new request.
        if (position == -1 && AndroidLifecycleUtils.canLoadImage(itemHolder.thumbnail.getContext())) {

            if (!path.equals(itemHolder.thumbnail.getTag(R.id.tag_image_path_record))) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(getSelectedPosition(), getSelectedPosition());
                Glide.with(retainedContext)
                        .load(new File(path))
                        .apply(options)
                        .thumbnail(0.5f)
                        .into(itemHolder.thumbnail);

                itemHolder.thumbnail.setTag(R.id.tag_image_path_record, path);
            }
        }

        // Values of 0 or below are replaced by the path's index in the selection (-1 if absent)
        // and then shifted by one. Index 2 becomes 3 and shows as checked, an absent path becomes
        // 0 and shows as unchecked, and a passed 3 becomes 4.
        position = position <= 0 ? getPickerManager().getSelectedList().indexOf(item.getPath()) : position;
        position = position + 1;
        if (position > 0) {

            itemHolder.checkbox.setBackgroundResource(R.drawable.vivashow_picker_galary_checkbox_bg);
        } else {

            itemHolder.checkbox.setBackgroundResource(R.drawable.vivashow_picker_galary_checkbox_bg_n);
        }
    }

    public final void bindVideo(PhotoGridAdapter.PhotoViewHolder itemHolder, Media item, String path) {
        itemHolder.durationText.setVisibility(View.VISIBLE);
        itemHolder.videoIcon.setVisibility(View.VISIBLE);
        // Videos have no select box; selection goes through onItemClick instead.
        itemHolder.selectLayout.setVisibility(View.GONE);
        // Videos under 10000 ms are masked and tagged illegal: 9999 is masked, 10000 is not.
        boolean isVideoDurationLowerTen = item.getDuration() < 10000L;
        itemHolder.illegalMask.setVisibility(isVideoDurationLowerTen ? View.VISIBLE : View.GONE);
        itemHolder.itemView.setTag(R.id.picker_item_illegal, isVideoDurationLowerTen);
        // Clearing the path tag makes a later bindImage on this recycled holder load its thumbnail
        // again.
        itemHolder.thumbnail.setTag(R.id.tag_image_path_record, null);
        itemHolder.durationText.setText(RangeConverter.formatClock((int) item.getDuration()));
        // Unlike images, a video thumbnail is requested on every bind where loading is possible.
        if (AndroidLifecycleUtils.canLoadImage(itemHolder.thumbnail.getContext())) {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(getSelectedPosition(), getSelectedPosition());
            Glide.with(retainedContext)
                    .load(new File(path))
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(itemHolder.thumbnail);
        }
    }
}
