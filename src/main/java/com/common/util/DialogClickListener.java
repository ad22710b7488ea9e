/*
 * Turns a tap on a view that MyDialog.setContentView() wired up into a result string for the
 * dialog's OnCustomDialogListener, then dismisses the dialog. The string depends on the dialog's
 * type. The listener reads the dialog's package-visible fields directly, so cityPicker and apkurl
 * must already be set when the matching tap arrives.
 */
package com.common.util;

import android.content.Intent;
import android.view.View;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.goods.GoodsDetailWebActivity;
import com.synoren.activity.goods.GoodsExchangeActivity;

class DialogClickListener implements View.OnClickListener {

	final MyDialog dialog;

	DialogClickListener(MyDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {

		// Share-style types report the tapped view's id plus a suffix. For example, id 2131230800
		// in type 11 gives "2131230800-s".
		if (dialog.type == 11 || dialog.type == 20 || dialog.type == 24) {
			dialog.customDialogListener.back((v.getId()) + "-s");
		} else {

            if (dialog.type == 13) {
                dialog.customDialogListener.back((v.getId()) + "-m");
            } else if (dialog.type == 7) {
                dialog.customDialogListener.back((v.getId()) + "-i");

            } else if (dialog.type == 14) {
                dialog.customDialogListener.back(dialog.cityPicker.getCityStringSplit());
            } else if (dialog.type == 17) {
                dialog.customDialogListener.back(dialog.apkurl);
            } else if (dialog.type == 8) {
                dialog.customDialogListener.back(dialog.type + "");
                ActivityStack.getInstance().finishActivity(GoodsExchangeActivity.class);
                ActivityStack.getInstance().finishActivity(GoodsDetailWebActivity.class);
                Intent intent = new Intent("gotoGoodRecord");
                intent.putExtra("ifChangeLine", true);
                dialog.context.sendBroadcast(intent);
            } else if (dialog.type == 21 || dialog.type == 22) {
                // Types 21 and 22 send no callback at all; the tap only records an external event
                // before the dismiss below.
                Mofang.onExtEvent(dialog.context, 5907, "event", "", 0, null, "", "");
            } else {
                dialog.customDialogListener.back(dialog.type + "");
            }
        }

		dialog.dismiss();
	}
}
