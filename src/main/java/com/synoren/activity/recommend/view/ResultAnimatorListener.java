/*
 * Chains a second animation onto the end of the result popup's animation. The background switches,
 * and the figure appears, shrinks and moves down. When that ends, the figure hides and the
 * background switches again.
 */
package com.synoren.activity.recommend.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

/**
 * After the sign-in result pops up: the piggy bank shows, the figure drops into it and is gone.
 */
class ResultAnimatorListener extends AnimatorListenerAdapter {
	final SignInDialog dialog;
	/**
	 * The view whose background resource shows the two piggy-bank states.
	 */
	final ImageView background;
	final ImageView figure;

	ResultAnimatorListener(SignInDialog dialog, ImageView background, ImageView figure) {
		this.dialog = dialog;
		this.background = background;
		this.figure = figure;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		background.setBackgroundResource(R.mipmap.shouyi_zhu_ban);
		// The figure becomes visible only now, as its drop starts.
		figure.setVisibility(View.VISIBLE);
		AnimatorSet drop = new AnimatorSet();
		// Setting the duration on the set gives all three animators 800 ms.
		drop.setDuration(800);
		// Scale goes from 1.2 to 0.8 while translationY goes from 0 to 200 pixels, so the figure
		// shrinks as it falls.
		drop.playTogether(ObjectAnimator.ofFloat(figure, "scaleX", 1.2f, 0.8f),
				ObjectAnimator.ofFloat(figure, "scaleY", 1.2f, 0.8f), ObjectAnimator.ofFloat(figure, "translationY", 0, 200));
		drop.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// INVISIBLE keeps the figure's layout space, so nothing around it shifts.
				figure.setVisibility(View.INVISIBLE);
				background.setBackgroundResource(R.mipmap.shouyi_zhu_man);
			}
		});
		drop.start();
	}
}
