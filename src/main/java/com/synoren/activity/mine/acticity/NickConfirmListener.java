/*
 * Checks the nickname typed in MineAccountActivity's dialog. Only when it passes and differs from
 * the current nickName is it sent through updateInfo, keyed by the nickname row's id.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.synoren.activity.R;
import com.synoren.util.ToastUtils;

/**
 * The nickname dialog's confirm: an empty name or one with special characters is refused; a new
 * name goes to the server, an unchanged one just closes the dialog.
 */
class NickConfirmListener implements View.OnClickListener {
	final MineAccountActivity activity;
	final EditText editText;
	final Dialog dialog;

	NickConfirmListener(MineAccountActivity activity, EditText editText, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed first, so a name made only of spaces counts as empty and " Tom " is
		// compared as "Tom".
		String nick = editText.getText().toString().trim();
		if (nick.length() == 0) {
			ToastUtils.show(activity, "昵称不能为空");
		} else if (activity.containsSpecialChars(nick)) {
			ToastUtils.show(activity, "昵称不能包含特殊字符");
		} else {
			// The dialog closes only when the name passes; after a refusal it stays open with the
			// text still in it.
			dialog.dismiss();
			if (!nick.equals(activity.nickName)) {
				activity.updateInfo(R.id.mine_account_nick_lly, nick);
			}
		}
	}
}
