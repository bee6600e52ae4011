/*
 * An Activity, despite its dialog name, that previews the page given by the "url" Intent extra
 * inside a web-view card fragment. It finishes at once when that extra is missing or empty.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewCardFragment;
import com.drarano.noticeking.util.AnimUtil;

@Deprecated
public class PrewRichDialog extends BaseActivity implements View.OnClickListener {

    private String TAG = "PreRichActivity";
    private CommonWebViewCardFragment fragment;
    private String url;

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_card_webview_preview;
    }

    /**
     * Back is routed through the close button's handler, so both exits release the fragment and
     * play the same closing animation.
     */
    @Override
    public void onBackPressed() {
        // 返回键与关闭按钮一样关闭预览
        onClick(findViewById(R.id.dialog_show_rich_url_close));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        findViewById(R.id.dialog_show_rich_url_close).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null){
            url = intent.getStringExtra("url");
        }
        // An empty or absent url ends the Activity before any fragment is created, leaving
        // fragment null.
        if (!TextUtils.isEmpty(url)){
            fragment = CommonWebViewCardFragment.newInstance(url);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.webview_fragment, fragment);
            fragmentTransaction.commit();
        }else{
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.dialog_show_rich_url_close:
                // Releases the fragment before finishing; the close animation is applied after
                // finish().
                fragment.release();
                finish();
                AnimUtil.fromCloseNUll(this);
                break;

        }
    }

    @Override
    protected void destroy() {
        // Guarded because fragment stays null when the url was empty.
        if (fragment != null) {
            fragment.onDestroy();
        }
    }
}
