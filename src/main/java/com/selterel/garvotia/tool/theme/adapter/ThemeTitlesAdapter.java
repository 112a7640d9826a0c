/*
 * Shows an editable list of subtitle entries in a RecyclerView, highlights one selected entry and
 * reports taps to an OnItemActionListener. data is the live list the rows draw from. backupData
 * holds copy-constructed entries taken by updateData or saveBackup, and restoreData copies them
 * back, which undoes text changes made through setItemText. The selection is held by instance
 * identity in selectedItem: the first tap on a row selects it, and a second tap on the same row
 * asks for editing.
 */
package com.selterel.garvotia.tool.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.garvotia.tool.theme.IndexTextView;
import com.selterel.garvotia.tool.theme.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeTitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<EngineSubtitleInfoModel> data = new ArrayList<>();
	public List<EngineSubtitleInfoModel> backupData = new ArrayList<>();
	public Context context = null;
	public OnItemActionListener listener;
	public EngineSubtitleInfoModel selectedItem;

	public ThemeTitlesAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public List<EngineSubtitleInfoModel> getData() {
		return data;
	}

	/**
	 * Clears the data list in place and refills it with fresh copies of the backup entries. The
	 * selection is dropped because selectedItem still points at an old instance, which the
	 * identity checks in bind would no longer match.
	 */
	public void restoreData() {
		copyModels(backupData,data);
		selectedItem = null;

		notifyDataSetChanged();
	}

	/**
	 * Snapshots the current entries into backupData as copies, so later edits to data do not reach
	 * the snapshot.
	 */
	public void saveBackup() {
		copyModels(data, backupData);
		selectedItem = null;
	}

	/**
	 * dst is cleared before copying, so passing the same list as both src and dst leaves it empty;
	 * each entry is copy-constructed rather than shared.
	 */
	public void copyModels(List<EngineSubtitleInfoModel> src, List<EngineSubtitleInfoModel> dst) {
		dst.clear();
		for (EngineSubtitleInfoModel model : src) {
			dst.add(new EngineSubtitleInfoModel(model));
		}
	}

	public EngineSubtitleInfoModel getItem(int index) {
		return  data.get(index);
	}

	public List<EngineSubtitleInfoModel> getBackupData() {
		return backupData;
	}
	/**
	 * Replaces only the list reference: backupData is left as it was and no redraw is requested.
	 */
	public void setData(List<EngineSubtitleInfoModel> data) {
		this.data = data;
	}

	/**
	 * Keeps the caller's list as data, stores copies of its entries as the backup, then redraws
	 * every row.
	 */
	public void updateData(List<EngineSubtitleInfoModel> data) {
		this.data = data;
		copyModels(data, backupData);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ThemeTitleViewHolder viewHolder = (ThemeTitleViewHolder)holder;
		viewHolder.bind(position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ThemeTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_title_item,parent,false));
	}

	public class ThemeTitleViewHolder extends RecyclerView.ViewHolder {
		public IndexTextView titleView;
		public TextView indexView;
		public ImageView editView;

		public ThemeTitleViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_content);
			indexView = itemView.findViewById(R.id.tv_index);
			editView = itemView.findViewById(R.id.iv_edit_theme_title);
		}

		/**
		 * Both click listeners are reattached on every bind, so a recycled row's handlers refer to
		 * the item it currently shows.
		 */
		public void bind(int position) {
			EngineSubtitleInfoModel item = data.get(position);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Identity comparison: a tap on the entry that is already selected opens
						// editing, and any other tap moves the selection and reports it.
						if (selectedItem == item) {
							listener.onEditClick(position, item);
						} else {
							selectItem(item);
							listener.onItemSelected(item);
						}

					}
				}
			});

			editView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onEditClick(position, item);
					}
				}
			});

			// A null entry keeps its new listeners but leaves the row's text and colours as they
			// were from the previous bind.
			if (item != null) {
				String titleString = new String();
				titleString =  data.get(position).mText;
				// Line breaks become spaces so a multi-line subtitle fits on one row; for example,
				// the two lines "Hi" and "there" show as "Hi there".
				titleString = titleString.replace("\n"," ");
				titleView.setText(titleString);
				// Numbering is one-based: position 0 shows as "1.".
				int index = position + 1;
				indexView.setText(String.valueOf(index).concat("."));

				// The selected row gets the green index, a visible edit icon and white text at
				// alpha 0xCC; other rows use alpha 0x66 and hide the icon.
				if (item == selectedItem) {
					titleView.setIsSelect(true);
					indexView.setTextColor(context.getResources().getColor(R.color.color_00CC75));
					editView.setVisibility(View.VISIBLE);
					titleView.setTextColor(0xCCFFFFFF);
				} else {
					titleView.setIsSelect(false);
					indexView.setTextColor(context.getResources().getColor(R.color.white_40));
					editView.setVisibility(View.GONE);
					titleView.setTextColor(0x66FFFFFF);
				}
			}
		}
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike saveBackup, this stores the given instances themselves, so later changes to them also
	 * show up in the backup.
	 */
	public void replaceBackup(List<EngineSubtitleInfoModel> backup) {
		backupData.clear();
		backupData.addAll(backup);
	}

	/**
	 * Redraws all rows because both the old and the new selected row change appearance; returns
	 * the item's index found by equals, or -1 if the item is not in data.
	 */
	public int selectItem(EngineSubtitleInfoModel item) {
		selectedItem = item;
		int pos = data.indexOf(item);
		notifyDataSetChanged();
		return pos;
	}

	/**
	 * Edits the entry in place and redraws only that row; the backup keeps the old text until
	 * saveBackup or updateData runs.
	 */
	public void setItemText(String text, int position) {
		data.get(position).mText = text;
		notifyItemChanged(position);
	}


	/**
	 * onEditClick comes from the edit icon or from a repeat tap on the selected row;
	 * onItemSelected comes from a tap that changes the selection.
	 */
	public interface OnItemActionListener {
		void onEditClick(int position, EngineSubtitleInfoModel itemEntity);
		void onItemSelected(EngineSubtitleInfoModel itemEntity);
	}
}
