package com.drarano.noticeking.ui.adapter.subListAdatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseCompanyDataBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseSubListDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构的多级列表：机构、部门与成员按上下级缩进显示，点部门展开/收起它的下级。
 * totalList 是全部节点（调用方直接增删），改动后调用 refreshAllData 重新建立上下级并算出显示的行。
 */
public class CompanySubListAdapter extends RecyclerView.Adapter<CompanySubListAdapter.SubListHolder> {
    private static final String TAG = "CompanySubListAdapter";
    private static final int INDENT_DP = 20;

    private List<BaseSubListDataBean> mTotalList;
    private final List<BaseSubListDataBean> mShowList = new ArrayList<>();
    private Context mContext;
    private BaseActivity mBaseActivity;

    public CompanySubListAdapter(List<BaseSubListDataBean> totalList, Context context, BaseActivity baseActivity) {
        this.mTotalList = totalList;
        this.mContext = context;
        this.mBaseActivity = baseActivity;
        refreshAllData();
    }

    public List<BaseSubListDataBean> getTotlalList() {
        return mTotalList;
    }

    /**
     * 按 getNameOfItemBelongsTo 找到每个节点的上级部门，算出层级，再按展开状态排出要显示的行
     */
    public synchronized void refreshAllData() {
        for (BaseSubListDataBean bean : mTotalList) {
            if (isGroup(bean)) {
                bean.setSubList(new ArrayList<BaseSubListDataBean>());
            }
        }
        List<BaseSubListDataBean> roots = new ArrayList<>();
        for (BaseSubListDataBean bean : mTotalList) {
            BaseSubListDataBean owner = findOwner(bean);
            bean.setSubListOwner(owner);
            if (owner == null) {
                roots.add(bean);
            } else {
                owner.getSubList().add(bean);
            }
        }
        mShowList.clear();
        for (BaseSubListDataBean root : roots) {
            addShowItem(root, 0);
        }
    }

    private void addShowItem(BaseSubListDataBean bean, int level) {
        bean.setLevel(level);
        mShowList.add(bean);
        // 上级链成环时 level 会一直增加，到列表长度为止
        if (bean.isShowSubList() && bean.getSubList() != null && level < mTotalList.size()) {
            for (BaseSubListDataBean sub : bean.getSubList()) {
                addShowItem(sub, level + 1);
            }
        }
    }

    private BaseSubListDataBean findOwner(BaseSubListDataBean bean) {
        String belong = bean.getNameOfItemBelongsTo();
        if (TextUtils.isEmpty(belong)) {
            return null;
        }
        for (BaseSubListDataBean other : mTotalList) {
            if (other != bean && isGroup(other) && belong.equals(other.getNameOfCurrentItem())) {
                return other;
            }
        }
        return null;
    }

    private boolean isGroup(BaseSubListDataBean bean) {
        return bean.getItemType() == Dept.ITEM_TYPE_DEFAULT_COMPAY_GROUP;
    }

    private String getShowName(BaseSubListDataBean bean) {
        if (bean instanceof Dept) {
            return ((Dept) bean).getOrgname();
        } else if (bean instanceof DeptMember) {
            DeptMember member = (DeptMember) bean;
            return TextUtils.isEmpty(member.getPhone()) ? member.getName() : member.getName() + "  " + member.getPhone();
        } else if (bean instanceof BaseCompanyDataBean) {
            return ((BaseCompanyDataBean) bean).getItemName();
        }
        return bean.getNameOfCurrentItem();
    }

    public BaseSubListDataBean getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public int getItemCount() {
        return mShowList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mShowList.get(position).getItemType();
    }

    @Override
    public SubListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight(dp(44));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_333333));
        return new SubListHolder(textView);
    }

    @Override
    public void onBindViewHolder(SubListHolder holder, int position) {
        final BaseSubListDataBean bean = mShowList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setPadding(dp(15) + dp(INDENT_DP) * bean.getLevel(), 0, dp(15), 0);
        String name = getShowName(bean);
        if (!bean.isBussinessData()) {
            // 界面上的添加项
            textView.setText("+ " + (name == null ? "" : name));
        } else if (isGroup(bean)) {
            boolean hasSub = bean.getSubList() != null && bean.getSubList().size() > 0;
            textView.setText((hasSub ? (bean.isShowSubList() ? "▾ " : "▸ ") : "   ") + (name == null ? "" : name));
        } else {
            textView.setText(name == null ? "" : name);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroup(bean) && bean.getSubList() != null && bean.getSubList().size() > 0) {
                    bean.setShowSubList(!bean.isShowSubList());
                    refreshAllData();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    static class SubListHolder extends RecyclerView.ViewHolder {
        SubListHolder(View itemView) {
            super(itemView);
        }
    }
}
