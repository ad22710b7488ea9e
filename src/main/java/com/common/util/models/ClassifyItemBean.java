/*
 * Holds one filter option. The id and name are fixed at construction, and only the picked flag
 * changes.
 */
package com.common.util.models;

/**
 * An option of the goods filters (a category, label or source): its id ("" for all), its name and
 * whether it is the picked one.
 */
public class ClassifyItemBean {
	private String itemId;
	private String itemName;
	/**
	 * Stays false until setSelected is called; the bean does not clear it on other options.
	 */
	private boolean isSelected;

	public ClassifyItemBean(String itemId, String itemName) {
		this.itemId = itemId;
		this.itemName = itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
