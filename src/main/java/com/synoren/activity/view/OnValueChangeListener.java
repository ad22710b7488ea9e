package com.synoren.activity.view;

/**
 * Interface for changes in the selection state of a number picker
 */
public interface OnValueChangeListener {
	/**
	 * Both callbacks pass the item's index together with its text.
	 */
	public void onItemSelected(int selectedIndex, String selectedItem);

	public void onItemChanged(int changedIndex, String changedItem);
}
