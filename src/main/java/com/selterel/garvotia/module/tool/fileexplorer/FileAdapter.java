/*
 * Binds a list of IconifiedText rows to the explorer's list view and keeps each row's selection
 * flag on the item itself. The screen hands in the rows with setItems and can tick or clear them
 * all with setAllSelected. isAllSelected lets the screen mirror the rows in its select-all box.
 * The parent-folder row (LAST_DIR) is never selectable.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The explorer's rows: icon, name and a check box (none on the parent-folder row). Ticking a box
 * tells the callback, so the screen can update its select-all box.
 */
public class FileAdapter extends BaseAdapter {

    public interface AdapterCallback {
        void onSelectionChanged();
    }

    private final Context context;
    private final AdapterCallback callback;
    /**
     * The adapter holds the list it was given, not a copy.
     */
    private List<IconifiedText> items = new ArrayList<>();

    public FileAdapter(Context context, AdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setItems(List<IconifiedText> items) {
        // Null becomes an empty list, so getCount and the selection loops never meet null.
        this.items = items == null ? new ArrayList<IconifiedText>() : items;
    }

    /**
     * Changes only the items and calls neither the callback nor any notify method; LAST_DIR rows
     * are never touched.
     */
    public void setAllSelected(boolean selected) {
        for (IconifiedText item : items) {
            if (item.getType() != IconifiedText.ITEM_TYPE.LAST_DIR) {
                item.setSelected(selected);
            }
        }
    }

    /**
     * True when there is at least one selectable row and every one of them is selected.
     */
    public boolean isAllSelected() {
        // Example: [LAST_DIR, a ticked, b ticked] gives true, while an empty list or [LAST_DIR]
        // alone gives false because any stays false.
        boolean any = false;
        for (IconifiedText item : items) {
            if (item.getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
                continue;
            }
            if (!item.isSelected()) {
                return false;
            }
            any = true;
        }
        return any;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row view is rebound instead of being inflated again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jallarix_com_file_explorer_item, parent, false);
        }
        final IconifiedText item = items.get(position);
        ImageView icon = view.findViewById(R.id.file_icon);
        TextView name = view.findViewById(R.id.file_name);
        CheckBox check = view.findViewById(R.id.file_check);
        icon.setImageDrawable(item.getIcon());
        name.setText(item.getDisplayName());
        check.setOnClickListener(null);
        check.setChecked(item.isSelected());
        // INVISIBLE rather than GONE keeps the box's space, so the parent row lines up with the
        // others.
        check.setVisibility(item.getType() == IconifiedText.ITEM_TYPE.LAST_DIR ? View.INVISIBLE : View.VISIBLE);
        // A fresh listener on each bind captures the item this view now shows, so a recycled view
        // never updates its previous row.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the click has already toggled the box, so its new state
                // is copied to the item.
                item.setSelected(((CheckBox) v).isChecked());
                if (callback != null) {
                    callback.onSelectionChanged();
                }
            }
        });
        return view;
    }
}
