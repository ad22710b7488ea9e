/*
 * Single-method callback that hands an AdInfo record to its implementer through onLoaded.
 */
package com.synoren.newlock.module.lock;

import com.common.db.AdInfo;

public interface AdViewCallback {
    void onLoaded(AdInfo adInfo);
}
