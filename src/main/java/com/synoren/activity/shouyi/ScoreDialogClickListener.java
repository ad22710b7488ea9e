/*
 * Shows the score text from the JSON passed in at construction as a ResultDialog held in the home
 * fragment's secondaryDialog. Each click builds a new dialog and overwrites that field.
 */
package com.synoren.activity.shouyi;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.util.ResultDialog;
import com.synoren.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreDialogClickListener implements View.OnClickListener {
	final ShouyiFragment owner;
	final JSONObject scoreJson;
	ScoreDialogClickListener(final ShouyiFragment parent, final JSONObject scoreJson) {
		this.owner = parent;
		this.scoreJson = scoreJson;
	}
	@Override
	public void onClick(View v) {
		// Outside touches cancel the dialog, and ScoreDialogCallback ignores the result, so
		// confirming it triggers no follow-up action here.
		owner.secondaryDialog = new ResultDialog(
				owner.getActivity(), R.style.shouyi_dialog,
				"dialog", new ScoreDialogCallback(this));
		owner.secondaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		owner.secondaryDialog.setCanceledOnTouchOutside(true);

		// If "scoreStr" is missing, the JSONException is only logged and the dialog is still shown
		// without this message.
		try {
			owner.secondaryDialog.setMessage(scoreJson.getString("scoreStr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams lp = owner.secondaryDialog.getWindow().getAttributes();
		owner.secondaryDialog.getWindow().setAttributes(lp);
		owner.secondaryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		lp.alpha=0.8f;
		owner.secondaryDialog.setType(19);
		owner.secondaryDialog.setupView();
		owner.secondaryDialog.show();
	}
}
