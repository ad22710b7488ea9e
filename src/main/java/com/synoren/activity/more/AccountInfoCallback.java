/*
 * Turns the server's account-info reply into MyAccountActivity state by writing decrypted fields
 * into the activity's shared fields and its text views. A msg of "2" fills in the nickname,
 * payment account, wxStatus and shipping address. A msg of "-10" opens a logout dialog. Any other
 * msg, or a null reply, changes no views. Both handlers dismiss the loading dialog when there is
 * one, and both set needRefresh.
 */
package com.synoren.activity.more;

import android.view.View;
import android.view.Window;

import com.common.util.JsonResponseHandler;
import com.common.util.JsonUtil;
import com.common.util.ResultDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoCallback extends JsonResponseHandler
{
	final MyAccountActivity activity;

	AccountInfoCallback(MyAccountActivity paramMyAccountActivity)
	{
		this.activity = paramMyAccountActivity;
	}

	@Override
	public void onError(IOException paramIOException)
	{
		this.activity.needRefresh = true;
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject)
	{
		try
		{
			if (this.activity.loadingDialog != null)
				this.activity.loadingDialog.dismiss();
			String str1;
			if (paramJSONObject != null)
				str1 = paramJSONObject.getString("msg");
			else
				str1 = null;
			if ("2".equals(str1))
			{
				this.activity.nickName = JsonUtil.getDecryptedString(paramJSONObject, "sname");
				this.activity.alipayAccount = JsonUtil.getDecryptedString(paramJSONObject, "alipayAccount");
				this.activity.alipayName = JsonUtil.getDecryptedString(paramJSONObject, "alipayName");
				this.activity.orderCheck = JsonUtil.getDecryptedString(paramJSONObject, "orderCheck");
				this.activity.extraValue = JsonUtil.getDecryptedString(paramJSONObject, "wxStatus");
				this.activity.accountText.setText(this.activity.userName);
				this.activity.alipayMsgText.setText(this.activity.alipayAccount);
				this.activity.nickNameText.setText(this.activity.nickName);
				this.activity.wxStatusText.setText(this.activity.extraValue);
				// An exact match with the literal status disables the row and hides wxGoIcon. Any
				// other text keeps the row clickable with the icon shown.
				if (this.activity.extraValue.equals("已绑定"))
				{
					this.activity.wxGuideLayout.setClickable(false);
					this.activity.wxGoIcon.setVisibility(View.GONE);
				}
				else
				{
					this.activity.wxGuideLayout.setClickable(true);
					this.activity.wxGoIcon.setVisibility(View.VISIBLE);
				}
				this.activity.shippingName = JsonUtil.getDecryptedString(paramJSONObject, "name");
				this.activity.shippingPhone = JsonUtil.getDecryptedString(paramJSONObject, "phoneNumber");
				this.activity.address = JsonUtil.getDecryptedString(paramJSONObject, "address");
				this.activity.area = JsonUtil.getDecryptedString(paramJSONObject, "area");
				this.activity.mailCode = JsonUtil.getDecryptedString(paramJSONObject, "mailCode");
				// Example: an area of 12 characters and an address of 35 give 12 + 1 + 35 = 48,
				// which is above 43. The view then shows the first 40 characters plus "...", 43 in
				// all. A string of exactly 43 is shown whole.
				String str4 = this.activity.area + " " + this.activity.address;
				// long addresses are shortened to 40 characters
				this.activity.addressText.setText(str4.length() > 43 ? str4.substring(0, 40) + "..." : str4);
				this.activity.phoneText.setText(this.activity.shippingName + " " + this.activity.shippingPhone);
			}
			else if ("-10".equals(str1))
			{
				// Confirming runs LogoutCallback. Cancelling, including the touch outside allowed
				// below, runs LogoutCancelListener. Either way the user is logged out.
				this.activity.exitDialog = new ResultDialog(this.activity, "dialog", new LogoutCallback(this));
				this.activity.exitDialog.setOnCancelListener(new LogoutCancelListener(this));
				// Android accepts window features only before a dialog's content is set, so this
				// call must stay ahead of show.
				this.activity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.activity.exitDialog.setCanceledOnTouchOutside(true);
				this.activity.exitDialog.setMessage("该账号已在其他设备登录,点击重新登录");
				this.activity.exitDialog.setType(2);
				this.activity.exitDialog.setupView();
				this.activity.exitDialog.show();
			}
		}
		catch (JSONException localJSONException)
		{
			if (this.activity.loadingDialog != null)
				this.activity.loadingDialog.dismiss();
		}
		this.activity.needRefresh = true;
	}
}
