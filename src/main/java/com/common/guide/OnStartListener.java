/*
 * Callback fired when the start image on the last guide page is tapped.
 */
package com.common.guide;

public interface OnStartListener {
  public void onStart();
}
