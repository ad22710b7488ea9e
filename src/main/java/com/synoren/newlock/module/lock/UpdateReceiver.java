/*
 * A broadcast receiver that refreshes the lock page's ad pager. It sets the controller's loading
 * flag, then picks a case by loadCount. At 0 it shows the default ads, putting the image adapter
 * back if another adapter is set. From 1 to 4 it builds a Fresco image view for each pending or
 * prefetched ad and appends it. At 5 or more it adds nothing. Every case ends by showing page 0.
 */
package com.synoren.newlock.module.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.db.AdInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

class UpdateReceiver extends BroadcastReceiver {
	final LockView controller;

	UpdateReceiver(LockView adViewControllerV) {
		controller = adViewControllerV;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.loading = true;
		if (controller.loadCount == 0) {
			if (!controller.viewPager.getAdapter().equals(controller.imageAdapter)) {
				controller.adList.clear();
				controller.adList.addAll(controller.defaultAdList);
				controller.viewPager.setAdapter(controller.imageAdapter);
			}
			controller.showingDefaultAd = true;
		}
		else if ((controller.loadCount < 5) && (controller.loadCount > 0)) {
			List list = controller.adStore.getPrefetched();
			// The loop is bounded by both lists, so each view gets the placeholder at its own
			// index, and it stops once adList reaches five entries. Example: with seven ads, four
			// placeholders and two entries already in adList, the loop adds three views and then
			// breaks.
			for (int i = 0; i < list.size() && i < controller.backgroundResIds.length; ++i) {
				AdInfo ad = (AdInfo) list.get(i);

				SimpleDraweeView draweeView = new SimpleDraweeView(controller.getContext());
				draweeView.setDrawingCacheEnabled(false);

				// Progressive rendering lets a progressive JPEG appear in stages while it
				// downloads.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ad.getImageUrl()))
						.setProgressiveRenderingEnabled(true).build();

				DraweeController dc = Fresco.newDraweeControllerBuilder().setImageRequest(request)
						.setOldController(draweeView.getController()).build();

				draweeView.setController(dc);

				draweeView.getHierarchy().setPlaceholderImage(controller.backgroundResIds[i]);
				// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
				draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

				((ImageAdapter) controller.viewPager.getAdapter()).addImage(draweeView);
				controller.adList.add(ad);
				if (controller.adList.size() == 5) {
					break;
				}
			}
		}

		controller.showPage(0);
	}
}
