/*
 * Fresco progressive JPEG config that keeps SimpleProgressiveJpegConfig's default handling and
 * only stores the context it is given.
 */
package com.synoren.activity;

import android.content.Context;

import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;

/** 渐进式JPEG解码配置 */
class AppProgressiveJpegConfig extends SimpleProgressiveJpegConfig {
    final Context context;

    AppProgressiveJpegConfig(Context context) {
        this.context = context;
    }
}
