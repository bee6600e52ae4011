/*
 * Shows one image loaded from the string in the FILE_PATH_drarano extra, and closes when the back
 * area is tapped.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;

public class ShareCardActivity extends BaseActivity {
    private final String TAG = "ShareCardActivity";
    private LinearLayout llBack;
    private ImageView ivImage;

    @Override
    protected int bindLayout() {
        return R.layout.activity_share_card;
    }
    @Override
    protected void initView() {
        // Tapping the back area finishes without setting a result.
        llBack=(LinearLayout)getView(R.id.activity_share_card_ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivImage=(ImageView)getView(R.id.activity_share_card_iv);
    }
    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("FILE_PATH_drarano");
        // Memory and disk caches are both bypassed, so reopening with the same string loads it
        // afresh; a failed load shows the mis_default_error drawable.
        Glide.with(mContext)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.mis_default_error)
                .into(ivImage);
    }
    @Override
    protected void destroy() {

    }
}
