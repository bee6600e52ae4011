/*
 * One gift combo slot with three states: hidden (INVISIBLE, isShowing false), showing, and fading
 * (isDismissing true). showContinueGift either adds to the running combo or rebinds the slot and
 * slides it in, then bumps the count text and restarts a SHOW_DURATION timer. When the timer
 * fires, dismiss fades alpha to 0; unless that fade is canceled, reset returns the slot to hidden
 * and onAnimEnd reports which slot is free. A gift arriving during the fade cancels it and starts
 * a new combo, and destroyView stops everything and resets without any callback.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnGiftAnimListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.anim.BounceInBigAnimator;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.GlideUtils;

/**
 * 单条连击礼物布局：从左侧滑入，展示送礼人、礼物和连击数；同一用户的同一礼物再次送出时连击数累加并弹跳，
 * 停止连击 {@link #SHOW_DURATION} 毫秒后淡出隐藏，再回调 {@link OnGiftAnimListener#onAnimEnd(boolean)}
 */
public class RoomContinueGiftView extends RelativeLayout {

    /**
     * 最后一次连击后停留的时长
     */
    public static final long SHOW_DURATION = 3000;
    private static final long ENTER_DURATION = 300;
    private static final long DISMISS_DURATION = 300;
    private static final long NUM_BOUNCE_DURATION = 400;

    private ImageView ivHead;
    private ImageView ivGift;
    private TextView tvUserName;
    private TextView tvGiftName;
    private TextView tvGiftNum;

    /**
     * isShowing stays true through the fade, while isDismissing marks the fade itself; a combo
     * continues only while showing and not fading.
     */
    private boolean isShowing = false;
    private boolean isDismissing = false;
    //当前连击的用户和礼物
    private String mUserId;
    /**
     * -1 means no gift, and it is also the id used when a message has no data, so two data-less
     * gifts from the same user count as one combo.
     */
    private long mGiftId = -1;
    private int mGiftCount = 0;

    /**
     * Passed back unchanged in onAnimEnd so a listener shared by two slots can tell which one was
     * freed.
     */
    private boolean isDown;
    private OnGiftAnimListener mListener;

    private ObjectAnimator mEnterAnim;
    private ObjectAnimator mDismissAnim;

    /**
     * Kept in a field so removeCallbacks can drop exactly this pending runnable whenever a new
     * gift arrives.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public RoomContinueGiftView(Context context) {
        this(context, null);
    }

    public RoomContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_room_continue_gift, this);
        ivHead = (ImageView) findViewById(R.id.iv_continue_gift_head);
        tvUserName = (TextView) findViewById(R.id.tv_continue_gift_user);
        tvGiftName = (TextView) findViewById(R.id.tv_continue_gift_name);
        ivGift = (ImageView) findViewById(R.id.iv_continue_gift_img);
        tvGiftNum = (TextView) findViewById(R.id.tv_continue_gift_num);
        // INVISIBLE rather than GONE keeps the view laid out, so getWidth is known for the
        // slide-in distance.
        setVisibility(INVISIBLE);
    }

    /**
     * @param isDown   是否为下面的礼物布局，动画结束时原样回调
     * @param listener 动画回调
     */
    public void setOnGiftAnimListener(boolean isDown, OnGiftAnimListener listener) {
        this.isDown = isDown;
        this.mListener = listener;
    }

    /**
     * 是否正在展示（含淡出过程）
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 是否正在淡出
     */
    public boolean isDismissing() {
        return isDismissing;
    }

