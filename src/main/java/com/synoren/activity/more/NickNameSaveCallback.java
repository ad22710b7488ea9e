/*
 * Handles the server's reply to the nickname save posted by NickNameSaveListener and reports it
 * through NickNameActivity.showResult. Every handled path dismisses the loading dialog. A network
 * error shows -6. Otherwise the msg is shown as its integer value, and "2" also sets
 * nickNameSaved, which NickNameConfirmListener reads.
 */
package com.synoren.activity.more;

import android.util.Log;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class NickNameSaveCallback extends JsonResponseHandler
{
	final NickNameSaveListener parent;

	NickNameSaveCallback(NickNameSaveListener paramNickNameSaveListener)
	{
		this.parent = paramNickNameSaveListener;
	}

	@Override
	public void onError(IOException paramIOException)
	{
		if (this.parent.activity.loadingDialog != null)
			this.parent.activity.loadingDialog.dismiss();
		this.parent.activity.showResult(-6);
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject)
	{
		try
		{
			// A missing msg throws and leads to the catch path with -6. Only "2" (changed)
			// marks the nickname saved.
			String str = paramJSONObject.getString("msg");
			if ("2".equals(str))
				this.parent.activity.nickNameSaved = true;
			if (this.parent.activity.loadingDialog != null)
				this.parent.activity.loadingDialog.dismiss();
			// A msg that is not an integer throws NumberFormatException, which the JSONException
			// catch below does not handle.
			if (str != null)
				this.parent.activity.showResult(Integer.parseInt(str));
			return;
		}
		catch (JSONException localJSONException)
		{
			Log.e("NickNameActivity", localJSONException.getMessage());
			if (this.parent.activity.loadingDialog != null)
				this.parent.activity.loadingDialog.dismiss();
			this.parent.activity.showResult(-6);
		}
	}
}
