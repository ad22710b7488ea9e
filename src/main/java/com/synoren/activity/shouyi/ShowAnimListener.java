/*
 * Starts the second stage of a two-step animation when the first one ends. It swaps the
 * background, shows the figure and plays scale and drop animations on it, then hands off to
 * HideAnimListener. The views are kept in final fields so that listener can reach them through
 * this object.
 */
package com.synoren.activity.shouyi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.synoren.activity.R;

//第一个动画播放完后播放下面这个动画
class ShowAnimListener implements Animator.AnimatorListener {

    final android.support.v4.app.DialogFragment panel;
    final ImageView background;
    final ImageView figure;

    ShowAnimListener(android.support.v4.app.DialogFragment panel, ImageView background, ImageView figure) {
        this.panel = panel;
        this.background = background;
        this.figure = figure;
    }

    public void onAnimationStart(Animator animator) {

    }


    public void onAnimationCancel(Animator animator) {

    }

    //第一次动画完成后的操作
    public void onAnimationEnd(Animator animator) {
        // The background is swapped before the figure appears, so the figure plays on the new
        // background.
        background.setBackgroundResource(R.mipmap.shouyi_zhu_ban);
        //中间那人显示

        figure.setVisibility(View.VISIBLE);
        // Both axes shrink from 1.2 to 0.8 while the figure moves 200 px down, all together over
        // 800 ms.
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(figure, "scaleX", 1.2f, 0.8f);//放缩
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(figure, "scaleY", 1.2f, 0.8f);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(figure, "translationY", 0, 200);//平移
        AnimatorSet animset6 = new AnimatorSet();
        animset6.setDuration(800);
        animset6.playTogether(anim7, anim8, anim5);//播放几个动画
        // When this set ends, HideAnimListener hides the figure and sets the final background.
        animset6.addListener(new HideAnimListener(this));
        animset6.start();

    }


    public void onAnimationRepeat(Animator animator) {

    }

}
