/*
 * Result callback bound to an AlipayActivity; onResult receives the result string and takes no
 * action with it.
 */
package com.synoren.activity.more;

class AlipayResultCallback implements com.common.util.ResultCallback {
    final AlipayActivity activity;

    AlipayResultCallback(AlipayActivity alipayactivity) {
        activity = alipayactivity;
    }

    @Override
    public void onResult(String result) {
    }
}
