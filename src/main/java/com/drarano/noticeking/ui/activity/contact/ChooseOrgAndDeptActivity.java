/*
 * Shows one department's organization tree for choosing contacts. The title and an
 * OrganizationMangerFragment are built from the launching Intent, and the search button opens
 * member search scoped to the root organization id. The static helper sends its caller to
 * ChooseReceiver2ndActivity for a result, with the department, the choose type, the organization
 * path and the already selected members as extras.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.drarano.noticeking.ui.fragment.orgAdndDept.OrganizationMangerFragment;

import java.util.ArrayList;

public class ChooseOrgAndDeptActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout linear_back;
    private View linear_edit_org;
    private OrganizationMangerFragment mFragment;
    private ChooseContactSettingsController mContactSettingsController;
    private String rootorgid;
    LinearLayout linear_search;


    @Override
    protected int bindLayout() {
        return R.layout.activity_new_organization_manager;
    }

    @Override
    protected void initView() {

        mContactSettingsController = new ChooseContactSettingsController();
        // Back and the two right-hand slots all report clicks to onClick, which switches on the
        // view id.
        linear_back = (LinearLayout) getView(R.id.linear_back);
        linear_back.setOnClickListener(this);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_search = (LinearLayout) getView(R.id.linear_right1);
        linear_search.setOnClickListener(this);
        ImageView iv_create_org = (ImageView) getView(R.id.iv_right1);
        iv_create_org.setImageResource(R.drawable.search_notice);
        iv_create_org.setOnClickListener(this);
        linear_edit_org = getView(R.id.linear_right2);
        linear_edit_org.setOnClickListener(this);
        ImageView iv_create_org1 = (ImageView) getView(R.id.iv_right2);
        // The second right-hand icon is hidden with GONE, so only the search slot is visible in
        // the title bar.
        iv_create_org1.setVisibility(View.GONE);
        iv_create_org1.setImageResource(R.drawable.icon_create_org_guide);
        iv_create_org1.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        Dept dept = (Dept) getIntent().getSerializableExtra("dept");
        getIntent().getStringExtra("position");
        // Read before the null check so that search still has the root id when no department was
        // passed.
        rootorgid = getIntent().getStringExtra("rootorgid");

        // Without a department the screen keeps the layout's default title, adds no fragment and
        // leaves mFragment null.
        if (dept == null) {
            return;
        }
        // The extra must be a non-empty list, or reading its last element throws.
        ArrayList<OrgTabBean> orgname = (ArrayList) getIntent().getSerializableExtra("orgname");
        // The deepest level titles the screen: for a path [root, subDept] the title is subDept's
        // name.
        tv_title.setText(orgname.get(orgname.size() - 1).getOrgname());
        //创建OrganizationMangerFragment对象
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mFragment = new OrganizationMangerFragment();
        Bundle settingArgs = OrganizationMangerFragment.generateSettingArgs(dept, orgname, false);
        mFragment.setArguments(settingArgs);
        // replace drops any fragment already in fl_container before adding the new one.
        transaction.replace(R.id.fl_container, mFragment);
        transaction.commit();

    }


    @Override
    protected void destroy() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:

                // Both branches call finish, so back closes the screen whether or not a fragment
                // was created.
                if (null != mFragment) {
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.linear_right1:
            // The search container and its icon share one handler, so a tap on either opens search
            // with the stored root org id and flag "1".
            case R.id.iv_right1:
                Intent intent1 = new Intent(mContext, OrgnazitionMemberSearchActivity.class);
                intent1.putExtra("orgid", rootorgid);
                intent1.putExtra("flag", "1");
                startActivity(intent1);

                break;
        }
    }

    /**
     * orgName and orgId are used only when orgnamelist is null. The result comes back to the
     * caller's onActivityResult under req.
     */
    public static void startActivityForResult(Activity activity,String orgName, String orgId, Dept dept,
                                              String choosetype, ArrayList<GroupMember> selectedlist,ArrayList<OrgTabBean> orgnamelist,int req) {
        Intent intent2 = new Intent(activity,ChooseReceiver2ndActivity.class);
        intent2.putExtra("dept",dept);
        // "1" is the default choose type and is overwritten only by a non-empty choosetype. With
        // null or "" the extra stays "1".
        intent2.putExtra("choosetype","1");
        if(!TextUtils.isEmpty(choosetype)){
            intent2.putExtra("choosetype",choosetype);
        }

            //需要跳到的跟节点
            if(orgnamelist==null){
                // Builds a one-entry path, so the next screen treats the given organization as
                // both root and current level.
                ArrayList<OrgTabBean> orgNames = new ArrayList();
                OrgTabBean orgTabBean = new OrgTabBean();
                orgTabBean.setOrgname(orgName);
                orgTabBean.setOrgid(orgId);
                orgNames.add(orgTabBean);
                intent2.putExtra("orgname",orgNames);
            }else{
                //需要跳到的跟节点
                intent2.putExtra("orgname",orgnamelist);
            }
            //需要传递选中的数据
            intent2.putExtra("deptMembers", selectedlist);
            // Set on every launch from this helper, marking the receiver screen as opened this
            // way.
            intent2.putExtra("flag_er", true);

        activity.startActivityForResult(intent2,req);
    }

}
