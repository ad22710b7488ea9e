/*
 * Runs after the second animation set that ShowAnimListener starts: it hides the figure and swaps
 * the background image, reaching both views through the parent listener. Its other callbacks do
 * nothing.
 */
package com.synoren.activity.shouyi;

import android.animation.Animator;
import android.view.View;

import com.synoren.activity.R;

//第二个动画的监听
class HideAnimListener implements Animator.AnimatorListener {
    final ShowAnimListener parent;

    HideAnimListener(ShowAnimListener parent) {
        this.parent = parent;
    }


    public void onAnimationStart(Animator animator) {

    }


    public void onAnimationCancel(Animator animator) {

    }

    //在播放完第二个动画后的操作
    public void onAnimationEnd(Animator animator) {

        //中间那人消失，然后换一张背景图
        parent.figure.setVisibility(View.INVISIBLE);
        parent.background.setBackgroundResource(R.mipmap.shouyi_zhu_man);


    }

    public void onAnimationRepeat(Animator animator) {

    }


}
