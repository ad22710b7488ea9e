/*
 * Keeps the activity's contactMap in step with a checkbox: checking adds the box's id, which the
 * adapter sets to a contact id, and unchecking removes it.
 */
package com.synoren.activity.invite;

import android.widget.CompoundButton;

class InviteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final InviteListAdapter2 adapter;

	InviteCheckListener(InviteListAdapter2 adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int id = button.getId();
		if (isChecked) {
			adapter.activity.contactMap.put(id, id);
		} else {
			adapter.activity.contactMap.remove(Integer.valueOf(id));
		}

	}
}
