/*
 * Click handler shared by ResultDialog's views: it reports a result string to the dialog's
 * callback based on the dialog type and always closes the dialog afterwards. Types 11, 20, 13 and
 * 7 send the clicked view id plus a suffix, so id 42 in type 13 gives "42-m". Type 14 sends the
 * city picker text, which requires that setupView ran, and type 17 sends the dialog's data. All
 * other types send the type number.
 */
package com.common.util;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.goods.GoodsDetailWebActivity;
import com.synoren.activity.goods.GoodsExchangeActivity;

/**
 * 功能描述: 点击事件处理器
 */
class ResultClickListener implements View.OnClickListener {
  final ResultDialog dialog;

  ResultClickListener(ResultDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (dialog.type == 11 || dialog.type == 20) {//如果是分享
      dialog.callback.onResult(view.getId() + "-s");
    } else if (dialog.type == 13) {
      dialog.callback.onResult(view.getId() + "-m");
    } else if (dialog.type == 7) {
      dialog.callback.onResult(view.getId() + "-i");
    } else if (dialog.type == 14) {
      //常短地址
      dialog.callback.onResult(dialog.cityPicker.getCityStringSplit());
    } else if (dialog.type == 17) {
      dialog.callback.onResult(dialog.data);
    } else if (dialog.type == 8) {
      //商品兑换成功
      dialog.callback.onResult(dialog.type + "");

      //关闭两个activity
      ActivityStack.getInstance().finishActivity(GoodsExchangeActivity.class);
      // For type 8 both activities are finished after the callback and before the broadcast goes
      // out.
      ActivityStack.getInstance().finishActivity(GoodsDetailWebActivity.class);
      
      //跳到兑换记录
      Intent intent = new Intent("gotoGoodRecord");
      intent.putExtra("ifChangeLine", true);
      // Sent through the dialog's context, so whatever receiver is registered for this action
      // handles it.
      dialog.context.sendBroadcast(intent);
    } else {
      dialog.callback.onResult(dialog.type + "");
    }
    dialog.dismiss();
  }
}