    /**
     * 展示一次送礼：正在展示同一用户的同一礼物时累加连击数，否则换成这条礼物重新开始
     */
    public void showContinueGift(SocMsg msg) {
        // The per-message count falls back to 1 when data is missing or giftNum is 0 or negative;
        // e.g. giftNum 5 on a running count of 3 shows x8.
        int num = msg.data != null && msg.data.giftNum > 0 ? msg.data.giftNum : 1;
        long giftId = msg.data != null ? msg.data.id : -1;
        // The pending fade timer is dropped here and reposted at the end, so the slot stays up
        // SHOW_DURATION after the latest gift.
        removeCallbacks(mDismissRunnable);

        // A fading slot never continues a combo; the fade is canceled below and this gift starts a
        // fresh combo with its own count.
        boolean isSameCombo = isShowing && !isDismissing
                && TextUtils.equals(mUserId, msg.user_id) && mGiftId == giftId;
        if (isSameCombo) {
            mGiftCount += num;
        } else {
            // Canceling a running fade makes its listener skip reset and onAnimEnd, so the slot is
            // not hidden under the new gift or reported free.
            cancelDismiss();
            mUserId = msg.user_id;
            mGiftId = giftId;
            mGiftCount = num;
            bindGift(msg);
            isShowing = true;
            isDismissing = false;
            // Alpha may be part way through a fade, so it is restored to fully opaque before
            // showing.
            setAlpha(1f);
            setVisibility(VISIBLE);
            startEnterAnim();
        }
        tvGiftNum.setText("x" + mGiftCount);
        // The count bounces on every gift, including the first one of a combo.
        new BounceInBigAnimator().setDuration(NUM_BOUNCE_DURATION).setTarget(tvGiftNum).animate();
        if (mListener != null) {
            // Reports the running total, not the increment from this message.
            mListener.onAnimStart(mGiftCount);
        }
        postDelayed(mDismissRunnable, SHOW_DURATION);
    }

    private void bindGift(SocMsg msg) {
        GlideUtils.displayHeadImg(getContext(), TextUtils.isEmpty(msg.sender_head) ? msg.imgUrl : msg.sender_head, ivHead);
        tvUserName.setText("" + msg.nickName);
        tvGiftName.setText(msg.data != null ? "" + msg.data.giftName : "");
        if (msg.data != null && !TextUtils.isEmpty(msg.data.giftImg)) {
            Glide.with(getContext()).load(msg.data.giftImg).dontAnimate().into(ivGift);
        } else {
            ivGift.setImageDrawable(null);
        }
    }

    private void startEnterAnim() {
        if (mEnterAnim != null) {
            // The new animator starts from its explicit off-screen value, so canceling mid-slide
            // is enough to restart cleanly.
            mEnterAnim.cancel();
        }
        // Slides in from one view-width beyond the left edge; before layout the width is 0, so the
        // screen width is used instead.
        float fromX = -(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        mEnterAnim = ObjectAnimator.ofFloat(this, "translationX", fromX, 0f);
        mEnterAnim.setDuration(ENTER_DURATION);
        mEnterAnim.start();
    }

    private void dismiss() {
        // Ignores a timer that fires while the slot is hidden or already fading.
        if (!isShowing || isDismissing) {
            return;
        }
        isDismissing = true;
        mDismissAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mDismissAnim.setDuration(DISMISS_DURATION);
        mDismissAnim.addListener(new AnimatorListenerAdapter() {
            // The flag is created per fade, so canceling one fade never affects the listener of a
            // later one.
            private boolean isCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd; without this check a canceled fade
                // would still reset the slot and report it free.
                if (isCanceled) {
                    return;
                }
                reset();
                if (mListener != null) {
                    mListener.onAnimEnd(isDown);
                }
            }
        });
        mDismissAnim.start();
    }

    private void cancelDismiss() {
        if (mDismissAnim != null) {
            mDismissAnim.cancel();
            mDismissAnim = null;
        }
    }

    private void reset() {
        isShowing = false;
        isDismissing = false;
        mUserId = null;
        mGiftId = -1;
        mGiftCount = 0;
        setVisibility(INVISIBLE);
        // Alpha goes back to 1 so the next show does not start from the faded, transparent state.
        setAlpha(1f);
    }

    /**
     * 停止所有动画并隐藏，不再回调
     */
    public void destroyView() {
        // The timer is removed first so it cannot start a new fade after the animators are
        // canceled.
        removeCallbacks(mDismissRunnable);
        cancelDismiss();
        if (mEnterAnim != null) {
            mEnterAnim.cancel();
        }
        reset();
    }
}
