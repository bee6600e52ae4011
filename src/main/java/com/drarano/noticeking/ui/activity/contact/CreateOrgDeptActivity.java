/*
 * Hosts a CreateDeptFragment in the activity's container and acts as its shell: the back bar
 * closes the screen and the title shows whatever company name the fragment reports. Permission and
 * activity results that reach this activity are passed on to the same fragment instance, so the
 * fragment can handle requests it started through its host.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.orgAdndDept.CreateDeptFragment;

/**
 * @ClassName CreateOrgDeptActivity
 * @Description 创建公司，创建部门
 */
public class CreateOrgDeptActivity extends BaseActivity {

    /**
     * Assigned in initView; both result-forwarding overrides dereference it, so they depend on
     * initView having already run.
     */
    private CreateDeptFragment mCreateDeptFragment;

    /**
     * 启动当前Activity
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity,CreateOrgDeptActivity.class));
    }

    @Override
    protected void initView() {
        mCreateDeptFragment = new CreateDeptFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so any fragment already in fl_fragment_container is
        // swapped out instead of stacked.
        transaction.replace(R.id.fl_fragment_container,mCreateDeptFragment);
        transaction.commit();
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The fragment reports a company name through this callback; the update is posted with
        // runOnUiThread so the title is set on the main thread whichever thread calls it.
        mCreateDeptFragment.setOnCompayInfoListener(new CreateDeptFragment.OnCompayInfoListener() {
            @Override
            public void retunrCompanyName(final String paramName) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTitle.setText(paramName);
                        }
                    });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_org_dept;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded explicitly so the fragment receives permission results for requests made
        // through this activity.
        mCreateDeptFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded explicitly so the fragment receives results of screens it started through this
        // activity.
        mCreateDeptFragment.onActivityResult(requestCode, resultCode, data);
    }
}
