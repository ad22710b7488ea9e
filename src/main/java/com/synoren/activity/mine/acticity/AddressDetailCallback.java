/*
 * Dismisses the loading dialog first on every reply or error. Code -10 goes to AddressErrorUtils
 * and stops; any code other than 100 stops without a message. Otherwise the original fields are
 * filled from data and copied into the form inputs.
 */
package com.synoren.activity.mine.acticity;

import android.graphics.Color;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.AddressErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=getchangeaddress reply for MineAddressEditActivity: the address fills the form and is kept
 * as the original, so an unchanged form is not sent again.
 */
class AddressDetailCallback extends OkHttpUtils.MyCallback {
	final MineAddressEditActivity activity;

	AddressDetailCallback(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Dismissed before parsing, so a malformed body or an error code never leaves the dialog
		// up.
		activity.loadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userInfoHelper);
				return;
			} else if (code != 100) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.originalName = data.getString("name");
			activity.originalPhone = data.getString("userphone");
			activity.originalPostcode = data.getString("postcode");
			activity.originalAddress = data.getString("address");
			String county = data.getString("county");
			// Joins province, city and county with dashes and leaves out an empty county. For
			// example, A, B and "" give "A-B", while A, B and C give "A-B-C".
			activity.originalArea = data.getString("province") + "-" + data.getString("city")
					+ (county.length() > 0 ? "-" + county : "");
			activity.originalIsDefault = data.getString("defaultaddress");
			// isDefaultAddress starts as the server's value, so an untouched form keeps it.
			activity.isDefaultAddress = activity.originalIsDefault;
			activity.nameInput.setText(activity.originalName);
			activity.phoneInput.setText(activity.originalPhone);
			activity.postcodeInput.setText(activity.originalPostcode);
			activity.addressInput.setText(activity.originalAddress);
			activity.areaTv.setText(activity.originalArea);
			// Only "1" checks the default box. Any other value leaves the check image and text
			// colour as the layout set them.
			if ("1".equals(activity.originalIsDefault)) {
				activity.isDefaultChecked = true;
				activity.defaultChooseImage.setImageResource(R.mipmap.address_has_choose);
				activity.defaultChooseTv.setTextColor(Color.parseColor(MineAddressEditActivity.CHOSEN_COLOR));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.loadingDialog.dismiss();
	}
}
