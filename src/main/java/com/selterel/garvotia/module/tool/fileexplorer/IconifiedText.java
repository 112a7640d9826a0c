/*
 * Holds one list row. Its name field stores the path relative to the listed directory, and
 * getDisplayName strips one leading slash for showing and sorting. The constructor sets every
 * field except selected, which starts false.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.graphics.drawable.Drawable;

/**
 * A single row in the file explorer: its path, icon, selection state and item type.
 */
public class IconifiedText implements Comparable<IconifiedText> {

	public static enum ITEM_TYPE {
		LAST_DIR, DIREC_OR_FILE
	}

	public String name = "";
	public Drawable icon = null;
	public boolean selected = false;
	public ITEM_TYPE type = ITEM_TYPE.LAST_DIR;

	public IconifiedText(String path, Drawable bullet, ITEM_TYPE type) {
		this.icon = bullet;
		this.name = path;
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	public String getPath() {
		return name;
	}

	public void setPath(String path) {
		this.name = path;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	@Override
	public int compareTo(IconifiedText other) {
		// Compares this raw path with the other row's display name, so a leading slash counts on
		// one side only.
		if (this.name != null)
			return this.name.compareTo(other.getDisplayName());
		else
			throw new IllegalArgumentException();
	}

	public ITEM_TYPE getType() {
		return type;
	}

	/**
	 * Removes a single leading slash, so "/Music" shows as "Music".
	 */
	public String getDisplayName() {
		String showName = name;
		if (showName.startsWith("/")) {
			showName = showName.substring(1);
		}
		return showName;
	}
}
