/*
 * Opens a screen that shows InviteAndVisitFragment built from four count strings. Callers use
 * startActivity, which packs the counts into the Intent under the four INTNET_KEY_ constants.
 * initView later reads them back with the same keys and hands them to the fragment, so a key
 * changed in one place must change in the other.
 */
package com.drarano.noticeking.ui.activity.mine.Invitedata;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.myCustom.InviteAndVisitFragment;

public class InviteAndVisitListActivity extends BaseActivity {

    private final String TAG = "InviteAndVisitListActivity";

    /**
     * 邀请的人数
     */
    public static final String INTNET_KEY_INVITE_NUM = "intent_key_invite_num";
    /**
     * 邀请的企业数
     */
    public static final String INTNET_KEY_ENTERPRISE_NUM = "intent_key_enterprise_num";
    /**
     * 文章分享次数
     */
    public static final String INTNET_KEY_ESSAY_SHARE_NUM = "intent_key_essay_share_num";
    /**
     * 文章阅读次数
     */
    public static final String INTNET_KEY_ESSAY_READ_NUM = "intent_key_read_num";


    /**
     * Each argument is stored as a String extra; a null argument is stored as null and reaches the
     * fragment as null.
     */
    public static void startActivity(Activity activity, String inviteNum, String enterpriseNum
            , String essayShareNum, String readNum) {
        Intent intent = new Intent(activity, InviteAndVisitListActivity.class);
        intent.putExtra(INTNET_KEY_INVITE_NUM, inviteNum);
        intent.putExtra(INTNET_KEY_ENTERPRISE_NUM, enterpriseNum);
        intent.putExtra(INTNET_KEY_ESSAY_SHARE_NUM, essayShareNum);
        intent.putExtra(INTNET_KEY_ESSAY_READ_NUM, readNum);
        activity.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_invite_and_visit_list;
    }

    @Override
    protected void initView() {
        //返回
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_custom));

        //设置fragment
        InviteAndVisitFragment inviteAndVisitFragment = InviteAndVisitFragment.newInstance(
                getIntent().getStringExtra(INTNET_KEY_INVITE_NUM),
                getIntent().getStringExtra(INTNET_KEY_ENTERPRISE_NUM),
                getIntent().getStringExtra(INTNET_KEY_ESSAY_SHARE_NUM),
                getIntent().getStringExtra(INTNET_KEY_ESSAY_READ_NUM));
        // replace drops whatever fragment already sits in activity_invite_and_visit_fragment
        // before adding this one; an extra that was never put arrives here as null from
        // getStringExtra and is passed on unchanged.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_invite_and_visit_fragment, inviteAndVisitFragment);
        fragmentTransaction.commit();
    }

    /**
     * Nothing to load here, because all the data arrives through the Intent extras read in
     * initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void destroy() {

    }
}
