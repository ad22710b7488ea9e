/*
 * Whenever the nickname field gains focus, the cursor moves to the end of its text, so typing
 * continues after the current name instead of before it.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;
import android.widget.EditText;

/**
 * The nickname dialog's field: on focus the cursor goes after the current nickname.
 */
class NickFocusListener implements View.OnFocusChangeListener {
	final MineAccountActivity activity;
	final EditText editText;

	NickFocusListener(MineAccountActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			editText.setSelection(editText.getText().length());
		}
	}
}
