/*
 * Validates the nickname typed in NickNameActivity. Once every check passes and the network is up,
 * it shows the loading dialog and posts the name along with the stored account details. savedName
 * is written to the activity before any check, so it holds the attempted value even when
 * validation fails. NickNameSaveCallback handles the reply.
 */
package com.synoren.activity.more;

import android.view.View;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NumberUtils;
import com.synoren.util.ToastUtils;

import java.util.HashMap;

class NickNameSaveListener
		implements View.OnClickListener
{
	final NickNameActivity activity;

	NickNameSaveListener(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		// Checks run in order and stop at the first hit. Placeholder or blank gives -5, an
		// unchanged name 5, and NumberUtils.hasXSS -8. No network gives a toast.
		this.activity.savedName = this.activity.nickNameInput.getText().toString();
		if ("请输入您的昵称".equals(this.activity.savedName)
				|| this.activity.savedName.trim().equals(""))
		{
			this.activity.showResult(-5);
			return;
		}
		if (this.activity.savedName.equals(this.activity.hintText))
		{
			this.activity.showResult(5);
			return;
		}
		if (NumberUtils.hasXSS(this.activity.savedName))
		{
			this.activity.showResult(-8);
			return;
		}
		if (!this.activity.networkHelper.isConnected())
		{
			ToastUtils.show(this.activity, "连接网络失败,请检查你的网络!");
			return;
		}
		this.activity.loadingDialog.setMessage("正在保存..");
		this.activity.loadingDialog.setType(1);
		this.activity.loadingDialog.setupView();
		this.activity.loadingDialog.show();
		// The array is read by index: 0 is the account and is encrypted before sending, 1 is sent
		// unchanged as pwd, and 3 is sent as userkey. A null or too-short array throws inside the
		// try below, which ends in -6.
		String[] arrayOfString = this.activity.storageHelper.getAccountInfo(this.activity.accountName);
		try
		{
			HashMap localHashMap = new HashMap();
			String str1 = CryptoUtil.encrypt(arrayOfString[0]);
			localHashMap.put("account", str1);
			localHashMap.put("pwd", arrayOfString[1]);
			localHashMap.put("userkey", arrayOfString[3]);
			if (this.activity.savedName != null)
			{
				String str2 = CryptoUtil.encrypt(this.activity.savedName);
				localHashMap.put("sname", str2);
			}
			// The loading dialog stays open here. Each path of NickNameSaveCallback dismisses it.
			HttpClient2.post("https://service.example/api?act=upuser", true, localHashMap, new NickNameSaveCallback(this));
			return;
		}
		catch (Exception localException)
		{
			// Any exception while building or sending the request closes the dialog and shows -6.
			// This includes an encryption failure.
			this.activity.loadingDialog.dismiss();
			this.activity.showResult(-6);
		}
	}
}
