/*
 * Closes the dialog it is attached to when any of its buttons is pressed, whichever button it was;
 * the stored parent is not read here.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
  final GoodsExchangeSubmitClickListener parent;
  
  DismissDialogListener(GoodsExchangeSubmitClickListener submitClickListener)
  {
    this.parent = submitClickListener;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
