/*
 * Shows the management screen for one organization by placing an OrganizationMangerFragment into
 * fl_container. The title comes from the last entry of the tab-path list passed in the "orgname"
 * extra. startActivity builds that intent from a Dept. initData reads it back and creates the
 * fragment; without a dept extra, no title and no fragment are set. Header buttons go back, open a
 * member search scoped to rootorgid, or, when isAuth7 allows, open organization and department
 * creation.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.orgAdndDept.OrganizationMangerFragment;

import java.util.ArrayList;

/**
 * 组织管理
 */
public class OrganizationManageActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "rootorgid" extra in initData and used only to scope the member search.
     */
    private String rootorgid;
    private TextView tv_title;
    LinearLayout linear_search;
    private LinearLayout linear_back;
    private View linear_edit_org;
    /**
     * Stays null unless initData finds a dept extra.
     */
    private OrganizationMangerFragment mFragment;


    /**
     * The tab path starts with one entry, the given dept's organization, which is also passed as
     * the "rootorgid" extra for the search button.
     */
    public static void startActivity(Context context, Dept dept) {
        Intent intent = new Intent(context, OrganizationManageActivityNew.class);
        String orgname = dept.getOrgname();
        intent.putExtra("dept", dept);
        intent.putExtra("rootorgid", dept.getOrgid());
        ArrayList<OrgTabBean> list1 = new ArrayList<>();
        OrgTabBean bean = new OrgTabBean();
        bean.setOrgname(orgname);
        bean.setOrgid(dept.getOrgid());
        list1.add(bean);
        intent.putExtra("orgname", list1);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_new_organization_manager;
    }

    @Override
    protected void initView() {
        LinearLayout back = (LinearLayout) getView(R.id.linear_back);
        back.setOnClickListener(this);
        linear_back = back;
        tv_title = (TextView) getView(R.id.tv_title);
        linear_search = (LinearLayout) getView(R.id.linear_right1);
        linear_search.setOnClickListener(this);
        ImageView iv_right1 = (ImageView) getView(R.id.iv_right1);
        iv_right1.setImageResource(R.drawable.search_notice);
        iv_right1.setOnClickListener(this);
        linear_edit_org = getView(R.id.linear_right2);
        linear_edit_org.setOnClickListener(this);
        ImageView iv_right2 = (ImageView) getView(R.id.iv_right2);
        iv_right2.setImageResource(R.drawable.icon_create_org_guide);
        iv_right2.setOnClickListener(this);
        // The edit button shows only when isAuth7 returns true; onClick checks the same permission
        // again before acting.
        if (isAuth7()) {
            linear_edit_org.setVisibility(View.VISIBLE);
        } else {
            linear_edit_org.setVisibility(View.GONE);
        }
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void initData() {
        Dept dept = (Dept) getIntent().getSerializableExtra("dept");
        String position = getIntent().getStringExtra("position");
        rootorgid = getIntent().getStringExtra("rootorgid");
        // Without a dept there is no title or fragment, but rootorgid has already been read, so
        // search still works.
        if (dept == null) {
            return;
        }
        ArrayList<OrgTabBean> lsLongs1 = new ArrayList<>();
        // The freshly created list above is replaced by the extra; its last element names the
        // current level, so the extra must hold at least one entry.
        lsLongs1 = (ArrayList<OrgTabBean>) getIntent().getSerializableExtra("orgname");
        OrgTabBean orgbean = lsLongs1.get(lsLongs1.size() - 1);
        String orgname = orgbean.getOrgname();
        tv_title.setText(orgname);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = new OrganizationMangerFragment();
        // The fragment receives the dept and the whole tab path so it can continue the same path.
        Bundle arg = OrganizationMangerFragment.generateSettingArgs(dept, lsLongs1, false);
        mFragment.setArguments(arg);
        // Replace rather than add, so the container holds only this fragment.
        ft.replace(R.id.fl_container, mFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linear_back:
                // Both branches simply close the screen.
                if (mFragment != null) {
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.linear_right1:
            case R.id.iv_right1:
                // The search is scoped to the root organization from the intent and marked with
                // flag "1".
                intent = new Intent(mContext, OrgnazitionMemberSearchActivity.class);
                intent.putExtra("orgid", rootorgid);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.linear_right2:
            case R.id.iv_right2:
                // Checked again because the click can arrive from either the container or the
                // icon.
                if (isAuth7())
                    CreateOrgDeptActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
