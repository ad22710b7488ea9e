/*
 * Timer task that closes the given ResultDialog; setupView schedules it 2000 ms ahead for the
 * single matching type-2 message.
 */
package com.common.util;

import java.util.TimerTask;

class SafeDismissTask extends TimerTask {
  final ResultDialog dialog;

  SafeDismissTask(ResultDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
