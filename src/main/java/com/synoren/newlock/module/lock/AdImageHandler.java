/*
 * Takes each loaded ad and adds it as a full-size image page in the lock screen's pager. It shares
 * LockView's loading flag, loadCount, adList, adapters and cacheManager. The first ad switches the
 * pager from the default adapter to cacheManager, and later ads are appended to it. Each accepted
 * ad is added to adList, so adList and the pager's pages stay in the same order.
 */
package com.synoren.newlock.module.lock;

import android.net.Uri;
import android.util.Log;

import com.common.db.AdInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

class AdImageHandler implements AdViewCallback {
    final LockView lockView;

    AdImageHandler(LockView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onLoaded(final AdInfo ai) {
        // While LockView.loading is set, incoming ads are dropped; ScreenOnResetReceiver clears
        // this flag.
        if (lockView.loading) {
            Log.i("LockView", "------------screenOn return");
            return;
        }
        Log.i("LockView", "------------add image");

        lockView.loadCount++;
        final SimpleDraweeView imageView = new SimpleDraweeView(lockView.getContext());
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        Uri uri = Uri.parse(ai.getImageUrl());
        imageView.setImageURI(uri);
        imageView.setDrawingCacheEnabled(false);
        try {
            // If the pager still shows the default pages, the old ad list and cached images are
            // cleared first so that adList index i keeps matching page i.
            if (lockView.viewPager.getAdapter().equals(lockView.defaultAdapter)) {
                lockView.adList.clear();
                lockView.cacheManager.clearImages();
                lockView.cacheManager.addImage(imageView);
                lockView.viewPager.setAdapter(lockView.cacheManager);
            } else if (lockView.viewPager.getAdapter().equals(lockView.cacheManager)) {
                ImageAdapter adapter = (ImageAdapter) lockView.viewPager.getAdapter();
                adapter.addImage(imageView);
            } else {
                // Any other adapter means the ad is neither shown nor recorded, though loadCount
                // has already been incremented.
                return;
            }
            lockView.adList.add(ai);
            lockView.showPage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
