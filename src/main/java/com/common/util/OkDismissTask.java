/*
 * Timer task that closes the given ResultDialog; setupView schedules it 2000 ms ahead for type 4.
 */
package com.common.util;

import java.util.TimerTask;

class OkDismissTask extends TimerTask {
  final ResultDialog dialog;

  OkDismissTask(ResultDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
