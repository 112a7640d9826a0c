/*
 * Base for grid item binders: it holds the context, the PickerManager key, the item list, a
 * listener and a size value, and leaves view-holder creation and binding to subclasses. Click
 * handling and selection are off by default, and release drops the held references.
 */
package com.selterel.tool.picker.viewcontract;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.util.PickerManager;

import java.util.List;

public abstract class MediaPickerAdapter< RH extends RecyclerView.ViewHolder, T> {

    /**
     * PhotoPickerAdapter uses this as the thumbnail width and height in Glide's override, not as a
     * list index.
     */
    public int selectedPosition;

    public droidninja.filepicker.adapters.FileAdapterListener listener;

    public Context context;
    /**
     * Key of {@link PickerManager}
     */
    public String pickerManagerKey;

    public List<T> items;

    public MediaPickerAdapter(Context context, String pickerManagerKey) {
        this.context = context;
        this.pickerManagerKey = pickerManagerKey;
    }

    public abstract RH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RH holder, int position, Media item, int selectedIndex);

    public abstract void bindItemState(RH holder, int position, Media item, boolean payload);

    public View getItemView(RH viewHolder){
        return viewHolder.itemView;
    }

    /**
     * The default handles nothing and returns false; subclasses return true for clicks they
     * consume.
     */
    public boolean onItemClick(RH holder, int position, final Media item, boolean isSelected){
        return false;
    }

    public boolean isSelectionEnabled(){
        return false;
    }

    public List<T> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final PickerManager getPickerManager() {
        // Looked up again on each call; after release the key is null.
        return PickerManager.getInstance(pickerManagerKey);
    }

    public void release() {

        context = null;
        pickerManagerKey = null;
        // setItems keeps the caller's list by reference, so clearing it here also empties that
        // list for its owner.
        if(items != null){
            items.clear();
            items = null;
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(droidninja.filepicker.adapters.FileAdapterListener listener) {
        this.listener = listener;
    }
}
