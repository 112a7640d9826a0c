/*
 * RecyclerView adapter over a list of export options. onCreateViewHolder inflates a row,
 * onBindViewHolder fills in the label and the lock tag, and a tap on a row reports the bound item
 * together with the owning chooser. The unlock type is fixed for the whole list when the adapter
 * is built.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;

/**
 * The rows of the export resolution chooser (ExportChooseDialog): each resolution's label, and a
 * tag on the rows that must be unlocked first (PRO, or AD when a watched video unlocks them). A tap
 * hands the row and the chooser to the listener.
 */
public class ExpHDListAdapter extends RecyclerView.Adapter<ExpHDListAdapter.ItemHolder> {

    public interface ItemClickListener {
        void onItemSelected(ExportItemInfo item, ExportChooseDialog dialog);
    }

    private final Context context;
    private final ArrayList<ExportItemInfo> dataList;
    private final int unLockType;
    private final ItemClickListener listener;
    private final ExportChooseDialog dialog;

    public ExpHDListAdapter(Context context, ArrayList<ExportItemInfo> dataList, int unLockType,
                            ItemClickListener listener, ExportChooseDialog dialog) {
        this.context = context;
        // A null list becomes an empty one, so counting and binding never see null. A given list
        // is kept, not copied, so later changes show once the adapter is notified.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.unLockType = unLockType;
        this.listener = listener;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so it gets the
        // RecyclerView's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.module_tool_editor_exp_hd_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ExportItemInfo item = dataList.get(position);
        // getResId() is passed to setText as a string resource id.
        holder.resolution.setText(item.getResId());
        if (item.isNeedUnlock()) {
            holder.unlock.setVisibility(View.VISIBLE);
            // UNLOCK_TYPE_WATCH shows the AD tag, and any other unlock type shows the PRO tag.
            holder.unlock.setText(unLockType == ExportDialogUtils.UNLOCK_TYPE_WATCH
                    ? R.string.edit_video_exp_unlock_ad_tag : R.string.edit_video_exp_unlock_pro_tag);
        } else {
            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep another row's tag.
            holder.unlock.setVisibility(View.GONE);
        }
        // The click listener is replaced on every bind, so it always holds this position's item.
        // With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(item, dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView resolution;
        final TextView unlock;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            resolution = itemView.findViewById(R.id.tv_resolution);
            unlock = itemView.findViewById(R.id.tv_unlock);
        }
    }
}
