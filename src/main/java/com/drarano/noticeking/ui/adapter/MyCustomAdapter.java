/*
 * Binds MyCustomBean records to rows of the item_my_costum layout through BaseQuickAdapter. For
 * each row, convert hands the view holder to setListData, which fills the avatar, the enterprise
 * badge, name, phone, company, visit state and creation date. Empty fields get "-", an empty
 * string or a hidden view. Each field is written on every bind, so a recycled row never keeps the
 * previous item's values. Taps on the call icon are registered as child clicks and are delivered
 * to whatever item-child click listener the host sets on the adapter.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.MyCustomBean;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;

import java.util.List;

public class MyCustomAdapter extends BaseQuickAdapter<MyCustomBean, BaseViewHolder> {
    public MyCustomAdapter(@Nullable List<MyCustomBean> data) {
        super(R.layout.item_my_costum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCustomBean item) {
        setListData(helper,item);

    }

    private void setListData(BaseViewHolder helper, MyCustomBean item)
    {
        ImageView iv_head =  helper.getView(R.id.iv_head);
        ImageView iv_enterprise_confirm =  helper.getView(R.id.iv_enterprise_confirm);
        TextView tv_custom_name =  helper.getView(R.id.tv_custom_name);
        TextView tv_custom_phone =  helper.getView(R.id.tv_custom_phone);
        TextView tv_compay_name =  helper.getView(R.id.tv_compay_name);
        ImageView iv_call_phone =  helper.getView(R.id.iv_call_phone);
        ImageView iv_state_visit =  helper.getView(R.id.iv_state_visit);
        TextView tv_date =  helper.getView(R.id.tv_date);

        // Only registers the id; the click itself reaches the host's item-child click listener
        // with the row position.
        helper.addOnClickListener(R.id.iv_call_phone);

        // The avatar falls back to the default head image when loading fails, and Glide caches
        // both the source and the resized result on disk.
        Glide.with(mContext).load(item.getPicUrl()).error(R.drawable.notice_default_head).diskCacheStrategy(DiskCacheStrategy. ALL).into(iv_head);
        // Comparing from the constant side means a null approval value simply hides the badge
        // instead of throwing.
        if (MyCustomBean.OrgApprove_STATE_TRUE.equals(item.getOrgApprove()))
        { //存在已审核通过的企业认证
            iv_enterprise_confirm.setVisibility(View.VISIBLE);
        }else
        {
            iv_enterprise_confirm.setVisibility(View.GONE);
        }


        // Name and phone both show "-" when missing, so the row layout keeps its shape.
        if (!TextUtils.isEmpty(item.getName()))tv_custom_name.setText(item.getName());
        else tv_custom_name.setText("-");

        if (!TextUtils.isEmpty(item.getPhone()))tv_custom_phone.setText(item.getPhone());
        else tv_custom_phone.setText("-");

        String orgName = item.getOrgName();
        if (!TextUtils.isEmpty(orgName))
        {
            // Long company names are cut to six characters plus "...": an eight-character name
            // "ABCDEFGH" shows as "ABCDEF...", while a name of exactly six characters is shown
            // whole.
            if (orgName.length()>6)
                tv_compay_name.setText(orgName.substring(0,6)+"...");
            else
                tv_compay_name.setText(orgName);
        }else
        {
            tv_compay_name.setText("");
        }


        // Any non-empty visit value other than the visited constant shows the not-visited icon; an
        // empty value hides the icon completely.
        if (!TextUtils.isEmpty(item.getIsVisit()))
        {
            iv_state_visit.setVisibility(View.VISIBLE);
            if (MyCustomBean.VISITED_STATE_HAS_VISITED.equals(item.getIsVisit()))
            {
                iv_state_visit.setImageDrawable(App.getInstance().getDrawable(R.drawable.icon_has_visited));
            }else
                iv_state_visit.setImageDrawable(App.getInstance().getDrawable(R.drawable.icon_not_visited));

        }
        else{
            iv_state_visit.setVisibility(View.GONE);
        }




        // If the time cannot be converted, the error is logged and tv_date is cleared.
        if (!TextUtils.isEmpty(item.getCreatetime()))
        {
            try {
                // The creation time string goes through DateUtil's by-second calendar helper and
                // is then formatted as date plus hours and minutes.
                tv_date.setText(DateUtil.getYYYYMMDD_HHmmByCalendar_(DateUtil.getCalendarBySecond(item.getCreatetime())));
            } catch (Exception e) {
                MontLog.e(TAG,"时间转化错误："+item.getCreatetime());
                tv_date.setText("");
                e.printStackTrace();
            }
        }else
        {
            // Cleared explicitly so a recycled row does not show the previous item's date.
            tv_date.setText("");
        }
    }

}
