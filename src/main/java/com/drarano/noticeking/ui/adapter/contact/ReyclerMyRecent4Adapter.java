/*
 * Binds recently used contacts to rows of a single layout, each showing its name, or its phone
 * when the name is empty, through ContactUiControler with an empty icon. Each row forwards delete
 * taps to a listener the host sets and opens the contact screen from its registration icon.
 * unRegistEventBus releases the controller's event-bus registration when the list is no longer
 * used.
 */
package com.drarano.noticeking.ui.adapter.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.ActivityUtil;

import java.util.ArrayList;

/**
 * Description： 最近使用 联程人信息<br>
 */
public class ReyclerMyRecent4Adapter extends BaseQuickAdapter<RecentMember, BaseViewHolder> {

    /**
     * Created once from the activity and reused for every row's head-and-name block.
     */
    private final ContactUiControler mContactUiControler;

    public ReyclerMyRecent4Adapter(BaseActivity activity, ArrayList<RecentMember> list) {
        super(R.layout.item_recent_phone4, list);
        mContactUiControler = new ContactUiControler(activity);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final RecentMember mData) {
        // Clears any scroll offset left on a recycled row, so each bind starts in its resting
        // position.
        baseViewHolder.getConvertView().scrollTo(0, 0);

        String name = mData.getName();
        if (TextUtils.isEmpty(name)) {
            name = mData.getPhone();
        }
        View headAndNameView = baseViewHolder.getView(R.id.layout_head_and_name);
        // Passes an empty icon and false as the last flag, where the friend adapter passes true.
        mContactUiControler.bindHeandiconAndNameLayout(headAndNameView,"",name,mData.getPhone(),false);

        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete taps are ignored until setOnDeleteClickListener is called; the position
                // is read at tap time.
                if (mOnDeleteClickListener != null){
                    mOnDeleteClickListener.onDeleteClick(v,baseViewHolder.getLayoutPosition(),mData);
                }
            }
        });

        ImageView hasRegist = baseViewHolder.getView(R.id.iv_has_regist);
        // Made visible on every bind, whatever the member's data.
        hasRegist.setVisibility(View.VISIBLE);

        hasRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone with the raw name, which may be empty, since the phone fallback
                // used for display is not applied here.
                String phone = mData.getPhone();
                String informatName = mData.getName();
                String name = mData.getName();
                if (!TextUtils.isEmpty(name)) {
                    informatName = name;
                }
                ActivityUtil.goContactActivity(mContext, phone, informatName, false);
            }
        });
    }

    /**
     * 删除接口
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(View view,int potiontion,RecentMember data);
    }

    OnDeleteClickListener mOnDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }
    public void unRegistEventBus() {
        if (mContactUiControler!=null){
            mContactUiControler.unRegistEventBus();
        }
    }
}
