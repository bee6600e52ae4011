/*
 * Binds sign-up item rows on BaseQuickAdapter and, while binding, writes each row's state back
 * into its SignUpItemBean: the enroll flag, hasSelect and selectMustGive. The adapter-wide switch
 * mIsDefaultMustGiveOnSelect decides whether default-must-give items are bound as required ("2")
 * or optional ("1"). When the switch is false, every item is forced to "1". Clicks on the
 * must-give label and on the delete and select icons go to the adapter's child-click handling for
 * the host to act on.
 */
package com.drarano.noticeking.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignUpItemBean;

import java.util.List;

public class ActivitySignUpItemAdapter extends BaseQuickAdapter<SignUpItemBean, BaseViewHolder> {
    private final Activity mActivity;
    /**
     * When true, default items bind as required. A change takes effect only when rows are bound
     * again.
     */
    private boolean mIsDefaultMustGiveOnSelect = true;

    public ActivitySignUpItemAdapter(@Nullable List<SignUpItemBean> data, Activity activity) {
        super(R.layout.item_activity_sign_up_item, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignUpItemBean item) {
        //设置标题 支持的报名项目
        helper.setText(R.id.tv_title, item.getItemTitle());
        helper.addOnClickListener(R.id.tv_must_give).addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.iv_has_select);
        // The first four rows never show a delete icon; from position 4 on it is visible.
        if(helper.getLayoutPosition() < 4){
            helper.getView(R.id.iv_delete).setVisibility(View.GONE) ;
        }else{
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }
        /*
         * 1.可填即必须填写且默认第一位必须填写，不可取消
         * 2.可填即必须填写
         */
        TextView tvMustGive = helper.getView(R.id.tv_must_give);
        // When the switch is off, every item's flag becomes "1" before anything else, so the flag
        // branches below all reach the optional case.
        if (mIsDefaultMustGiveOnSelect == false) {
            item.setEnRollFlag("1");
        }
        //1.必须填写不可取消
        if (item.isDefaultMustGive()) {
            // Default items take their flag from the switch: on gives "2" and selected, off gives
            // "1" and unselected. The flag branch below then repaints them; with the switch on,
            // the "2" branch sets selectMustGive back to true.
            item.setSelectMustGive(false);
            Drawable drawableLeft = mActivity.getDrawable(R.drawable.queding);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvMustGive.setCompoundDrawables(drawableLeft, null, null, null);
            if (mIsDefaultMustGiveOnSelect == true) {
                item.setEnRollFlag("2");
            } else {
                item.setEnRollFlag("1");
            }

            if (item.getEnRollFlag().equals("1")) {
                setSelect(item, helper, false);
                item.setHasSelect(false);
            } else {
                item.setHasSelect(true);
                setSelect(item, helper, true);
            }
        }

        // "3" is enabled with an empty circle and selected, "2" is enabled with a check and
        // selected, and "1" is disabled with a gray dot. Any other flag leaves the label as the
        // view last had it.
        if (item.getEnRollFlag().equals("3")) {
            tvMustGive.setEnabled(true);
            item.setSelectMustGive(false);
            Drawable drawableLeft = mActivity.getDrawable(R.drawable.circle_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvMustGive.setCompoundDrawables(drawableLeft, null, null, null);
            setSelect(item, helper, true);
        } else if (item.getEnRollFlag().equals("2")) {   //必填
            tvMustGive.setEnabled(true);
            item.setSelectMustGive(true);
            Drawable drawableLeft = mActivity.getDrawable(R.drawable.queding);

            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvMustGive.setCompoundDrawables(drawableLeft, null, null, null);
            setSelect(item, helper, true);

        } else if (item.getEnRollFlag().equals("1")) {   //可选填
            tvMustGive.setEnabled(false);

            Drawable drawableLeft = mActivity.getDrawable(R.drawable.icon_dot_gray);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvMustGive.setCompoundDrawables(drawableLeft, null, null, null);
            // The second call wins, so an optional item always ends unselected with the gray icon.
            setSelect(item, helper, true);
            setSelect(item, helper, false);
        }
    }

    /**
     * Keeps the bean's hasSelect and the select icon in step: icon_ok when selected, icon_ok_gray
     * when not.
     */
    private void setSelect(SignUpItemBean item, BaseViewHolder helper, boolean hasSelect) {
        ImageView ivHasSelect = helper.getView(R.id.iv_has_select);
        if (hasSelect) {
            item.setHasSelect(true);
            ivHasSelect.setImageResource(R.drawable.icon_ok);
        } else {
            item.setHasSelect(false);
            ivHasSelect.setImageResource(R.drawable.icon_ok_gray);
        }
    }

    /**
     * 切换默认必须填写可点击状态
     */
    public void changeDefaultMustGiveOnToutch() {
        // Only flips the switch; the list must be rebound, e.g. with notifyDataSetChanged, before
        // rows repaint.
        mIsDefaultMustGiveOnSelect = !mIsDefaultMustGiveOnSelect;
    }

    /**
     * 是否选择默认必须填写
     */
    public void setDefaultMustGiveOnSelect(boolean defaultMustGiveOnSelect) {
        mIsDefaultMustGiveOnSelect = defaultMustGiveOnSelect;
    }

    public boolean isDefaultMustGiveOnSelect() {
        return mIsDefaultMustGiveOnSelect;
    }
}
