/*
 * A deprecated pass-through screen: it starts LaunchActivity, forwarding any launch URI, and then
 * finishes itself.
 */
package com.drarano.noticeking.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.drarano.noticeking.R;

@Deprecated
public class FirstActivity extends BaseActivity {
    private final String TAG = "FirstActivity";

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        String classname = getIntent().getStringExtra("classname");
        // Only a missing or empty classname starts LaunchActivity; any other value just closes
        // this screen.
        if("".equals(classname)||classname==null){
            Intent i = new Intent(this,LaunchActivity.class);
            if(data != null){
                // The URI is passed as its string form under the EXTRA_BUNDLE extra.
                i.putExtra("EXTRA_BUNDLE",data.toString());
            }
            startActivity(i);
        }
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.first_activity;
    }

}
