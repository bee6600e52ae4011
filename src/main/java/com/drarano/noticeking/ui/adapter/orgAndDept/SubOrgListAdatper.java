/*
 * Binds the sub-level list of a department browser, where each item is either a Dept or a
 * DeptMember and is dispatched by runtime type. Department rows show an organisation icon, the
 * name, a member count and a forward arrow. Member rows hand the avatar, name and phone to
 * ContactUiControler and show an invite button that opens the contact screen for that member. Both
 * row kinds set the name text size in pixels from a dimension read once when the adapter is
 * created.
 */
package com.drarano.noticeking.ui.adapter.orgAndDept;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class SubOrgListAdatper extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Read from the application resources in the field initializer, so this value is fixed for the
     * adapter's lifetime.
     */
    int subNameSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.choose_org_sub_item_size);
    private final ContactUiControler mContactUiControler;

    public SubOrgListAdatper(@Nullable List<Object> data, BaseActivity baseActivity) {
        super(R.layout.item_mydouble_sublist, data);
        // Each adapter builds its own controller bound to the hosting activity; it draws the
        // shared head-and-name layout for member rows.
        mContactUiControler = new ContactUiControler(baseActivity);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items of any other type are left unbound.
        if (item instanceof Dept) {
            bindDeptData(helper, (Dept) item);
        } else if (item instanceof DeptMember) {
            bindMemberData(helper, (DeptMember) item);
        }
    }


    /**
     * Views are looked up fresh on every bind, and each visibility is set explicitly because rows
     * are recycled between members and departments.
     */
    protected void bindMemberData(BaseViewHolder helper, final DeptMember item) {
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        //联系人姓名
        TextView childName = helper.getView(R.id.child_name);
        //设置字体
        childName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subNameSize);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        ImageView ivRight = helper.getView(R.id.iv_right);
        final LinearLayout rvDetail = helper.getView(R.id.rv_detail);
        ImageView btnInvite = helper.getView(R.id.btn_invite);


        // Member rows never show the selection mark and always show an avatar.
        ivSelected.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        //联系人名字
        String icon = item.getIcon();
        String itemName = item.getName();
        // A member with no name is shown by phone number instead.
        if (StrUtil.isEmpty(itemName)) {
            itemName = item.getPhone();
        }
        String itemFnick = item.getFnick();
        String itemOrgname = item.getOrgname();

        //联系人电话
        String phone = item.getPhone();


        //头像和名字的父控件
        View layout_head_and_name = helper.getView(R.id.layout_head_and_name);

        tvPhone.setVisibility(View.VISIBLE);
        // Label priority is org name, then nickname, then name or phone; the phone is always
        // passed as the second line.
        if (StrUtil.isEmpty(itemOrgname)) {
            if (StrUtil.isEmpty(itemFnick)) {
                mContactUiControler.bindHeandiconAndNameLayout(layout_head_and_name, icon, itemName, phone, true);
            } else {
                //全部显示为备注
                mContactUiControler.bindHeandiconAndNameLayout(layout_head_and_name, icon, itemFnick, phone, true);
            }
        } else {
            mContactUiControler.bindHeandiconAndNameLayout(layout_head_and_name, icon, itemOrgname, phone, true);
        }

        // The arrow is hidden for members because they have no lower level to open.
        ivRight.setImageResource(R.drawable.list_arrow_nor);
        ivRight.setVisibility(View.GONE);


        item.getReg();
        item.getInvite();
        item.getUserRelation();
        item.getAcc();
        item.getImId();


        // The tag stores the layout position at bind time.
        btnInvite.setTag(helper.getLayoutPosition());
        btnInvite.setVisibility(View.VISIBLE);
        // The listener captures this item, so a click uses the member that was bound, not whatever
        // now sits at the position.
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemPhone = item.getPhone();
                String itemName = item.getName();
                String itemOrgname = item.getOrgname();
                String showName = itemName;
                // The screen title uses org name over raw name; nickname and the phone fallback
                // used for the row label are not applied here.
                if (!TextUtils.isEmpty(itemOrgname)) {
                    showName = itemOrgname;
                }

                ActivityUtil.goContactActivity(mContext, itemPhone, showName, true);
            }
        });
    }

    /**
     * Department rows have no invite button and always show the arrow to open the next level.
     */
    protected void bindDeptData(BaseViewHolder helper, Dept item) {
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        //部门名称
        TextView childName = helper.getView(R.id.child_name);
        //设置字体
        childName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subNameSize);
        //部门人数
        TextView tvPhone = helper.getView(R.id.tv_phone);
        //推进下一层级icon
        ImageView ivRight = helper.getView(R.id.iv_right);
        LinearLayout rvDetail = helper.getView(R.id.rv_detail);
        //通讯录联系人次跳转
        ImageView btnInvite = helper.getView(R.id.btn_invite);


        ivSelected.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.zuzhi_icon);
        childName.setText(item.getOrgname());
        childName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subNameSize);
        ivRight.setImageResource(R.drawable.list_arrow_nor);
        ivRight.setVisibility(View.VISIBLE);

        btnInvite.setVisibility(View.GONE);
        // The count is joined directly to a string resource. Example: a count of 12 yields "12"
        // followed by that resource text.
        tvPhone.setText(item.getCount() + App.getInstance().getString(R.string.word_humen));

    }
}
