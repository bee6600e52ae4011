/*
 * Maps a gravity value to an in or out animation resource. Vertical gravity is checked before
 * horizontal gravity, and the fade pair is the fallback.
 */
package com.common.util;

import android.view.Gravity;

import com.drarano.common.R;

/**
 * 按弹出位置选择进入、退出动画：底部上滑，左右侧滑，其余淡入淡出
 */
public class AnimUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // BOTTOM wins even with a horizontal bit set, so BOTTOM|LEFT gets the push animation.
        // START masks to LEFT here, and CENTER falls through to the fades.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.push_bottom_in : R.anim.push_bottom_out;
            default:
                break;
        }
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return isInAnimation ? R.anim.in_from_left : R.anim.out_to_left;
            case Gravity.RIGHT:
                return isInAnimation ? R.anim.in_from_right : R.anim.out_to_right;
            default:
                break;
        }
        return isInAnimation ? R.anim.activity_fade_in : R.anim.activity_fade_out;
    }
}
