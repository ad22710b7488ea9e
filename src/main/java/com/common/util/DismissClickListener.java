/*
 * Click handler that only closes the given ResultDialog, without calling back the way
 * ResultClickListener does.
 */
package com.common.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final ResultDialog dialog;

  DismissClickListener(ResultDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
