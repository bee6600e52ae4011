/*
 * Fades the target view in while scaling it from 0.3 up to 3, then down to 0.8, and finally to its
 * normal size, all in one animation set.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class BounceInBigAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleX", .3f,3,.8f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", .3f, 3,.8f,1));
    }
}
